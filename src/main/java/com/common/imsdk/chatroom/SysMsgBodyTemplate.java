/*
 * Parses system-message JSON into plain holder objects. Each static reader expects an envelope
 * whose "data" object holds an "ext" object, and for the full template also "from" and "to". Named
 * keys are copied onto public fields with the org.json opt getters, so a missing key gives a
 * default value instead of an exception. getSystemcontent and getQRMsg start from the raw body
 * string and pass it through ChatUtil.getSysMsgBody. The other readers take an already parsed
 * JSONObject. The nested Object, Ext and Systemcontent factories return null for a null input, so
 * a missing branch leaves its field null.
 */
package com.common.imsdk.chatroom;

import com.common.imsdk.chatroom.model.CouponPojo;
import com.common.imsdk.chatroom.model.HousePicPojo;
import com.common.imsdk.chatroom.model.QRMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgBodyTemplate {
    public String desc;
    /**
     * Inside this class the simple name Object resolves to the nested SysMsgBodyTemplate.Object,
     * not java.lang.Object, so from and toUser hold sender and receiver records built by
     * Object.getObject.
     */
    public Object from;
    public Object toUser;
    public Ext ext;

    /**
     * Returns null when getSysMsgBody gives null. It also returns null when data has no ext
     * object, because Systemcontent.getSystemcontent(null) yields null.
     */
    public static Systemcontent getSystemcontent(String bodystring) {
        JSONObject json1 = ChatUtil.getSysMsgBody(bodystring);
        if (json1 != null) {
            JSONObject json2 = json1.optJSONObject("data");
            JSONObject json3 = json2.optJSONObject("ext");
            return Systemcontent.getSystemcontent(json3);
        }
        return null;
    }

    /**
     * The sender, receiver and ext are read from the nested "data" object, but desc is read from
     * the top level of jsonObject. A null jsonObject returns null rather than an empty template.
     */
    public static SysMsgBodyTemplate getSysMsgBodyTemplate(JSONObject jsonObject) {
        SysMsgBodyTemplate sysMsgBodyTemplate = null;
        if (jsonObject != null) {
            sysMsgBodyTemplate = new SysMsgBodyTemplate();
            JSONObject jsonObject2 = jsonObject.optJSONObject("data");
            sysMsgBodyTemplate.from = Object.getObject(jsonObject2.optJSONObject("from"));
            sysMsgBodyTemplate.toUser = Object.getObject(jsonObject2.optJSONObject("to"));
            sysMsgBodyTemplate.ext = Ext.getExt(jsonObject2.optJSONObject("ext"));

            // A two-argument optString with a null fallback makes an absent desc null. For
            // example, {"data":{}} gives desc null, while {"desc":"hi","data":{}} gives "hi".
            sysMsgBodyTemplate.desc = jsonObject.optString("desc", null);
        }
        return sysMsgBodyTemplate;
    }

    /**
     * Unlike getSysMsgBodyTemplate, the one-argument optString yields "" for an absent desc. The
     * result is null only when jsonObject itself is null.
     */
    public static String getSysMsgBodyDesc(JSONObject jsonObject) {
        String desc = null;
        if (jsonObject != null) {
            desc = jsonObject.optString("desc");
        }
        return desc;
    }

    /**
     * 抢购成功系统消息
     */
    public static CouponPojo.Coupon getExtCouponPojoTemplate(JSONObject jsonObject) {
        CouponPojo.Coupon coupon = null;
        if (jsonObject != null) {
            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
            JSONObject jsonObject2 = jsonObject1.optJSONObject("ext");
            // jsonToBean never returns null, so once jsonObject is non-null the caller always gets
            // a Coupon, filled with defaults if ext is missing.
            coupon = jsonToBean(jsonObject2);
        }
        return coupon;
    }

    /**
     * Absent numeric keys become 0 and absent string keys become "". For example,
     * {"couponId":12,"name":"A"} gives couponId 12, name "A", sendNum 0 and nickname "". avatar is
     * never set here and stays null.
     */
    private static CouponPojo.Coupon jsonToBean(JSONObject jsonObject) {
        CouponPojo.Coupon pojo = new CouponPojo.Coupon();
        if (jsonObject != null) {
            pojo.couponId = jsonObject.optInt("couponId");
            pojo.name = jsonObject.optString("name");
            pojo.validityBegin = jsonObject.optString("validityBegin");
            pojo.validityEnd = jsonObject.optString("validityEnd");
            pojo.isExpired = jsonObject.optInt("isExpired");
            pojo.sendNum = jsonObject.optInt("sendNum");
            pojo.getNum = jsonObject.optInt("getNum");
            pojo.allGet = jsonObject.optInt("allGet");
            pojo.nickname = jsonObject.optString("nickname");
        }
        return pojo;
    }

    /**
     * 灵圈图片分享消息
     */
    public static HousePicPojo.Pics getExtPluginsPicTemplate(JSONObject jsonObject) {
        // Pics is created before the null check, so a null input returns an empty Pics, not null.
        HousePicPojo.Pics pics = new HousePicPojo.Pics();
        if (jsonObject != null) {
            JSONObject jsonObject2 = jsonObject.optJSONObject("data");
            JSONObject jsonObject3 = jsonObject2.optJSONObject("ext");
            // ext is serialized and re-parsed into a separate JSONObject. All reads below come
            // from that copy, and a parse failure is caught below.
            String s = jsonObject3.toString();
            try {
                JSONObject json = new JSONObject(s);
                // titleId is set before the images are read. If the list step throws, the returned
                // Pics keeps titleId while imagesArr and imagesTitle stay null.
                pics.setTitleId(json.optInt("titleId"));
                JSONArray jsonArray = json.optJSONArray("imagesArr");
                List<String> list = new ArrayList<String>();
                // The null test in the loop condition turns a missing or non-array "imagesArr"
                // into an empty list instead of skipping the setter.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
                pics.setImagesArr(list);
                pics.setImagesTitle(json.optString("imagesTitle"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pics;
    }

    /**
     * Requires the body to yield a JSON object with data.ext, because each level is dereferenced
     * without a null check. qrcodeUrl maps to icon and title to iconLabel, and either becomes ""
     * when absent.
     */
    public static QRMsg getQRMsg(String bodystring) {
        QRMsg msg = new QRMsg();
        JSONObject json1 = ChatUtil.getSysMsgBody(bodystring);
        JSONObject json2 = json1.optJSONObject("data");
        JSONObject json3 = json2.optJSONObject("ext");
        msg.icon = json3.optString("qrcodeUrl");
        msg.iconLabel = json3.optString("title");
        return msg;
    }

    /**
     * Describes one party of a system message. id, desc, img and type are null when their keys are
     * absent, and ext is null when there is no "ext" object.
     */
    public static class Object {
        public static final String TYPE_USER = "user";

        public String id;
        public String desc;
        public String img;
        public String type;
        public Object.Ext ext;

        public static Object getObject(JSONObject jsonObject) {
            Object object = null;
            if (jsonObject != null) {
                object = new Object();
                object.id = jsonObject.optString("id", null);
                object.desc = jsonObject.optString("desc", null);
                object.img = jsonObject.optString("img", null);
                object.type = jsonObject.optString("type", null);
                object.ext = Object.Ext.getExt(jsonObject.optJSONObject("ext"));
            }
            return object;
        }

        public static class Ext {
            /**
             * 用户的等级
             */
            public int level;
            /**
             * 课程或直播的参与人数
             */
            public int members;
            /**
             * 课程或直播的认证类型
             */
            public int verifyType;

            /**
             * Returns null for a null input. Otherwise level, members and verifyType each default
             * to 0 when missing.
             */
            public static Object.Ext getExt(JSONObject jsonObject) {

                Object.Ext ext = null;
                if (jsonObject != null) {
                    ext = new Object.Ext();
                    ext.level = jsonObject.optInt("level", 0);
                    ext.members = jsonObject.optInt("members", 0);
                    ext.verifyType = jsonObject.optInt("verifyType", 0);
                }
                return ext;
            }
        }
    }

    public static class Ext {
        public int lever;
        public String totalCount;
        public int giftId;
        public int amount;
        public int giftNum;
        public String giftPic;
        public String liveId;
        public String name;
        public String desc;
        public String source;
        public String count;
        public String countLeft;
        public String redPacketsId;
        public String href;
        public String iconUrl;
        public long ups;
        public int userType;
        public String play;

        /**
         * Defaults differ by field. giftPic, liveId, name and href become null when absent. desc,
         * source, count, countLeft, redPacketsId, iconUrl, totalCount and play become "". The
         * numbers become 0. For example, {"giftId":7,"giftNum":3} gives giftId 7, giftNum 3,
         * amount 0, giftPic null and desc "".
         */
        public static Ext getExt(JSONObject jsonObject) {
            Ext ext = null;
            if (jsonObject != null) {
                ext = new Ext();
                ext.lever = jsonObject.optInt("lever", 0);
                ext.totalCount = jsonObject.optString("totalCount");
                ext.giftId = jsonObject.optInt("giftId", 0);
                ext.amount = jsonObject.optInt("amount", 0);
                ext.giftNum = jsonObject.optInt("giftNum", 0);
                ext.giftPic = jsonObject.optString("giftPic", null);
                ext.liveId = jsonObject.optString("liveId", null);
                ext.name = jsonObject.optString("name", null);
                ext.desc = jsonObject.optString("desc", "");
                ext.source = jsonObject.optString("source", "");
                ext.count = jsonObject.optString("count", "");
                ext.countLeft = jsonObject.optString("countLeft", "");
                ext.redPacketsId = jsonObject.optString("redPacketsId", "");
                ext.href = jsonObject.optString("href", null);
                ext.iconUrl = jsonObject.optString("iconUrl", "");
                ext.ups = jsonObject.optLong("ups");
                ext.userType = jsonObject.optInt("userType");
                ext.play = jsonObject.optString("play");
            }
            return ext;
        }

    }

    public static class Systemcontent {
        public String urlType;
        public String title;
        public String content;
        public String url;
        public String msg;

        /**
         * Each of the five string fields is null when its key is absent. A null jsonObject returns
         * null instead of an empty instance.
         */
        public static Systemcontent getSystemcontent(JSONObject jsonObject) {
            Systemcontent systemcontent = null;
            if (jsonObject != null) {
                systemcontent = new Systemcontent();
                systemcontent.urlType = jsonObject.optString("urlType", null);
                systemcontent.title = jsonObject.optString("title", null);
                systemcontent.content = jsonObject.optString("content", null);
                systemcontent.url = jsonObject.optString("url", null);
                systemcontent.msg = jsonObject.optString("msg", null);
            }

            return systemcontent;
        }

    }

}
