package com.ralsanex.esf.order.bean;

/**
 * A salesperson who can be named as the recommender of a coin top-up (coin/coinrecommen).
 */
public class CoinRecommendBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
