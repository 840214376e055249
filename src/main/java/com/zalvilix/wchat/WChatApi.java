/*
 * Declares the SDK's public contract, and its return and exception types divide it into two
 * styles. Login and registration methods return AuthResultData and throw WChatException, and most
 * send methods return boolean and also throw it. Most methods that take an HttpCallback return
 * only a boolean and declare no checked exception, so any response data has to come through the
 * callback. The request helpers reuse the RequestType and ServerType enums, and every record* and
 * conference* method returns void.
 */
package com.zalvilix.wchat;

import android.content.Context;
import android.support.annotation.x;

import com.zalvilix.wchat.data.AuthResultData;
import com.zalvilix.wchat.message.ConvType;
import com.zalvilix.wchat.message.NetworkType;
import com.zalvilix.wchat.message.WChatException;
import com.zalvilix.wchat.protocol.MetaMessageType;
import com.zalvilix.wchat.util.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * A few methods break the callback pattern. The two callback overloads of commonInterface, and
 * enterChatRoom and exitChatRoom, take an HttpCallback yet still declare WChatException, so
 * callers must handle both paths.
 */
public interface WChatApi {

    /**
     * Unlike the token accessors that follow, reading the UID declares no checked exception.
     */
    String getUID();

    /**
     * Both the token getter and the setter declare WChatException, so even a plain read has to sit
     * in a try block.
     */
    String getMtoken() throws WChatException;

    void setMtoken(String token) throws WChatException;

    /**
     * Takes an Android Context and reports failure only through the boolean, not by throwing.
     */
    boolean initBqmmSDK(Context context);

    // 用户登陆
    AuthResultData authUser(String uid, String password, boolean isDes, int timeoutMs) throws WChatException;

    /**
     * Has the same shape as authUser but without a password parameter. It keeps the isDes flag and
     * the timeout and still returns AuthResultData.
     */
    AuthResultData mauthUser(String uid, boolean isDes, int timeoutMs) throws WChatException;

    // 有音云账号登陆
    AuthResultData youyunAuthUser(String phone, String rawPwd, boolean isDes, int timeoutMs) throws WChatException;

    // oauth登陆
    AuthResultData oauthUser(String phone, String oauthToken, boolean isDes, int timeoutMs) throws WChatException;

    // 注册用户
    AuthResultData registerApp(Context context, String phone, String rawPwd, String vCode, int timeoutMs) throws WChatException;

    /**
     * Its parameter list matches registerApp exactly, so a caller can switch between the two
     * without changing arguments.
     */
    AuthResultData testRegisterApp(Context context, String phone, String rawPwd, String vCode, int timeoutMs) throws WChatException;

    /**
     * Returns void, so WChatException is the only declared way for it to signal failure.
     */
    void resetPassword(String user, String password) throws WChatException;

    // 退出登录
    boolean logout();

    // 激活连接
    void active();

    // 获取当前网络状态
    NetworkType getNetworkType();

    // 发送文本消息
    boolean sendText(String fromId, String toId, String text, ConvType convType, byte[] extra, int outTime) throws WChatException;

    /**
     * This method and the two after it share sendText's parameter list exactly: sender, receiver,
     * text, ConvType, extra bytes and timeout.
     */
    boolean sendCustomText(String fromId, String toId, String text, ConvType convType, byte[] extra, int outTime) throws WChatException;

    boolean sendTextExt(String fromId, String toId, String text, ConvType convType, byte[] extra, int outTime) throws WChatException;

    boolean sendMixedText(String fromId, String toId, String text, ConvType convType, byte[] extra, int outTime) throws WChatException;


    /**
     * bqmm 短版消息中的表情,text里面是SDK返回的带短码的文字;
     */
    boolean sendEmojiText(String fromId, String toId, String text, ConvType convType, byte[] extra, int outTime) throws WChatException;

    // 发送语音消息
    boolean sendVoice(String fromId, String toId, byte[] file, ConvType convType, byte[] extra, int outTime) throws WChatException;

