package com.ralsanex.esf.tools.bean;

/**
 * 还款明细的一行: type 为标题行(年)或月份行(期数, 月供, 月供利息)
 */
public class HouseDetaileBean {
	private int type;
	private String year;
	private String qishu;
	private String yuegong;
	private String yuegonglixi;

	public HouseDetaileBean(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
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
