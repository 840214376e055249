/*
 * Immutable holder for one stored user row: the constructor sets the id, name, portrait URI, extra
 * text and update time once, and the getters only return them, so a changed user needs a new
 * instance.
 */
package com.ralsanex.imlib.db.model;

/**
 * 用户信息数据库实体（im_user）。
 */
public class DbUserInfo {
    private final String id;
    private final String name;
    private final String portraitUri;
    private final String extra;
    private final long updateDate;

    public DbUserInfo(String id, String name, String portraitUri, String extra, long updateDate) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
        this.extra = extra;
        this.updateDate = updateDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getExtra() {
        return extra;
    }

    public long getUpdateDate() {
        return updateDate;
    }
}