    /**
     * Identifies the content by a URL string rather than by file bytes. The thumbnail comes as a
     * separate byte array, and metaType selects a MetaMessageType.
     */
    boolean forwardFile(String fromId, String toId, String url,
                        String filename, MetaMessageType metaType, ConvType convType, byte[] extra, byte[] thumb,
                        int volume, int duration, int sleep) throws WChatException;

    /**
     * Each call carries one byte array together with a progressId and an isLast flag, and it
     * declares WChatException like the other send calls.
     */
    boolean sendVoiceContinue(String fromId, String toId, String url,
                              int progressId, boolean isLast, byte[] content, ConvType convType, byte[] extra, int timeoutMs) throws WChatException;

    /**
     * Returns an int instead of a boolean. resultFileName is an int[], which, unlike the other
     * parameters, the callee can write into and the caller can then read; downloadFile's
     * percentRet works the same way.
     */
    int sendFile(String from, String to, String filePath, String fileName, MetaMessageType metaType, int[] resultFileName, ConvType convType, byte[] thumbnail, byte[] extra, int outTime) throws WChatException;

    // http下载文件
    boolean downloadFile(String getUrl, String localSavePath, int type,
                         int[] percentRet, int threadCount, int outTime) throws WChatException;

    /**
     * 批量下载文件
     *
     * @param url
     * @param localSavePath
     * @param outTime
     */
    boolean downloadAllFile(String url, String localSavePath, int outTime) throws WChatException;

    /**
     * This is the fullest of the four commonInterface overloads. reqType takes a RequestType
     * (POST, GET or MUTIPART), serverType takes a ServerType, and a byte[] gzipBody travels next
     * to the String body, cookies and the head map.
     */
    boolean commonInterface(String url, String body, RequestType reqType, ServerType serverType,
                            String fileParamName, byte[] gzipBody, String cookies, Map<String,
            String> head, HttpCallback callback, int timeoutMs) throws WChatException;

    /**
     * Same as the overload above, minus the head map.
     */
    boolean commonInterface(String url, String body, RequestType reqType, ServerType serverType,
                            String fileParamName, byte[] gzipBody, String cookies, HttpCallback callback, int outTime) throws WChatException;

    /**
     * Has no callback, so the caller gets back only the boolean; the head map is kept.
     */
    boolean commonInterface(
            String url, String body, RequestType reqType, ServerType serverType, String fileParamName, byte[] gzipBody, String cookies, Map<String, String> head, int outTime) throws WChatException;

    /**
     * The shortest overload, with neither a head map nor a callback.
     */
    boolean commonInterface(
            String url, String body, RequestType reqType, ServerType serverType, String fileParamName, byte[] gzipBody, String cookies, int outTime) throws WChatException;

    /*--------------------------短连接接口----------------------------*/

    // 黑名单操作, 增加黑名单
    boolean shortAddBlack(String uid, HttpCallback callback, int timeoutMs);

    // 黑名单操作, 删除黑名单
    boolean shortDelBlack(String uid, HttpCallback callback, int timeoutMs);

    // 黑名单操作, 获取黑名单
    boolean shortGetBlack(HttpCallback callback, int timeoutMs);

    /**
     * Group ids are long here and in most group-solution methods. setGag and deleteGroup instead
     * take grpid as a String, so callers may need to convert.
     */
    boolean shortGroupuserAdd(long groupId, String uid, HttpCallback callback, int timeoutMs);

    boolean shortGroupuserDel(long groupId, String uid, HttpCallback callback, int timeoutMs);

    boolean shortGroupuserList(long groupId, HttpCallback callback, int timeoutMs);

    /**
     * Keys the lookup by a String uid, while the room methods below key by a String roomId.
     */
    boolean shortRoomList(String uid, HttpCallback callback, int timeoutMs);

    // 获取当前（房间）群组用户列表
    boolean shortRoomUserList(String roomId, HttpCallback callback, int timeoutMs);

