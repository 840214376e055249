/*
 * Menu bean that adds a list of child menu beans, named block, to the fields inherited from
 * BaseMenuBean.
 */
package com.ralsanex.esf.tools.bean;

import com.ralsanex.esf.views.menus.bean.BaseMenuBean;

import java.util.List;

public class CityDistrictBlockBean extends BaseMenuBean {
	private List<BaseMenuBean> block;

	public List<BaseMenuBean> getBlock() {
		return block;
	}

	public void setBlock(List<BaseMenuBean> block) {
		this.block = block;
	}

}
