/*
 * Holds one refresh time slot as strings. Its ordering compares the start hours as integers, so
 * sorting a list puts the earliest slot first.
 */
package com.ralsanex.esf.tools.bean;

/**
 * 托管刷新的一个时间段: 起止小时, 刷新次数, 套餐每段可刷的次数; tag 是它在列表中的位置.
 * 按开始的小时排序
 */
public class ShowTimeRefreshBean implements Comparable<ShowTimeRefreshBean> {
	private String tag;
	private String starttime;
	private String endtime;
	private String refresh;
	private String ref_count;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getRefresh() {
		return refresh;
	}

	public void setRefresh(String refresh) {
		this.refresh = refresh;
	}

	public String getRef_count() {
		return ref_count;
	}

	public void setRef_count(String ref_count) {
		this.ref_count = ref_count;
	}

	@Override
	public int compareTo(ShowTimeRefreshBean o) {
		// Parses both start hours on every comparison, e.g. "8" against "12" gives -4, so 8 sorts
		// first. A non-numeric starttime throws NumberFormatException.
		return Integer.parseInt(starttime) - Integer.parseInt(o.starttime);
	}
}