    // 检查用户是否在房间（群）组内
    boolean shortCheckUserInRoom(String roomId, String uid, HttpCallback callback, int timeoutMs);

    /**
     * Creation takes a room name, whereas deletion, entry and exit take a roomId.
     */
    boolean shortCreateRoom(String roomName, HttpCallback callback, int timeoutMs);

    boolean shortDeleteRoom(String roomId, HttpCallback callback, int timeoutMs);

    boolean shortEnterRoom(String roomId, String uid, HttpCallback callback, int timeoutMs);

    boolean shortExitRoom(String roomId, String uid, HttpCallback callback, int timeoutMs);

    // 设置用户角色
    boolean shortSetRole(String roomId, String uid, String role, HttpCallback callback, int timeoutMs);

    // 设置禁言（单用户，多用户，全员）
    boolean shortUsersGag(String roomId, boolean isGagAll, String uidList, long lastDuration,
                          HttpCallback callback, int timeoutMs);

    /**
     * Takes no room or group id, unlike shortUsersGag (roomId) and getGagUsers (long grpid).
     */
    boolean shortGetGagUsers(HttpCallback callback, int timeoutMs);

    // 按时间获取历史消息
    boolean shortGetHistoryByTime(String txtId, long last, int type, ConvType convType, HttpCallback callback, int timeoutMs);

    /*--------------------------群组接口----------------------------*/
    // 新建群
    boolean shortGroupCreate(HttpCallback callback, int timeoutMs);

    // 退出群
    boolean shortExitGroup(long groupId, HttpCallback callback, int timeoutMs);

    // 获取群组列表
    boolean shortGroupList(String uid, HttpCallback callback, int timeoutMs);

    /*--------------------------消息推送接口----------------------------*/
    boolean shortPushShowUser(HttpCallback callback, int timeoutMs);

    /**
     * Needs nothing beyond the callback and the timeout, like shortPushShowUser above.
     */
    boolean shortPushCancel(HttpCallback callback, int timeoutMs);

    // 创建推送
    boolean shortPushCreate(String title, String msg, HttpCallback callback, int timeoutMs);

    /*--------------------------华为推送----------------------------*/
    boolean shortHuaweiPushCreate(String huaweiToken, HttpCallback callback, int timeoutMs);

    /*--------------------------删除历史消息----------------------------*/
    boolean shortDelHistory(String targetId, long ts, HttpCallback callback, int timeoutMs);

    /*--------------------------记录自定义事件----------------------------*/
    // 记录自定义事件
    void recordEvent(String key, int count);

    // 记录自定义事件
    void recordEvent(String key, int count, double sum);

    // 记录自定义事件
    void recordEvent(String key, Map<String, String> segmentation, int count);

    // 记录自定义事件
    void recordEvent(final String key, final Map<String, String> segmentation, final int count, final double sum);

    /*--------------------------统计流量----------------------------*/

    // 统计第三方消息字节数
    void recordThirdpartyBytes(long bytes);

    // 统计服务器消息字节数
    void recordOthersBytes(long bytes);

    // 统计发送图片字节数
    void recordImgBytes(long bytes);

    /*--------------------------上传应用信息----------------------------*/
    boolean uploqadAppInfo(String appId, String pkgName, double lon, double lat, String token, HttpCallback callback, int timeoutMs);

    /*--------------------------上传通讯录----------------------------*/
    boolean uploadContact(String uid, String contact, int timeoutMs) throws WChatException;

    /*--------------------------生成本地ID----------------------------*/
    String genLocalMsgId(String txtId);

    /*--------------------------微信接入登录----------------------------*/
    // 微信登录
    AuthResultData weixinAuthUser(String openid, String token, String refreshToken,
                                  boolean base64encode, int outTime) throws WChatException;

    /*--------------------------发送通知型消息----------------------------*/
    boolean sendNoticeMessage(String oppoUid, int type, String contents) throws WChatException;

    /*---------------------------群组解决方案接口---------------------------*/

