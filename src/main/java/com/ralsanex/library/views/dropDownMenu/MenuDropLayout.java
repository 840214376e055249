/*
 * RelativeLayout that can keep a reference to a DropDownMenuBar, set through setMenuBar; otherwise
 * it behaves like a plain RelativeLayout.
 */
package com.ralsanex.library.views.dropDownMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MenuDropLayout extends RelativeLayout {

    private DropDownMenuBar menuBar;

    public MenuDropLayout(Context context) {
        super(context);
    }

    public MenuDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuBar(DropDownMenuBar menuBar) {
        this.menuBar = menuBar;
    }
}
