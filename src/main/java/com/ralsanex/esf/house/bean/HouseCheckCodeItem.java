/*
 * Holds a check code together with its QR image's URL, upload checksum and local file path, all as
 * strings.
 */
package com.ralsanex.esf.house.bean;

public class HouseCheckCodeItem {
    private String check_code;//提交后返回的二维码id
    private String qr_url;//提交后返回的二维码在线连接
    private String qr_upload_md5;//图片md5
    private String qr_file_path;//本地图片路径

    /**
     * Leaves every field null.
     */
    public HouseCheckCodeItem() {
    }
    /**
     * Does not set qr_file_path, which stays null until setQr_file_path is called.
     */
    public HouseCheckCodeItem(String check_code, String qr_url, String qr_upload_md5) {
        this.check_code = check_code;
        this.qr_url = qr_url;
        this.qr_upload_md5 = qr_upload_md5;
    }

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    public String getQr_upload_md5() {
        return qr_upload_md5;
    }

    public void setQr_upload_md5(String qr_upload_md5) {
        this.qr_upload_md5 = qr_upload_md5;
    }

    public String getQr_file_path() {
        return qr_file_path;
    }

    public void setQr_file_path(String qr_file_path) {
        this.qr_file_path = qr_file_path;
    }
    /**
     * Resets the URL, path and checksum to empty strings rather than null and keeps check_code, so
     * after clear those three getters return "" while check_code keeps its value.
     */
    public void clear(){
        qr_url="";
        qr_file_path="";
        qr_upload_md5="";

    }
}
