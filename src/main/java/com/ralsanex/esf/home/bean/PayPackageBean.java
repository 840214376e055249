/*
 * Holds one package offer: its id, an int buy flag, and its price options. Each option has a month
 * count, a price and an off value, the last two as doubles.
 */
package com.ralsanex.esf.home.bean;

import java.util.List;

/**
 * Top-slot package offer (pay/package).
 */
public class PayPackageBean {
    private String pid;
    /**
     * Kept as the int flag sent; a missing value parses as 0.
     */
    private int canbuy;
    private List<MoneyBean> money;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getCanbuy() {
        return canbuy;
    }

    public void setCanbuy(int canbuy) {
        this.canbuy = canbuy;
    }

    public List<MoneyBean> getMoney() {
        return money;
    }

    public void setMoney(List<MoneyBean> money) {
        this.money = money;
    }

    public static class MoneyBean {
        private int month;
        /**
         * money and off are doubles, so sums or products of them can carry floating-point error
         * and should be rounded before they are shown.
         */
        private double money;
        private double off;

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getOff() {
            return off;
        }

        public void setOff(double off) {
            this.off = off;
        }

    }
}
