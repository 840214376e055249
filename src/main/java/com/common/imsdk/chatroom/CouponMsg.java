/*
 * A live comment of kind `COUPON` that adds coupon data, the anchor's user info, a room id and a
 * type that starts at 1. The four-argument constructor passes room, live id and source to the base
 * class.
 */
package com.common.imsdk.chatroom;

import com.common.imsdk.chatroom.model.CouponPojo;
import com.common.imsdk.chatroom.model.UserPojo;

import java.io.Serializable;

/**
 * Description 优惠券信息
 */
public class CouponMsg extends LiveCommentMsg implements Serializable{

    public CouponPojo.Coupon couponPojo;//优惠券信息
    public UserPojo userPojo;//主播信息
    public String roomId;
    public int type = 1;

    public CouponMsg() {
        super(LiveCommentMsg.CommentType.COUPON);
    }

    public CouponMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.COUPON,roomId, liveId, msgSource);
    }
}
