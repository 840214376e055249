/*
 * Carries a single token string, which is set and read back unchanged and starts as null.
 */
package com.ralsanex.esf.house.bean;

public class GetSdkMauthBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
