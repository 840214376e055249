package com.ralsanex.esf.utils.event;

/**
 * 上传视频成功后，重新加载小区详情页内容
 *
 */

public class RefreshCommunityAnchorEvent {
}
