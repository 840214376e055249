/*
 * Holds one package record as plain text values, with a getter and setter for each field, for
 * other code to fill and read. It does no parsing, validation or derivation, so every count, date
 * and flag goes in and comes out as a String. Five fields are also public, so they can be changed
 * without going through the setters.
 */
package com.ralsanex.esf.home.bean;

/**
 * No constructor is declared, so Java supplies the public no-argument one, and every field starts
 * as null until it is set.
 */
public class UserPackageBean {

	/**
	 * state is public, so a direct write and setState reach the same field, and nothing intercepts
	 * either one.
	 */
	public String state;

	/**
	 * Counts, times and dates below are all Strings, so a caller that compares or adds them must
	 * parse them first and handle null or non-numeric text itself.
	 */
	private String bargain_id;
	private String cpc_count;
	private String e_time;
	public String end_date;
	private String eye_count;
	private String home_count;
	public String id;
	private String is_stat;
	private String lastdays;
	private String limit_block;
	private String limit_hometype;
	private String names;
	private String package_name;
	/**
	 * range, end_date, id and agentid are public like state, so their accessors are just another
	 * way to reach the same values.
	 */
	public String range;
	private String s_time;
	private String sale_id;
	private String sale_type;
	private String start_date;
	private String total_count;
	private String up_count;
	private String vcount;
	public String agentid;


	/**
	 * Each accessor in the class only returns or assigns its field, with no trimming, copying or
	 * checks, so null and empty strings pass through unchanged.
	 */
	public String getAgentid() {
		return agentid;
	}

	public void setAgentid(String agentid) {
		this.agentid = agentid;
	}

	public String getBargain_id() {
		return bargain_id;
	}

	public void setBargain_id(String bargain_id) {
		this.bargain_id = bargain_id;
	}

	public String getCpc_count() {
		return cpc_count;
	}

	public void setCpc_count(String cpc_count) {
		this.cpc_count = cpc_count;
	}

	public String getE_time() {
		return e_time;
	}

	public void setE_time(String e_time) {
		this.e_time = e_time;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getEye_count() {
		return eye_count;
	}

	public void setEye_count(String eye_count) {
		this.eye_count = eye_count;
	}

	public String getHome_count() {
		return home_count;
	}

	public void setHome_count(String home_count) {
		this.home_count = home_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_stat() {
		return is_stat;
	}

	public void setIs_stat(String is_stat) {
		this.is_stat = is_stat;
	}

	public String getLastdays() {
		return lastdays;
	}

	public void setLastdays(String lastdays) {
		this.lastdays = lastdays;
	}

	public String getLimit_block() {
		return limit_block;
	}

	public void setLimit_block(String limit_block) {
		this.limit_block = limit_block;
	}

	public String getLimit_hometype() {
		return limit_hometype;
	}

	public void setLimit_hometype(String limit_hometype) {
		this.limit_hometype = limit_hometype;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public String getSale_id() {
		return sale_id;
	}

	public void setSale_id(String sale_id) {
		this.sale_id = sale_id;
	}

	public String getSale_type() {
		return sale_type;
	}

	public void setSale_type(String sale_type) {
		this.sale_type = sale_type;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getUp_count() {
		return up_count;
	}

	public void setUp_count(String up_count) {
		this.up_count = up_count;
	}

	public String getVcount() {
		return vcount;
	}

	public void setVcount(String vcount) {
		this.vcount = vcount;
	}



}
