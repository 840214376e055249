/*
 * Receives every menu's result, the changed result, and a title.
 */
package com.ralsanex.library.views.dropDownMenu;

import java.util.List;

public interface OnMenusChangedListener {
    void onMenusChanged(List<SelectResult> result, SelectResult changedResult, String title);
}
