package com.dradevel.sdk.milusdk.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the context's package, so the SDK needs no R class.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    public static int getMipapId(Context context, String name) {
        return getIdByName(context, name, "mipmap");
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, name, "string");
    }

    /**
     * Gives 0 when no resource of that name and type exists. The lookup uses the context's
     * package, so the app must carry the SDK's resources under these names.
     */
    private static int getIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
