package com.ralsanex.esf.utils.event;

/**
 * 上传视频图片成功后
 */

public class UploadPhotoSuccessEvent {
}
