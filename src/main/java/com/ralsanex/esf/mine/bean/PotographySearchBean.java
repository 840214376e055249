/*
 * Describes one community returned by a search, with its id, name, level and status, all kept as
 * text.
 */
package com.ralsanex.esf.mine.bean;

/**
 * A community found for a quality video; status 0 free, else taken.
 */
public class PotographySearchBean {
    private String sinaid;
    private String communityname;
    private String level;
    /**
     * A String, so test it with "0".equals(status). A null value then counts as taken rather than
     * free.
     */
    private String status;

    public String getSinaid() {
        return sinaid;
    }

    public void setSinaid(String sinaid) {
        this.sinaid = sinaid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
