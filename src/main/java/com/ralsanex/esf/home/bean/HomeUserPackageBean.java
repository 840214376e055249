/*
 * Groups the current package with the full package list and a list of warning strings. Both lists
 * and the current package stay null until set, and the getters return the stored references.
 */
package com.ralsanex.esf.home.bean;

import java.util.List;

public class HomeUserPackageBean {
    private UserPackageBean currentpackage;
    private List<UserPackageBean> packages;
    private List<String> showwaring;

    public List<UserPackageBean> getPackages() {
        return packages;
    }

    public void setPackages(List<UserPackageBean> packages) {
        this.packages = packages;
    }

    public UserPackageBean getCurrentpackage() {
        return currentpackage;
    }

    public void setCurrentpackage(UserPackageBean currentpackage) {
        this.currentpackage = currentpackage;
    }

    public List<String> getShowwaring() {
        return showwaring;
    }

    public void setShowwaring(List<String> showwaring) {
        this.showwaring = showwaring;
    }

}
