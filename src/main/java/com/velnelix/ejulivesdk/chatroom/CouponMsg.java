/*
 * Chat-room message holding one coupon and a user, always tagged COUPON.
 */
package com.velnelix.ejulivesdk.chatroom;

import com.velnelix.ejulivesdk.chatroom.model.CouponPojo;
import com.velnelix.ejulivesdk.chatroom.model.UserPojo;

import java.io.Serializable;

public class CouponMsg extends LiveCommentMsg implements Serializable {
    public CouponPojo.Coupon couponPojo;
    /**
     * Distinct from the base class's private roomId; getRoomId() returns the constructor value,
     * never this field.
     */
    public String roomId;
    public int type = 1;
    public UserPojo userPojo;
	public CouponMsg(){
		super(CommentType.COUPON);
	}
	public CouponMsg(String roomid,String liveId){
		super(CommentType.COUPON,roomid,liveId);
	} 
}
