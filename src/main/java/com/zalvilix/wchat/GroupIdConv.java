/*
 * Maps a plain id to the G$id$1 group form and back.
 */
package com.zalvilix.wchat;

public class GroupIdConv { 
    public static String gidTouid(String gid) {
        return gid.split("\\$")[1];
    }
    
    public static String uidTogid(String uid) {
        return "G$" + uid + "$" + "1";
    } 

}
