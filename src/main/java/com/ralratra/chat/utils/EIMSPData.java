/*
 * Reads and writes EIM values through SharedPrefenceUtil, storing every value, numbers included,
 * as a string.
 */
package com.ralratra.chat.utils;

import com.ralratra.chat.prefercene.SharedPrefenceUtil;

/**
 * 保存在 EIM 配置文件中的登录用户、消息序号和关系链版本。
 */
public class EIMSPData {
    public static String getUid() {
        return SharedPrefenceUtil.getString("UID");
    }

    public static long getMessageSeq() {
        String seq = SharedPrefenceUtil.getString("messageSeq");
        // A missing or empty value counts as sequence 0.
        return StringUtils.isNullOrEmpty(seq) ? 0 : Long.parseLong(seq);
    }

    public static void setMessageSeq(long seq) {
        // Stored as decimal text so getMessageSeq can parse it back.
        SharedPrefenceUtil.putString("messageSeq", String.valueOf(seq));
    }

    public static void setMessageVer(long version) {
        SharedPrefenceUtil.putString("messageVer", String.valueOf(version));
    }

    public static String getRelationVersion() {
        String version = SharedPrefenceUtil.getString("relationVersion");
        // The relation version stays a string and falls back to "0" when missing or empty, as does
        // relationSEQ below.
        return StringUtils.isNullOrEmpty(version) ? "0" : version;
    }

    public static String getRelationSEQ() {
        String seq = SharedPrefenceUtil.getString("relationSEQ");
        return StringUtils.isNullOrEmpty(seq) ? "0" : seq;
    }
}
