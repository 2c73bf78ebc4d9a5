/*
 * Holds one dashboard option as a label string, an int icon value and a path string, through plain
 * getters and setters with no checks, so unset fields stay null or 0.
 */
package com.zennotia.feedcalc.model;

public class DashboardModel {
    private String optionLabel;
    private int optionIcon;
    private String activityPath;

    public String getOptionLabel() {
        return optionLabel;
    }

    public void setOptionLabel(String optionLabel) {
        this.optionLabel = optionLabel;
    }

    public int getOptionIcon() {
        return optionIcon;
    }

    public void setOptionIcon(int optionIcon) {
        this.optionIcon = optionIcon;
    }

    public String getActivityPath() {
        return activityPath;
    }

    public void setActivityPath(String activityPath) {
        this.activityPath = activityPath;
    }
}
