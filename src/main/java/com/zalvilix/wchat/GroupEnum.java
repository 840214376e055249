/*
 * Holds the option sets for joining groups, on/off switches, member auditing and group message
 * handling.
 */
package com.zalvilix.wchat;

public class GroupEnum {

    public enum AddGroupApply {
        yes, no, not_allowed
    }

    public enum SwitchType {
        none,
        yes,
        no
    }

    public enum MemberAuditType {
        none,
        user,
        email
    }

    public enum GroupMsgSetType {
        Remind,   //提醒
        NoPush,   //不推送
        Ignore    //忽略
    }
}
