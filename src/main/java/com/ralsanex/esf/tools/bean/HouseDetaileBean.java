/*
 * Adds a row kind and a year to the loan fields it inherits.
 */
package com.ralsanex.esf.tools.bean;

/**
 * 还款明细的一行: type 为标题行(年)或月份行(期数, 月供, 月供利息, 即 HuankuanBean)
 */
public class HouseDetaileBean extends HuankuanBean {
	/**
	 * Fixed at construction; there is no setter.
	 */
	private int type;
	private String year;

	public HouseDetaileBean(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
