/*
 * Describes one red-packet event in a live room, whether sent, grabbed or returned as the TYPE_
 * constants list, and moves it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same eighteen fields in the same order, so a field that is added
 * or moved must change in both places. CREATOR wires the constructor into Android's unparceling,
 * and toString lists every field for logging.
 */
package com.common.imsdk.chatroom.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiveRedPacketsMsg implements Parcelable {

    /**
     * No code in this class limits type to these three values.
     */
    public static final int TYPE_REDPACKETSEND = 1;//POLY红包发放通知
    public static final int TYPE_REDPACKETGET = 2;//POLY红包领取通知
    public static final int TYPE_REDPACKETBACK = 3;//POLY红包退回通知

    public int type;//int	必选	消息类型， 为1是POLY红包发放通知， 为2是POLY红包领取通知， 为3是POLY红包退回通知
    public String roomId;//string	必选    房间Id
    public String liveId;//string	必选    POLY聊天室channelId
    public String name;//发红包人的名称
    public String desc;//红包名称
    public String source;//来源
    /**
     * count and countLeft travel as strings, unlike amount and level, so they carry whatever text
     * was set, null included.
     */
    public String count;//红包总数量
    public String countLeft;//剩余红包数量
    public int amount;//抢货币个数
    public String redPacketsId;//红包Id
    public int verifyType;//红包验证方式	int	必选	1:观看视频2:关注店铺3:加入店铺会员4:浏览商品5：关注主播(视频直播用)6:评论直播并点赞(视频直播用) (只有红包发放通告时候有此字段)
    public String img;//红包图片
    public String nickName;//昵称
    public int level;//等级
    /**
     * Only meaningful when type is TYPE_REDPACKETBACK; otherwise it holds whatever was set, 0 by
     * default.
     */
    public int isHasPull;//红包退回（type=3）时，0 ： 自动退回，1 ： 手动退回，
    /**
     * Parcelled with writeSerializable, so UserPojo must be Serializable; the read side casts the
     * result back to UserPojo.
     */
    public UserPojo userPojo;//用户
    public String msgSource;//红包来源
    /**
     * Private and without an accessor in this class; it is filled only by the Parcel constructor
     * and otherwise appears only in toString and writeToParcel.
     */
    private String userId;

    public ReceiveRedPacketsMsg() {
    }

    @Override
    public String toString() {
        return "ReceiveRedPacketsMsg{" +
                "type=" + type +
                ", roomId='" + roomId + '\'' +
                ", liveId='" + liveId + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", source='" + source + '\'' +
                ", count='" + count + '\'' +
                ", countLeft='" + countLeft + '\'' +
                ", amount=" + amount +
                ", redPacketsId='" + redPacketsId + '\'' +
                ", verifyType=" + verifyType +
                ", img='" + img + '\'' +
                ", userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", level=" + level +
                ", isHasPull=" + isHasPull +
                ", userPojo=" + userPojo +
                ", msgSource='" + msgSource + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: values are read back by position, so it must match the Parcel
     * constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.roomId);
        dest.writeString(this.liveId);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.source);
        dest.writeString(this.count);
        dest.writeString(this.countLeft);
        dest.writeInt(this.amount);
        dest.writeString(this.redPacketsId);
        dest.writeInt(this.verifyType);
        dest.writeString(this.img);
        // userId travels between img and nickName on both sides, although it is declared last.
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeInt(this.level);
        dest.writeInt(this.isHasPull);
        dest.writeSerializable(this.userPojo);
        dest.writeString(this.msgSource);
    }

    protected ReceiveRedPacketsMsg(Parcel in) {
        this.type = in.readInt();
        this.roomId = in.readString();
        this.liveId = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.source = in.readString();
        this.count = in.readString();
        this.countLeft = in.readString();
        this.amount = in.readInt();
        this.redPacketsId = in.readString();
        this.verifyType = in.readInt();
        this.img = in.readString();
        this.userId = in.readString();
        this.nickName = in.readString();
        this.level = in.readInt();
        this.isHasPull = in.readInt();
        this.userPojo = (UserPojo) in.readSerializable();
        this.msgSource = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when unparceling; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<ReceiveRedPacketsMsg> CREATOR = new Creator<ReceiveRedPacketsMsg>() {
        @Override
        public ReceiveRedPacketsMsg createFromParcel(Parcel source) {
            return new ReceiveRedPacketsMsg(source);
        }

        @Override
        public ReceiveRedPacketsMsg[] newArray(int size) {
            return new ReceiveRedPacketsMsg[size];
        }
    };
}
