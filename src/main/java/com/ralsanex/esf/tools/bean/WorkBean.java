/*
 * Serializable snapshot of work statistics: historical and today's counts, a score, a
 * recommendation figure and new, modify and remove totals. Every field is a String, so a count
 * arrives as text and must be parsed before any arithmetic. For example,
 * Integer.parseInt(getToday_ref_count()) throws NumberFormatException when the value is null or
 * not a plain integer. The accessors do no conversion or defaulting. An unset field reads as null,
 * not "0", so display code should guard for it.
 */
package com.ralsanex.esf.tools.bean;

import java.io.Serializable;

public class WorkBean implements Serializable{
	private String statdate;// 数据统计日期
	
	/**
	 * Each historical count is paired with a today_ count of the same kind; the pairs are separate
	 * fields and nothing here checks that one is at least the other.
	 */
	private String ref_count;// 历史调帖次数
	private String today_ref_count;// 今日调帖次数
	private String up_count;// 历史上架次数
	private String today_up_count;// 今日上架次数
	private String js_count;// 历史降价次数
	private String today_js_count;// 今日降价次数
	private String new_count;// 历史上传次数
	private String today_new_count;// 今日上传次数
	private String quality_count;// 房源品质分
	
	/**
	 * These values come as text like the counts above, so a fractional figure keeps whatever
	 * format it was given.
	 */
	private String score;// 积分
	private String score_ylkc;// 推荐概率
	private String new_total;// 新增
	private String upd_total;// 修改
	private String del_total;// 下架
	private String cli_total;// 电脑端新增/修改/下架以及领取下推配比

	/**
	 * All the accessors below only read or store the field as given, with no trimming, parsing or
	 * null handling.
	 */
	public String getStatdate() {
		return statdate;
	}

	public void setStatdate(String statdate) {
		this.statdate = statdate;
	}

	public String getRef_count() {
		return ref_count;
	}

	public void setRef_count(String ref_count) {
		this.ref_count = ref_count;
	}

	public String getToday_ref_count() {
		return today_ref_count;
	}

	public void setToday_ref_count(String today_ref_count) {
		this.today_ref_count = today_ref_count;
	}

	public String getUp_count() {
		return up_count;
	}

	public void setUp_count(String up_count) {
		this.up_count = up_count;
	}

	public String getToday_up_count() {
		return today_up_count;
	}

	public void setToday_up_count(String today_up_count) {
		this.today_up_count = today_up_count;
	}

	public String getJs_count() {
		return js_count;
	}

	public void setJs_count(String js_count) {
		this.js_count = js_count;
	}

	public String getToday_js_count() {
		return today_js_count;
	}

	public void setToday_js_count(String today_js_count) {
		this.today_js_count = today_js_count;
	}

	public String getNew_count() {
		return new_count;
	}

	public void setNew_count(String new_count) {
		this.new_count = new_count;
	}

	public String getToday_new_count() {
		return today_new_count;
	}

	public void setToday_new_count(String today_new_count) {
		this.today_new_count = today_new_count;
	}

	public String getQuality_count() {
		return quality_count;
	}

	public void setQuality_count(String quality_count) {
		this.quality_count = quality_count;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore_ylkc() {
		return score_ylkc;
	}

	public void setScore_ylkc(String score_ylkc) {
		this.score_ylkc = score_ylkc;
	}

	/**
	 * The three totals are independent strings; cli_total is not computed from them here.
	 */
	public String getNew_total() {
		return new_total;
	}

	public void setNew_total(String new_total) {
		this.new_total = new_total;
	}

	public String getUpd_total() {
		return upd_total;
	}

	public void setUpd_total(String upd_total) {
		this.upd_total = upd_total;
	}

	public String getDel_total() {
		return del_total;
	}

	public void setDel_total(String del_total) {
		this.del_total = del_total;
	}

	public String getCli_total() {
		return cli_total;
	}

	/**
	 * Stores the value as given; a null clears the field.
	 */
	public void setCli_total(String cli_total) {
		this.cli_total = cli_total;
	}

}
