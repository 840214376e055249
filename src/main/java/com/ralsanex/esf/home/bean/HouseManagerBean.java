/*
 * Serializable house-management data: a cancel flag, a company short name, a list of
 * RenZhengHouseBean, a RecCountBean and a GiverzBean. GiverzBean's GiverzChildBean holds the
 * display mode and countdown also seen in GiftzBean. The gift types are non-static inner classes,
 * so each instance carries a hidden reference to its enclosing object.
 */
package com.ralsanex.esf.home.bean;

import java.io.Serializable;
import java.util.List;

public class HouseManagerBean implements Serializable {
	private String tuiguang_cancel;   //信息流广告显示

	private GiverzBean gift;
	private List<RenZhengHouseBean> renzhenglist;
	private RecCountBean recCount;
	private String companyshort;

	public String getTuiguang_cancel() {
		return tuiguang_cancel;
	}

	public void setTuiguang_cancel(String tuiguang_cancel) {
		this.tuiguang_cancel = tuiguang_cancel;
	}

	public GiverzBean getGift() {
		return gift;
	}

	public void setGift(GiverzBean gift) {
		this.gift = gift;
	}

	public List<RenZhengHouseBean> getRenzhenglist() {
		return renzhenglist;
	}

	public void setRenzhenglist(List<RenZhengHouseBean> renzhenglist) {
		this.renzhenglist = renzhenglist;
	}

	public RecCountBean getRecCount() {
		return recCount;
	}

	public void setRecCount(RecCountBean recCount) {
		this.recCount = recCount;
	}

	public String getCompanyshort() {
		return companyshort;
	}

	public void setCompanyshort(String companyshort) {
		this.companyshort = companyshort;
	}

	/**
	 * Creating one in code needs an outer instance, as manager.new GiverzBean(); serializing it
	 * also serializes that enclosing manager.
	 */
	public class GiverzBean implements Serializable {
		private String advs_house;//房源自带小视频广告 0关闭 1开启 2代表 展示蓝色
		private String giverz;    //建模看房免费次数 开启0关闭

		/**
		 * Nested one level deeper, so constructing it takes gift.new GiverzChildBean() on an
		 * existing GiverzBean.
		 */
		public class GiverzChildBean implements Serializable {
			private String showset;    //0:不显示 1：只开启一次 2：循环开启
			private String lasttime;    //剩余时间 秒  0时 不显示状态

			public GiverzChildBean() {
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

		/**
		 * Null until setGiverz_set is called, so guard before reading showset or lasttime.
		 */
		private GiverzChildBean giverz_set;

		public GiverzBean() {
		}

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

		public GiverzChildBean getGiverz_set() {
			return giverz_set;
		}

		public void setGiverz_set(GiverzChildBean giverz_set) {
			this.giverz_set = giverz_set;
		}
	}
}
