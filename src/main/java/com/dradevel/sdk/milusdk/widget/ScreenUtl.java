package com.dradevel.sdk.milusdk.widget;

import android.content.Context;

/**
 * Screen sizes in pixels and dp conversion, from the context's display metrics.
 */
public class ScreenUtl {
    private static ScreenUtl instance;
    private Context mContext;

    // One shared instance, working in the context most recently given.
    public static ScreenUtl getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtl();
        }
        instance.mContext = context;
        return instance;
    }

    /**
     * Read anew on each call, so the values follow a rotation.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int dip2px(int dp) {
        // Rounds to the nearest pixel. Example: 3dp at density 1.5 is 4.5, plus 0.5 gives 5px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenHeight() {
        return getHeight(mContext);
    }
}
