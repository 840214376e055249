/*
 * Holds four int counters (totalnew, synew, totaljs, syjs), each read and written directly; an
 * unset counter reads 0, the same as an explicit zero.
 */
package com.ralsanex.esf.home.bean;

public class StatisticsBean {
    private int totalnew;
    private int synew;
    private int totaljs;
    private int syjs;

    public int getTotalnew() {
	return totalnew;
    }

    public void setTotalnew(int totalnew) {
	this.totalnew = totalnew;
    }

    public int getSynew() {
	return synew;
    }

    public void setSynew(int synew) {
	this.synew = synew;
    }

    public int getTotaljs() {
	return totaljs;
    }

    public void setTotaljs(int totaljs) {
	this.totaljs = totaljs;
    }

    public int getSyjs() {
	return syjs;
    }

    public void setSyjs(int syjs) {
	this.syjs = syjs;
    }
}
