/*
 * Root object for the home page response, grouping the user profile, share format, statistics, a
 * list of banners and a ConfigBean of feature switches. ConfigBean keeps nearly every switch and
 * limit as a String and nests one AdsBean. AdsBean is the only type here that implements
 * Serializable. Nothing is validated, and only three ConfigBean fields have defaults, so callers
 * read whatever the parser filled in and must handle null for anything absent.
 */
package com.ralsanex.esf.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageBean {

	/**
	 * Each of these five parts is independent and can be null when it was never set; the getters
	 * return the stored reference itself, not a copy.
	 */
	private HomePageUserBean user;
	private ShareFormatBean share_format;
	private HomePageStatisticsBean statistics;
	/**
	 * Stays null until setBanner is called, so check it before iterating.
	 */
	private List<HomePageBannerBean> banner;
	private ConfigBean config;

	public HomePageUserBean getUser() {
		return user;
	}

	public void setUser(HomePageUserBean user) {
		this.user = user;
	}

	public HomePageStatisticsBean getStatistics() {
		return statistics;
	}

	public void setStatistics(HomePageStatisticsBean statistics) {
		this.statistics = statistics;
	}

	public ShareFormatBean getShare_format() {
		return share_format;
	}

	public void setShare_format(ShareFormatBean share_format) {
		this.share_format = share_format;
	}

	public List<HomePageBannerBean> getBanner() {
		return banner;
	}

	public void setBanner(List<HomePageBannerBean> banner) {
		this.banner = banner;
	}

	/**
	 * Returns the same ConfigBean on each call, so changes made through its setters are seen by
	 * every holder of this page.
	 */
	public ConfigBean getConfig() {
		return config;
	}

	public void setConfig(ConfigBean config) {
		this.config = config;
	}

	/**
	 * Static nested holder of feature switches and limits. Values are strings such as "0" or "1",
	 * so compare them with equals rather than parsing, unless a number is needed.
	 */
	public static class ConfigBean {

		/**
		 * 是否经纪人和房源进行关联查找 0不需要
		 */
		private String is_all_plan;

		/**
		 * 是否显示热帖推荐小区 1显示
		 */
		private String is_pool_user;

		/**
		 * 咨询位置的菜单配置 1热帖 2房源 3关注
		 */
		private String is_gossip_focus;
		/**
		 * 是否直接展示二楼视频强弹,视频出现后即停止界面,狗币为支付 0代表否
		 */
		private String is_coinpay;
		private String is_gossip;// 只命中
		private String is_homevideoad;// 首页小视频广告
		private String is_goods;// 是否现场活动开启【0关闭1开启】
		private String is_uplayer;// 是否使用新的对外连接播放样式
		/**
		 * The four min and max durations are strings, so parse them to numbers before comparing.
		 * As text "9" sorts after "10", so a 9-second limit would look larger.
		 */
		private String video_house_min;// 房源发布要求的视频要求最短时间
		private String video_house_max;// 房源发布要求的视频要求最长时间
		private String video_home_min;// 首页发布视频的最短的时间
		private String video_home_max;// 首页视频最长时间
		private String is_homeanchor;// 首页主播直播的锚点
		private String is_housead;// 是否开启房源广告
		private String trustactiv_img;// 首页 p2p签约力度最大活动banner
		private String is_trustactiv;// 是否开启首页 p2p签约力度最大活动
		private String trustactiv_url;// 首页 p2p签约力度最大活动连接
		private String vedio_tips;// 房源视频发布 上传视频时有流量播放浮层提示文字
		/**
		 * 是否检查是否上传到视频
		 */
		private String is_entrust = "";

		/**
		 * 超B房源标签
		 */
		private String opt_house_tag = "";
		/**
		 * 热招房源标签
		 */
		private String opt_rzhouse_tag = "";
		private String styles;
		/**
		 * Null until setAds is called, so guard before reading type, img or url.
		 */
		private AdsBean ads;

		/**
		 * The constructor does nothing, so every field keeps its declared default until a setter
		 * runs.
		 */
		public ConfigBean() {
		}

		/**
		 * This getter, getOpt_rzhouse_tag and getIs_entrust return "" rather than null when the
		 * value is never set, because those three fields start as empty strings; the other
		 * switches start null.
		 */
		public String getOpt_house_tag() {
			return opt_house_tag;
		}

		public void setOpt_house_tag(String opt_house_tag) {
			this.opt_house_tag = opt_house_tag;
		}

		public String getOpt_rzhouse_tag() {
			return opt_rzhouse_tag;
		}

		public void setOpt_rzhouse_tag(String opt_rzhouse_tag) {
			this.opt_rzhouse_tag = opt_rzhouse_tag;
		}


		public String getIs_all_plan() {
			return is_all_plan;
		}

		public void setIs_all_plan(String is_all_plan) {
			this.is_all_plan = is_all_plan;
		}

		public String getIs_pool_user() {
			return is_pool_user;
		}

		public void setIs_pool_user(String is_pool_user) {
			this.is_pool_user = is_pool_user;
		}

		public String getIs_gossip_focus() {
			return is_gossip_focus;
		}

		public void setIs_gossip_focus(String is_gossip_focus) {
			this.is_gossip_focus = is_gossip_focus;
		}


		public String getIs_coinpay() {
			return is_coinpay;
		}

		public void setIs_coinpay(String is_coinpay) {
			this.is_coinpay = is_coinpay;
		}

		public String getIs_gossip() {
			return is_gossip;
		}

		public void setIs_gossip(String is_gossip) {
			this.is_gossip = is_gossip;
		}

		public String getIs_homevideoad() {
			return is_homevideoad;
		}

		public void setIs_homevideoad(String is_homevideoad) {
			this.is_homevideoad = is_homevideoad;
		}

		public String getIs_goods() {
			return is_goods;
		}

		public void setIs_goods(String is_goods) {
			this.is_goods = is_goods;
		}

		public String getIs_uplayer() {
			return is_uplayer;
		}

		public void setIs_uplayer(String is_uplayer) {
			this.is_uplayer = is_uplayer;
		}

		public String getVideo_house_min() {
			return video_house_min;
		}

		public void setVideo_house_min(String video_house_min) {
			this.video_house_min = video_house_min;
		}

		public String getVideo_house_max() {
			return video_house_max;
		}

		public void setVideo_house_max(String video_house_max) {
			this.video_house_max = video_house_max;
		}

		public String getVideo_home_min() {
			return video_home_min;
		}

		public void setVideo_home_min(String video_home_min) {
			this.video_home_min = video_home_min;
		}

		public String getVideo_home_max() {
			return video_home_max;
		}

		public void setVideo_home_max(String video_home_max) {
			this.video_home_max = video_home_max;
		}

		public String getIs_homeanchor() {
			return is_homeanchor;
		}

		public void setIs_homeanchor(String is_homeanchor) {
			this.is_homeanchor = is_homeanchor;
		}

		public String getIs_housead() {
			return is_housead;
		}

		public void setIs_housead(String is_housead) {
			this.is_housead = is_housead;
		}

		public String getTrustactiv_img() {
			return trustactiv_img;
		}

		public void setTrustactiv_img(String trustactiv_img) {
			this.trustactiv_img = trustactiv_img;
		}

		public String getVedio_tips() {
			return vedio_tips;
		}

		public void setVedio_tips(String vedio_tips) {
			this.vedio_tips = vedio_tips;
		}

		public String getTrustactiv_url() {
			return trustactiv_url;
		}

		public void setTrustactiv_url(String trustactiv_url) {
			this.trustactiv_url = trustactiv_url;
		}

		public String getIs_trustactiv() {
			return is_trustactiv;
		}

		public void setIs_trustactiv(String is_trustactiv) {
			this.is_trustactiv = is_trustactiv;
		}

		public String getStyles() {
			return styles;
		}

		public void setStyles(String styles) {
			this.styles = styles;
		}

		public AdsBean getAds() {
			return ads;
		}

		public void setAds(AdsBean ads) {
			this.ads = ads;
		}

		public String getIs_entrust() {
			return is_entrust;
		}

		public void setIs_entrust(String is_entrust) {
			this.is_entrust = is_entrust;
		}
	}

	/**
	 * Static nested and Serializable, so an ad can be serialized on its own without the enclosing
	 * page bean, which is not Serializable.
	 */
	public static class AdsBean implements Serializable {
		private String type;
		private String img;
		private String url;
		/**
		 * An int, so a missing value reads as 0 rather than null, unlike the string fields beside
		 * it.
		 */
		private int sect;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getSect() {
			return sect;
		}

		public void setSect(int sect) {
			this.sect = sect;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
