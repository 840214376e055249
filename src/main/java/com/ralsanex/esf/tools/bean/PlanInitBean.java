/*
 * Serializable holder of plan settings. The holder has house ids both as a list and as a single
 * string, a start and end time, day counts, and time periods and houses that are already set.
 * Every scalar is kept as a String, so callers parse numbers such as left_days or ref_count
 * themselves and must allow for null. No method checks or links the fields; the setters store what
 * they are given.
 */
package com.ralsanex.esf.tools.bean;

import com.ralsanex.esf.house.bean.HouseBean;

import java.io.Serializable;
import java.util.List;

public class PlanInitBean implements Serializable {
	/**
	 * Holds house ids as a list, and house_ids holds them as a single string; nothing here keeps
	 * the two consistent.
	 */
	private List<String> house_arr;
	private String house_ids;
	private String stime;
	private String etime;
	/**
	 * Text, not a number; unrelated to the days field inside each PlanTime.
	 */
	private String days;
	private String todaydelecount;
	private String house_count;
	private String left_days;//可设置的天数
	private String ref_count;//计划调帖次数
	private List<PlanTime> plan_time;//时间段
	private List<HouseBean> house_list;//已有设置的房源信息

	public List<String> getHouse_arr() {
		return house_arr;
	}

	public void setHouse_arr(List<String> house_arr) {
		this.house_arr = house_arr;
	}

	public String getHouse_ids() {
		return house_ids;
	}

	public void setHouse_ids(String house_ids) {
		this.house_ids = house_ids;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getTodaydelecount() {
		return todaydelecount;
	}

	public void setTodaydelecount(String todaydelecount) {
		this.todaydelecount = todaydelecount;
	}

	public String getHouse_count() {
		return house_count;
	}

	public void setHouse_count(String house_count) {
		this.house_count = house_count;
	}

	public String getLeft_days() {
		return left_days;
	}

	public void setLeft_days(String left_days) {
		this.left_days = left_days;
	}

	public String getRef_count() {
		return ref_count;
	}

	public void setRef_count(String ref_count) {
		this.ref_count = ref_count;
	}

	public List<PlanTime> getPlan_time() {
		return plan_time;
	}

	public void setPlan_time(List<PlanTime> plan_time) {
		this.plan_time = plan_time;
	}
	
	public List<HouseBean> getHouse_list() {
		return house_list;
	}

	public void setHouse_list(List<HouseBean> house_list) {
		this.house_list = house_list;
	}

	/**
	 * One time period, with a begin point, an end point and a day count, all kept as text.
	 */
	public static class PlanTime {
		private String bpoint;
		private String epoint;
		private String days;

		public String getBpoint() {
			return bpoint;
		}

		public void setBpoint(String bpoint) {
			this.bpoint = bpoint;
		}

		public String getEpoint() {
			return epoint;
		}

		public void setEpoint(String epoint) {
			this.epoint = epoint;
		}

		public String getDays() {
			return days;
		}

		public void setDays(String days) {
			this.days = days;
		}

		/**
		 * Builds a readable dump, e.g. PlanTime{bpoint='8', epoint='10', days='3'}; an unset field
		 * prints as 'null'.
		 */
		@Override
		public String toString() {
			return "PlanTime{" +
					"bpoint='" + bpoint + '\'' +
					", epoint='" + epoint + '\'' +
					", days='" + days + '\'' +
					'}';
		}
	}
}
