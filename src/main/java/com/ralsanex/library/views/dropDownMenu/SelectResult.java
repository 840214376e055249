/*
 * Value object that bundles one menu's selected items, an optional map status and the class of the
 * menu they came from. The menu constructor reads the current selection and asks for a map status
 * only when the menu implements MenuMapInfoCallBack, otherwise leaving it null.
 */
package com.ralsanex.library.views.dropDownMenu;

import android.text.TextUtils;

import com.baidu.mapapi.map.MapStatus;

import java.util.List;

public class SelectResult {
    private List<SelectItem> result;
    private MapStatus mapStatus;
    private Class from;

    public SelectResult(List<SelectItem> selectResult, Class from) {
        this(selectResult, null, from);
    }

    public SelectResult(DropDownMenuBase menuBase) {
        // Holds the menu's own list, so a later clear on that menu, which empties the list in
        // place, also empties this result.
        this(menuBase.getSelectedValues(), menuBase instanceof MenuMapInfoCallBack ? ((MenuMapInfoCallBack) menuBase).getSelectedMapStatus(menuBase) : null, menuBase.getClass());
    }

    public SelectResult(List<SelectItem> result, MapStatus mapStatus, Class from) {
        this.result = result;
        this.mapStatus = mapStatus;
        this.from = from;
    }

    public Class getFrom() {
        return from;
    }

    public void setFrom(Class from) {
        this.from = from;
    }

    public List<SelectItem> getResult() {
        return result;
    }

    public void setResult(List<SelectItem> result) {
        this.result = result;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // Joins item values with "-", with no separator before the first, so values "a" and "b"
        // give "a-b" and an empty list gives "".
        for (SelectItem selectItem : result) {
            s.append(TextUtils.isEmpty(s) ? "" : "-").append(selectItem.getValue());
        }

        return s.toString();
    }
}
