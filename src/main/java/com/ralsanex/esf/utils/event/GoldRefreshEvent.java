package com.ralsanex.esf.utils.event;

/**
 * 视频上传成功后，会员中心更新视频金币
 *
 */

public class GoldRefreshEvent {
}
