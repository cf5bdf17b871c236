/*
 * Holds a tab label; ZTabLayout uses tabName as the tab's text.
 */
package com.lannovia.recordinterest.widget.mlayout;

/**
 * 频道标签
 */
public class ChannelBean {

    private String tabName;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
