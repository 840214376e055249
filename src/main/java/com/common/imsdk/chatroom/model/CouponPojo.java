/*
 * One page of coupons, with the total count, the current and next cursor, and the list. The nested
 * Coupon is the record SysMsgBodyTemplate fills from a system message's ext.
 */
package com.common.imsdk.chatroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponPojo implements Serializable {
    public int count;
    public int cursor;
    public int nextCursor;
    public List<Coupon> list;

    @Override
    public String toString() {
        return "CouponPojo{" +
                "count=" + count +
                ", cursor=" + cursor +
                ", nextCursor=" + nextCursor +
                ", list=" + list +
                '}';
    }

    // 优惠券
    public static class Coupon implements Serializable {
        public int couponId;
        public String name;
        public String validityBegin;
        public String validityEnd;
        public int isExpired;
        public int sendNum;
        public int getNum;
        public int allGet;
        /**
         * Declared as java.lang.Object, since this package does not import
         * SysMsgBodyTemplate.Object. The JSON mapping in SysMsgBodyTemplate never assigns it.
         */
        public Object avatar;
        public String nickname;

        @Override
        public String toString() {
            return "Coupon{" +
                    "couponId=" + couponId +
                    ", name='" + name + '\'' +
                    ", validityBegin='" + validityBegin + '\'' +
                    ", validityEnd='" + validityEnd + '\'' +
                    ", sendNum=" + sendNum +
                    ", getNum=" + getNum +
                    ", allGet=" + allGet + // 0-未被领取完 1-已被领取完
                    ", avatar=" + avatar +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }
}
