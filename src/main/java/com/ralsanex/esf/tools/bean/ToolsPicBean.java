/*
 * Stores only a file path string.
 */
package com.ralsanex.esf.tools.bean;

import java.io.Serializable;

/**
 * 一张本地图片(SD 卡上的路径)
 */
public class ToolsPicBean implements Serializable {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
