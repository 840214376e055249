package com.ralsanex.esf.customer.bean;

/**
 * What customer/rushinfo tells before a draw: whether customers are left (status "0"), the agent's coins and the rules.
 */
public class CustomerCountBean {
    private String status;
    private String coin;
    private String rule;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
