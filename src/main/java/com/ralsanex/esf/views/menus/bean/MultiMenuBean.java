/*
 * Describes one group of menu choices: a title, the list of choice beans, the grid's column count
 * and whether several choices may be selected together. setCustom turns on an extra range entry
 * and returns the same object, so it can be chained after the constructor. The child adapter then
 * reads the bounds, unit and key and writes back the last chosen values. Instances are
 * Serializable.
 */
package com.ralsanex.esf.views.menus.bean;

import java.io.Serializable;
import java.util.List;

public class MultiMenuBean<T extends BaseMenuBean> implements Serializable {

    private String title;
    private List<T> data;
    private int spanCount;
    private boolean multiSelected;

    private boolean useCustom;
    private int customMin;
    private int customMax;
    private String customUnit;
    /**
     * -1 marks no chosen value. If either field is -1, the child adapter starts the bar at default
     * points a quarter inside the bounds.
     */
    private int customLeftValue = -1;
    private int customRightValue = -1;
    private String customKey;

    public MultiMenuBean(String title, List<T> data, int spanCount) {
        // Single-select by default.
        this(title, data, spanCount, false);
    }

    public MultiMenuBean(String title, List<T> data, int spanCount, boolean multiSelected) {
        this.title = title;
        this.data = data;
        this.spanCount = spanCount;
        this.multiSelected = multiSelected;
    }

    /**
     * Passing -1 for leftVal or rightVal makes the bar start at the default quarter points.
     */
    public MultiMenuBean<T> setCustom(int min, int max, int leftVal, int rightVal, String unit, String key) {
        this.useCustom = true;
        this.customMin = min;
        this.customMax = max;
        this.customUnit = unit;
        this.customKey = key;
        this.customLeftValue = leftVal;
        this.customRightValue = rightVal;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list, which the adapters change in place by adding the custom entry and
     * flipping selection flags.
     */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean isMultiSelected() {
        return multiSelected;
    }

    public boolean isUseCustom() {
        return useCustom;
    }

    public int getCustomMin() {
        return customMin;
    }

    public int getCustomMax() {
        return customMax;
    }

    public String getCustomUnit() {
        return customUnit;
    }

    public int getCustomLeftValue() {
        return customLeftValue;
    }

    public void setCustomLeftValue(int customLeftValue) {
        this.customLeftValue = customLeftValue;
    }

    public int getCustomRightValue() {
        return customRightValue;
    }

    public void setCustomRightValue(int customRightValue) {
        this.customRightValue = customRightValue;
    }

    public String getCustomKey() {
        return customKey;
    }
}
