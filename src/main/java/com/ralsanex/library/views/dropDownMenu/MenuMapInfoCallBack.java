/*
 * Lets a menu report the map status matching its current selection.
 */
package com.ralsanex.library.views.dropDownMenu;

import com.baidu.mapapi.map.MapStatus;

public interface MenuMapInfoCallBack {
    MapStatus getSelectedMapStatus(DropDownMenuBase dropDownMenuBase);
}
