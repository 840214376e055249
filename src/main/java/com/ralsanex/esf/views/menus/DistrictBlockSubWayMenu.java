/*
 * A three-column menu with a district tab and a subway tab; the left and right keys depend on the
 * tab: "district" and "block" for the first group, "line" and "station" for the second.
 */
package com.ralsanex.esf.views.menus;

import com.ralsanex.esf.utils.SearchParams;
import com.ralsanex.esf.views.menus.bean.DistrictBlockBean;

import java.util.Arrays;
import java.util.List;

public class DistrictBlockSubWayMenu extends CustomTreeMenu {

    public DistrictBlockSubWayMenu() {
    }

    /**
     * Titles and groups are given in the same order, so index 0 is the district group and index 1
     * the subway group.
     */
    public DistrictBlockSubWayMenu(final List<DistrictBlockBean> districtBlockBean, final List<DistrictBlockBean> subWayBean) {
        init("区域", new TreeMenuInitInterface() {
            @Override
            public List<String> getChildTitles() {
                return Arrays.asList("区域", "地铁");
            }

            @Override
            public List<List<DistrictBlockBean>> getDataList() {
                return Arrays.asList(districtBlockBean, subWayBean);
            }

            // The index is the caller's original one. Example: if the district list is empty, init
            // drops it, the subway group becomes tab 0, toCallerIndex(0) gives 1, and the key is
            // still "line".
            @Override
            public String getLeftResultKey(int index) {
                return index == 0 ? "district" : "line";
            }

            @Override
            public String getRightResultKey(int index) {
                return index == 0 ? "block" : "station";
            }
        });
    }

    /**
     * Delegates unchanged to the parent's code check.
     */
    @Override
    public boolean checkCodeInParams(SearchParams searchParams, String nowCode, String mCurrentText) {
        return super.checkCodeInParams(searchParams, nowCode, mCurrentText);
    }
}
