/*
 * Serializable holder of five String-to-Integer maps, one for each period the names give:
 * yesterday, this week, last week, this month and last month. Each map is a TreeMap, so iterating
 * it visits keys in String order. Numeric-looking keys therefore sort as text, e.g. "10" before
 * "9". Any map left unset stays null.
 */
package com.ralsanex.esf.tools.bean;

import java.io.Serializable;
import java.util.TreeMap;

public class ClickNumBean implements Serializable{
	/**
	 * Declared as TreeMap, not Map, so a setter caller must supply a TreeMap, and the sorted key
	 * order is part of the contract.
	 */
	private TreeMap<String, Integer> yesterday;
	private TreeMap<String, Integer> thisweek;
	private TreeMap<String, Integer> lastweek;
	private TreeMap<String, Integer> thismonth;
	private TreeMap<String, Integer> lastmonth;
	public TreeMap<String, Integer> getYesterday() {
		return yesterday;
	}
	public void setYesterday(TreeMap<String, Integer> yesterday) {
		this.yesterday = yesterday;
	}
	public TreeMap<String, Integer> getThisweek() {
		return thisweek;
	}
	public void setThisweek(TreeMap<String, Integer> thisweek) {
		this.thisweek = thisweek;
	}
	public TreeMap<String, Integer> getLastweek() {
		return lastweek;
	}
	public void setLastweek(TreeMap<String, Integer> lastweek) {
		this.lastweek = lastweek;
	}
	
	public TreeMap<String, Integer> getThismonth() {
		return thismonth;
	}
	public void setThismonth(TreeMap<String, Integer> thismonth) {
		this.thismonth = thismonth;
	}
	public TreeMap<String, Integer> getLastmonth() {
		return lastmonth;
	}
	public void setLastmonth(TreeMap<String, Integer> lastmonth) {
		this.lastmonth = lastmonth;
	}
	
	
}
