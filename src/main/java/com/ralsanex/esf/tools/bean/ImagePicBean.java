/*
 * Holds one photo's fields as single strings rather than lists. It is Serializable, so it can be
 * passed in an Intent or Bundle.
 */
package com.ralsanex.esf.tools.bean;

import java.io.Serializable;

/**
 * 个人相册的一张图片
 */
public class ImagePicBean implements Serializable {
	private String url;
	private String md5;
	private String large;
	private String cdate;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getLarge() {
		return large;
	}

	public void setLarge(String large) {
		this.large = large;
	}

	public String getCdate() {
		return cdate;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
}
