/*
 * Serializable holder for four string settings: a house video ad switch, a free-count switch, a
 * display mode and a remaining-seconds countdown, each stored and returned unchanged.
 */
package com.ralsanex.esf.home.bean;

import java.io.Serializable;

public class GiftzBean implements Serializable {
	private String advs_house;//房源自带小视频广告 0关闭 1开启 2代表 展示蓝色
	private String giverz;    //建模看房免费次数 开启0关闭
	private String showset;    //0:不显示 1：只开启一次 2：循环开启
	/**
	 * Seconds arrive as text, so parse them before doing arithmetic.
	 */
	private String lasttime;    //剩余时间 秒  0时 不显示状态

	public String getAdvs_house() {
		return advs_house;
	}

	public void setAdvs_house(String advs_house) {
		this.advs_house = advs_house;
	}

	public String getGiverz() {
		return giverz;
	}

	public void setGiverz(String giverz) {
		this.giverz = giverz;
	}

	public String getShowset() {
		return showset;
	}

	public void setShowset(String showset) {
		this.showset = showset;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}
}
