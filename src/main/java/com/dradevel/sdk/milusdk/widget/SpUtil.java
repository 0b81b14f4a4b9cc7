package com.dradevel.sdk.milusdk.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

/**
 * The floating ball's state: whether it is shown and its last position, saved in preferences, and
 * its downloaded icon, kept while the process lives. Until initSharedPreferences is called,
 * isShowBall answers false.
 */
public class SpUtil {
    private static SharedPreferences sp;
    /**
     * Static, so the icon outlives activities and every ball shares it.
     */
    private static Bitmap bitmap;

    public static void initSharedPreferences(Context context) {
        sp = context.getSharedPreferences("floating_ball", Context.MODE_PRIVATE);
    }

    public static boolean isShowBall() {
        return sp != null && sp.getBoolean("showBall", false);
    }

    public static void setShowBall(boolean showBall) {
        // Setters need initSharedPreferences first, since sp is null before it. apply writes in
        // the background, yet the same preferences read the new value at once.
        sp.edit().putBoolean("showBall", showBall).apply();
    }

    public static void setFloatingX(int x) {
        sp.edit().putInt("floatingX", x).apply();
    }

    public static void setFloatingY(int y) {
        sp.edit().putInt("floatingY", y).apply();
    }

    public static void setBitmap(Bitmap icon) {
        bitmap = icon;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }
}
