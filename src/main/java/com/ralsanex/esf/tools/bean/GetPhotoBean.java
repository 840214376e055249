/*
 * Groups a day's photos as parallel lists. PhotoAdapter reads md5 with the same index as the grid
 * cell, and PhotoListCallback counts a group's photos by its url list.
 */
package com.ralsanex.esf.tools.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人相册一天的一组图片(photo/list): 上传时间(秒), 各图的地址、md5 和大图地址, 三个列表一一对应
 */
public class GetPhotoBean implements Serializable {
	/**
	 * A string of seconds; PhotoAdapter multiplies it by 1000 before formatting.
	 */
	private String cdate;
	private List<String> url;
	private List<String> md5;
	private List<String> large;

	public String getCdate() {
		return cdate;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public List<String> getUrl() {
		return url;
	}

	public void setUrl(List<String> url) {
		this.url = url;
	}

	public List<String> getMd5() {
		return md5;
	}

	public void setMd5(List<String> md5) {
		this.md5 = md5;
	}

	public List<String> getLarge() {
		return large;
	}

	public void setLarge(List<String> large) {
		this.large = large;
	}
}
