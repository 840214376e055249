/*
 * Serializable page of coupons with a count and two cursor ints, plus the nested Coupon record.
 * Both toString methods build readable text from the public fields.
 */
package com.velnelix.ejulivesdk.chatroom.model;

import java.io.Serializable;
import java.util.List;

public class CouponPojo implements Serializable{
    public int count;
    public int cursor;
    public int nextCursor;
    /**
     * For the page to serialize, each element must be serializable too, as Coupon is. The list
     * prints through its own toString, which calls each Coupon's toString.
     */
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

    public static class Coupon implements Serializable{
        public int couponId;
        public int isExpired;
        public String name;
        public String expiryDate;
        public String validityBegin;
        public String validityEnd;

        public int sendNum;  //发放数量
        public int getNum;   //领取数量
        public int allGet;   //是否全部领取
        public Object avatar; //头像
        public String nickname;  //昵称

        /**
         * Leaves out isExpired and expiryDate. A null string or a null avatar prints as the text
         * null.
         */
        @Override
        public String toString() {
            return "Coupon{" +
                    "couponId=" + couponId +
                    ", name='" + name + '\'' +
                    ", validityBegin='" + validityBegin + '\'' +
                    ", validityEnd='" + validityEnd + '\'' +
                    ", sendNum=" + sendNum +
                    ", getNum=" + getNum +
                    ", allGet=" + allGet +
                    ", avatar=" + avatar +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }
}
