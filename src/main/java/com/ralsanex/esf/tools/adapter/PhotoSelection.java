/*
 * Keeps a single static list of selected photo keys. This list is read by PhotoAdapter for alpha
 * and cleared by PhotoDeleteCallback after a delete.
 */
package com.ralsanex.esf.tools.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册(旧)里选中待删的图片(按 md5), 整个相册共用一份; 选中第一张时进入删除模式
 */
public class PhotoSelection {

	private static final List<String> selectedPhoto = new ArrayList<String>();

	public static List<String> getSelectedPhoto() {
		return selectedPhoto;
	}

	/**
	 * 选中或取消一张图
	 */
	static void toggle(String photoKey, PhotoSelectListener listener) {
		// remove returns false when the key was absent, so the key is added only then and never
		// appears twice through toggle.
		if (!selectedPhoto.remove(photoKey)) {
			selectedPhoto.add(photoKey);
			// The listener runs only when the size becomes 1, so later selections and deselections
			// do not call it.
			if (selectedPhoto.size() == 1) {
				listener.showPictureMode();
			}
		}
	}

	public interface PhotoSelectListener {
		void showPictureMode();
	}
}
