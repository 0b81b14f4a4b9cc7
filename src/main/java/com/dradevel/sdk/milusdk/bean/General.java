package com.dradevel.sdk.milusdk.bean;

/**
 * The SDK's general settings: the platform server's base address and the ball icon's address.
 */
public class General {
    private final String url;
    private final String icon;

    /**
     * url is joined directly with paths like "activity/list", so it has to end with a slash.
     */
    public General(String url, String icon) {
        this.url = url;
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
