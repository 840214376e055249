/*
 * Holds home page counters as primitives: paired total and remaining counts for several quotas,
 * single remaining counts for others, a yesterday view count and a float satisfaction mark.
 * Because they are primitives, absent values read as 0 rather than null, so a real 0 cannot be
 * told apart from a value that was never sent.
 */
package com.ralsanex.esf.home.bean;

public class HomePageStatisticsBean {
    /**
     * Each total_ and last_ pair stores a total and what remains. No used figure is stored, so
     * with total_urgent 10 and last_urgent 3 a caller derives 7 as total minus remaining.
     */
    private int total_rz_up;
    private int last_rz_up;
    private int total_new;
    private int last_new;
    private int total_urgent;   //超B房源刷新次数总数
    private int last_urgent;    //超B房源刷新次数余量
    /**
     * A float, so compare it with a tolerance rather than ==, and format it before display.
     */
    private float mark;     //房源服务满意度
    private int last_up; //可用的精品房源数量
    private int last_top; //可用的风采数量
    /**
     * The in-use count, paired with last_up as the remaining count; the class never checks one
     * against the other.
     */
    private int has_up;//正在使用的精品房源数量
    private int last_refresh; //可用的经纪人刷新房源数量
    private int last_tag;//可用的快速标签数量
    /**
     * Unlike the others, this is a past-day figure, not a quota.
     */
    private int yesterday_pv;//昨日浏览量


    public int getTotal_rz_up() {
        return total_rz_up;
    }

    public void setTotal_rz_up(int total_rz_up) {
        this.total_rz_up = total_rz_up;
    }

    public int getLast_rz_up() {
        return last_rz_up;
    }

    public void setLast_rz_up(int last_rz_up) {
        this.last_rz_up = last_rz_up;
    }

    public int getTotal_new() {
        return total_new;
    }

    public void setTotal_new(int total_new) {
        this.total_new = total_new;
    }

    public int getLast_new() {
        return last_new;
    }

    public void setLast_new(int last_new) {
        this.last_new = last_new;
    }

    
    public int getTotal_urgent() {
        return total_urgent;
    }

    
    public void setTotal_urgent(int total_urgent) {
        this.total_urgent = total_urgent;
    }

    
    public int getLast_urgent() {
        return last_urgent;
    }

    
    public void setLast_urgent(int last_urgent) {
        this.last_urgent = last_urgent;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }


    public int getLast_up() {
        return last_up;
    }

    public void setLast_up(int last_up) {
        this.last_up = last_up;
    }

    
    public int getLast_top() {
        return last_top;
    }

    
    public void setLast_top(int last_top) {
        this.last_top = last_top;
    }

    public int getLast_refresh() {
        return last_refresh;
    }

    public void setLast_refresh(int last_refresh) {
        this.last_refresh = last_refresh;
    }

    public int getLast_tag() {
        return last_tag;
    }

    
    public void setLast_tag(int last_tag) {
        this.last_tag = last_tag;
    }

    
    public int getYesterday_pv() {
        return yesterday_pv;
    }

    
    public void setYesterday_pv(int yesterday_pv) {
        this.yesterday_pv = yesterday_pv;
    }

    public int getHas_up() {
        return has_up;
    }

    public void setHas_up(int has_up) {
        this.has_up = has_up;
    }
}
