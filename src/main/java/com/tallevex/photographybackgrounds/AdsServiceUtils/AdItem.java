/*
 * Holds one app entry: a name, a package name and an icon string, which AdsIconAdapter hands to
 * Glide to load. The static setAllItems replaces the shared list with the caller's own list object
 * rather than a copy of it.
 */
package com.tallevex.photographybackgrounds.AdsServiceUtils;

import java.util.ArrayList;

public class AdItem {

    private static ArrayList<AdItem> allItems = new ArrayList<>();

    private String appName;
    private String packageName;
    private String appIcon;

    public static void setAllItems(ArrayList<AdItem> items) {
        allItems = items;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
