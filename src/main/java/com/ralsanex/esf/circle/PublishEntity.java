/*
 * Holds one draft post as a Serializable object: text, a community, lists of videos, tags, houses,
 * circles and images, a feed item and a publish type, with a random UUID created per instance. The
 * three getters turn a list into one request value by joining each non-empty server path, tag id
 * or circle gid with "|", skipping empty entries; an empty or all-empty list yields "".
 */
package com.ralsanex.esf.circle;

import android.text.TextUtils;

import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.bean.CircleBean;
import com.ralsanex.esf.circle.bean.TopicConfigBean;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.house.bean.CommunityBean;
import com.ralsanex.esf.house.bean.VideoHouseListBean;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.enums.PublishType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PublishEntity implements Serializable{
	public String title = "";
	public String content = "";
	public CommunityBean communityBean;
	public List<VideoHouseListBean> videoData = new ArrayList<>();
	public List<TopicConfigBean.TagBean> tagData = new ArrayList<>();
	public List<RenZhengHouseBean> houseData = new ArrayList<>();
	public List<CircleBean> circleData = new ArrayList<>();
	public BaseDataBean feedData;
	public PublishType publishType;

	public List<MediaEntity> listImg = new ArrayList<>();
	public String date;
	/**
	 * Set once when the object is built; a deserialized copy keeps the serialized value instead of
	 * drawing a new UUID.
	 */
	public String publishId = UUID.randomUUID().toString();

	/**
	 * Example: images whose server paths are "a", "" and "b" give "a|b"; images not yet uploaded
	 * have no server path and are left out.
	 */
	public String getImgParams() {
		StringBuilder parmas = new StringBuilder();
		for (int i = 0; i < listImg.size(); i++){
			if (!TextUtils.isEmpty(listImg.get(i).getServerPath())){
				// The separator is added only when something is already written, so skipped
				// entries never produce a leading or doubled "|".
				if (parmas.length() > 0)
					parmas.append("|");
				parmas.append(listImg.get(i).getServerPath());
			}

		}
		return parmas.toString();
	}

	/**
	 * Same joining rule as getImgParams, applied to tag ids.
	 */
	public String getTagParams() {
		StringBuilder parmas = new StringBuilder();
		for (int i = 0; i < tagData.size(); i++){
			if (!TextUtils.isEmpty(tagData.get(i).getId())){
				if (parmas.length() > 0)
					parmas.append("|");
				parmas.append(tagData.get(i).getId());
			}

		}
		return parmas.toString();
	}

	/**
	 * Same joining rule, applied to circle gids.
	 */
	public String getCircleParams() {
		StringBuilder parmas = new StringBuilder();
		for (int i = 0; i < circleData.size(); i++){
			if (!TextUtils.isEmpty(circleData.get(i).getGid())){
				if (parmas.length() > 0)
					parmas.append("|");
				parmas.append(circleData.get(i).getGid());
			}

		}
		return parmas.toString();
	}

}
