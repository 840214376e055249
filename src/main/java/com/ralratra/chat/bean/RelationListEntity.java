/*
 * getRelation wraps each parsed list in one of these; MessageObserver keeps the latest one so it
 * can total unread counts.
 */
package com.ralratra.chat.bean;

import java.util.List;

/**
 * 关系链列表（getRelation 的结果）。
 */
public class RelationListEntity {
    public List<RelationBodyEntity> releationList;

    public RelationListEntity(List<RelationBodyEntity> releationList) {
        this.releationList = releationList;
    }
}
