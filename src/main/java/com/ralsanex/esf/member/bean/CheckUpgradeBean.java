/*
 * Holds the upgrade prompt's six strings, stored unchanged. The tips and packlist switches arrive
 * as strings such as "1" or "2", so callers must compare them as text. Serializable so it can be
 * written with Java serialization.
 */
package com.ralsanex.esf.member.bean;

import java.io.Serializable;

/**
 * An upgrade prompt (pay_popup): its texts, the sales number (tips "1": call it) and the package
 * screen to open (packlist "1": member upgrade, "2": package select).
 */
public class CheckUpgradeBean implements Serializable {
    private String title;
    private String body;
    private String foot;
    /**
     * Compare with "1".equals(tips), which also copes with a null value.
     */
    private String tips;
    private String sale_mobile;
    private String packlist;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSale_mobile() {
        return sale_mobile;
    }

    public void setSale_mobile(String sale_mobile) {
        this.sale_mobile = sale_mobile;
    }

    public String getPacklist() {
        return packlist;
    }

    public void setPacklist(String packlist) {
        this.packlist = packlist;
    }
}
