/*
 * Plain holder for five playback-auth fields, with no sign or https flag; toString renders all
 * five on one line, quoting the string values.
 */
package com.ralsanex.szb.vodplay;

public class SZBPlayerAuthParam {
    public  String  appId;
    public  String  fileId;
    public  String  timeout;
    public  int     exper;
    public  String  us;

    @Override
    public String toString() {
        return "SZBPlayerAuthParam{" +
                "appId='" + appId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", timeout='" + timeout + '\'' +
                ", exper=" + exper +
                ", us='" + us + '\'' +
                '}';
    }
}
