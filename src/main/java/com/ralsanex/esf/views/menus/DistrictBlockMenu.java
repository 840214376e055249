/*
 * A two-column district menu: one group with no tab titles, where a left choice is reported under
 * "district" and a right choice under "block".
 */
package com.ralsanex.esf.views.menus;

import com.ralsanex.esf.utils.SearchParams;
import com.ralsanex.esf.views.menus.bean.DistrictBlockBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DistrictBlockMenu extends CustomTreeMenu {

    /**
     * Does not call init, so nothing is configured by this constructor.
     */
    public DistrictBlockMenu() {
    }

    /**
     * The given list becomes the only group, and the empty title list keeps the tab column hidden.
     */
    public DistrictBlockMenu(final List<DistrictBlockBean> optionListBean) {

        init("区域", new TreeMenuInitInterface() {

            @Override
            public List<String> getChildTitles() {
                return new ArrayList<>();
            }

            @Override
            public List<List<DistrictBlockBean>> getDataList() {
                return Collections.singletonList(optionListBean);
            }

            @Override
            public String getLeftResultKey(int index) {
                return "district";
            }

            @Override
            public String getRightResultKey(int index) {
                return "block";
            }
        });
    }

    /**
     * Matches exactly as the parent class does.
     */
    @Override
    public boolean checkCodeInParams(SearchParams searchParams, String nowCode, String mCurrentText) {
        return super.checkCodeInParams(searchParams, nowCode, mCurrentText);
    }
}
