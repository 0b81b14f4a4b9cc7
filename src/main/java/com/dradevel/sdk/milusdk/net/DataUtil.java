/*
 * Builds a General from the string resources platform_url and ball_icon, found by name. A missing
 * name gives id 0, and getString then throws Resources.NotFoundException.
 */
package com.dradevel.sdk.milusdk.net;

import android.content.Context;

import com.dradevel.sdk.milusdk.bean.General;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

/**
 * Reads the SDK's settings from its resources (values/config.xml).
 */
public class DataUtil {

    public static General getGeneral(Context context) {
        return new General(context.getString(ResourceUtil.getStringId(context, "platform_url")),
                context.getString(ResourceUtil.getStringId(context, "ball_icon")));
    }
}
