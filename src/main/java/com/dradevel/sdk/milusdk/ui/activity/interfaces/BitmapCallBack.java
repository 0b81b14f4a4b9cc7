package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import android.graphics.Bitmap;

/**
 * Receives a downloaded image, or null when the download failed.
 */
public interface BitmapCallBack {
    /**
     * A response that is no image also counts as a failure and gives null.
     */
    void getCallBack(Bitmap bitmap);
}
