/*
 * Holds only the display text of one option.
 */
package com.ralsanex.esf.tools.bean;

/**
 * 首付比例的一项(一成..九成), 名字即显示的文字
 */
public class FirstPayBean {
	private String bandname;

	public FirstPayBean(String bandname) {
		this.bandname = bandname;
	}

	public String getBandname() {
		return bandname;
	}

	public void setBandname(String bandname) {
		this.bandname = bandname;
	}
}
