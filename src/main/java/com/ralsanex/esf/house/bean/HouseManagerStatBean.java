/*
 * Holds integer counters for a house management statistics view. These are the isup and hasup
 * counts, paired in-use and total figures, down counts for sale and rent, the matching figures
 * from the previous tally, and limitDay. It is a passive holder filled through setters and read
 * through getters, and it derives no values of its own. It does not implement Serializable, so
 * writing it with Java object serialization throws NotSerializableException.
 */
package com.ralsanex.esf.house.bean;

public class HouseManagerStatBean {

    /**
     * Every counter is a primitive int that starts at 0, so a counter that was never set reads the
     * same as a real count of zero.
     */
    private int isup;
    private int hasup;

    /**
     * The inuse/total pairs are independent fields, and no setter checks that an in-use count
     * stays at or below its total. A caller that subtracts one from the other must handle a
     * negative result itself.
     */
    private int totalupcount;
    private int vcountinuse;
    private int vcounttotal;
    private int eyecountinuse;
    private int eyecounttotal;
    private int newhouseall;

    private int downsalenum;
    private int downrentnum;
    /**
     * totalhouse is set on its own and is not derived from downsalenum, downrentnum or any other
     * counter.
     */
    private int totalhouse;

    /**
     * 上次统计信息 相关
     */

    private int vcountlastsale;
    /**
     * The previous-tally figures split vcount and eyecount into sale and rent halves, while
     * countlast is a single value.
     */
    private int vcountlastrent;

    private int eyecountlastsale;
    private int eyecountlastrent;

    private int countlast;

    private int limitDay;

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public int getHasup() {
        return hasup;
    }

    public void setHasup(int hasup) {
        this.hasup = hasup;
    }

    public int getTotalupcount() {
        return totalupcount;
    }

    public void setTotalupcount(int totalupcount) {
        this.totalupcount = totalupcount;
    }

    public int getVcountinuse() {
        return vcountinuse;
    }

    public void setVcountinuse(int vcountinuse) {
        this.vcountinuse = vcountinuse;
    }

    public int getVcounttotal() {
        return vcounttotal;
    }

    public void setVcounttotal(int vcounttotal) {
        this.vcounttotal = vcounttotal;
    }

    public int getEyecountinuse() {
        return eyecountinuse;
    }

    public void setEyecountinuse(int eyecountinuse) {
        this.eyecountinuse = eyecountinuse;
    }

    public int getEyecounttotal() {
        return eyecounttotal;
    }

    public void setEyecounttotal(int eyecounttotal) {
        this.eyecounttotal = eyecounttotal;
    }

    public int getNewhouseall() {
        return newhouseall;
    }

    public void setNewhouseall(int newhouseall) {
        this.newhouseall = newhouseall;
    }

    public int getDownsalenum() {
        return downsalenum;
    }

    public void setDownsalenum(int downsalenum) {
        this.downsalenum = downsalenum;
    }

    public int getDownrentnum() {
        return downrentnum;
    }

    public void setDownrentnum(int downrentnum) {
        this.downrentnum = downrentnum;
    }

    public int getTotalhouse() {
        return totalhouse;
    }

    public void setTotalhouse(int totalhouse) {
        this.totalhouse = totalhouse;
    }

    public int getVcountlastsale() {
        return vcountlastsale;
    }

    public void setVcountlastsale(int vcountlastsale) {
        this.vcountlastsale = vcountlastsale;
    }

    public int getVcountlastrent() {
        return vcountlastrent;
    }

    public void setVcountlastrent(int vcountlastrent) {
        this.vcountlastrent = vcountlastrent;
    }

    public int getEyecountlastsale() {
        return eyecountlastsale;
    }

    public void setEyecountlastsale(int eyecountlastsale) {
        this.eyecountlastsale = eyecountlastsale;
    }

    public int getEyecountlastrent() {
        return eyecountlastrent;
    }

    public void setEyecountlastrent(int eyecountlastrent) {
        this.eyecountlastrent = eyecountlastrent;
    }

    public int getCountlast() {
        return countlast;
    }

    public void setCountlast(int countlast) {
        this.countlast = countlast;
    }

    public int getLimitDay() {
        return limitDay;
    }

    public void setLimitDay(int limitDay) {
        this.limitDay = limitDay;
    }
}