    //创建群组
    boolean createGroup(String name, String desc, int type, int uplimit, int inviteflag,
                        GroupEnum.AddGroupApply addGroupApply, HttpCallback callback, int timeOutMs);

    //获取群组信息
    boolean getGroupInfo(long grpid, HttpCallback callback, int timeOutMs);

    //修改群组基础信息
    boolean modifyBasicGroupInfo(long grpid, String groupName, String desc, int type, HttpCallback callback, int timeOutMs);

    //修改群组配置信息
    boolean modifyGroupSettingInfo(
            @x long grpid, GroupEnum.AddGroupApply applyStatus, GroupEnum.MemberAuditType memberAuditType,
            int userLimit, int chatLogFlag, int inviteflag, int speak, GroupEnum.SwitchType groupStatus,
            int userlevelLimit, int ochatLogFlag, HttpCallback callback, int timeOutMs);

    //申请入群,reason:理由
    boolean applyAddGroup(long grpid, String reason, HttpCallback callback, int timeOutMs);

    //搜索群组信息
    boolean searchGroupById(@x long grpid, int page, HttpCallback callback, int timeOutMs);

    //获取当前群组整个用户列表信息
    boolean getGroupUserList(long grpid, int currPage, int pageCount, HttpCallback callback, int timeOutMs);

    //搜索用户信息
    boolean searchUserById(@x long uid, HttpCallback callback, int timeOutMs);

    //修改群组扩展信息
    boolean mofidyExendInfo(@x long grpid, @x String key, String value,
                            boolean remark, GroupEnum.GroupMsgSetType type, HttpCallback callback, int timeOutMs);

    //修改群组中用户权限
    boolean modifyGroupLevel(@x long grpid, @x int level, HttpCallback callback, int timeOutMs);

    //修改群组中用户角色
    boolean modifyMemberRole(@x long grpid, @x String uid, @x int role, HttpCallback callback, int timeOutMs);

    //设置禁言
    boolean setGag(@x String uid, @x String grpid, long startTime, @x boolean yes, HttpCallback callback, int timeOutMs);

    //获取被禁言的人群信息
    boolean getGagUsers(@x long grpid, HttpCallback callback, int timeOutMs);

    // 群推送免打扰
    void enterShieldGroup(String groupId);

    // 取消群推送免打扰
    void exitShieldGroup(String groupId);

    // 同步免打扰消息
    void syncShieldMsg(String groupId, String last) throws WChatException;

    //删除群组
    boolean deleteGroup(String grpid, HttpCallback callback, int timeOutMs);

    //获取群组列表
    boolean getGroupList(long uid, String grpid, String page, int index, HttpCallback callback, int timeOutMs);
    /*------------------------------会议接口----------------------------------*/
    // 请求会议房间
    void conferenceRequestRoom(String session);
    // 邀请用户加入会议
    void conferenceInviteUsers(List users, String convId, String session, String content);
    // 获取会议成员列表
    void conferenceRoommateList(String convId, String session);
    // 静音
    void conferenceMute(List users, String convId);
    // 取消静音
    void conferenceUnmute(List users, String convId);
    // 踢出成员
    void conferenceKick(List users, String convId);
    /*---------------------------功能接口---------------------------*/
    boolean enterChatRoom(String roomNum, HttpCallback callback, int timeOutMs) throws WChatException;
    /**
     * Mirrors enterChatRoom, including the declared WChatException.
     */
    boolean exitChatRoom(String roomNum, HttpCallback callback, int timeOutMs) throws WChatException;
    /*---------------------------推送统计接口---------------------------*/
    // 执行推送统计和推送打开统计
    boolean pushClick(final Context mtx, final String msgId, boolean openOrClick, HttpCallback callback, int timeoutMs);

    /**
     * 返回版本信息
     */
    String getXWVersionInfo();

    /**
     * Takes no arguments and answers with a plain boolean.
     */
    boolean frontReceiveMsg();
}
