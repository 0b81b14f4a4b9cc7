package com.dradevel.sdk.milusdk.widget;

import android.content.Context;
import android.content.res.Resources;

/**
 * Hands out the Resources that the SDK's own images are read from.
 */
public class ReflectResource {
    private static ReflectResource instance;
    private Resources resources;

    // One shared instance, holding the resources of the context most recently given.
    public static ReflectResource getInstance(Context context) {
        if (instance == null) {
            instance = new ReflectResource();
        }
        // Replaced on every call, even when the instance already existed.
        instance.resources = context.getResources();
        return instance;
    }

    /**
     * Resources of the most recent getInstance caller, not necessarily of whoever reads them.
     */
    public Resources getResource() {
        return resources;
    }
}
