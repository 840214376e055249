/*
 * Plain holder of four text fields. It does no parsing or checking, so callers convert any numeric
 * values themselves and must handle null for unset fields.
 */
package com.ralsanex.esf.tools.bean;

public class HuankuanBean {
	private String month;
	private String qishu;
	private String yuegong;
	private String yuegonglixi;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getYuegong() {
		return yuegong;
	}

	public void setYuegong(String yuegong) {
		this.yuegong = yuegong;
	}

	public String getYuegonglixi() {
		return yuegonglixi;
	}

	public void setYuegonglixi(String yuegonglixi) {
		this.yuegonglixi = yuegonglixi;
	}
	
}
