/*
 * Keeps one shared instance that records the current activity and starts the floating button.
 * showFloat downloads the configured icon on a worker thread, and the callback caches the result
 * in SpUtil. It then asks FloatingViewManager to show the button at the left edge, one sixth of
 * the way down the screen. showWindow only gives FloatingViewManager an activity when it has none
 * yet.
 */
package com.dradevel.sdk.milusdk.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;

import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.BitmapCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HelperControl {
    private Bitmap bitmap;
    private static HelperControl _instance;
    private Activity context;

    /**
     * The instance is created lazily on first call, with no synchronization.
     */
    public static HelperControl getInstance() {
        if (_instance == null) {
            _instance = new HelperControl();
        }
        return _instance;
    }


    public void showWindow(Activity activity) {
        this.context = activity;
        if (FloatingViewManager.getInstance().getmContext() == null) {
            FloatingViewManager.getInstance().setmContext(context);
        }
    }

    public void showFloat(Activity activity) {
        context = activity;
        // Runs only while SpUtil.isShowBall() is false; the callback writes false again, so this
        // path leaves the flag unchanged.
        if (!SpUtil.isShowBall()) {//判断是否是第一次打开浮动按钮
            returnBitMap(DataUtil.getGeneral(context).getIcon(), new BitmapCallBack() {
                @Override
                public void getCallBack(Bitmap bitmap) {
                    // This runs on the download thread and also on failure, with a null bitmap;
                    // FloatingBall then falls back to its bundled icon.
                    SpUtil.initSharedPreferences(context);
                    SpUtil.setShowBall(false);
                    SpUtil.setBitmap(bitmap);
                    FloatingViewManager.getInstance().showSuspensionBall(context, 0, ScreenUtl.getInstance(context).getScreenHeight() / 6);
                }
            });

        }
    }


    public void returnBitMap(final String url, final BitmapCallBack bitmapCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread gets a Looper so callback code that needs one, such as a
                // Handler, can run here. loop() after a successful decode then keeps the thread
                // alive to serve it.
                Looper.prepare();
                URL imageurl = null;

                try {
                    imageurl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Log.e("dasdasdas1", e.toString());
                }
                if (imageurl == null) {
                    bitmapCallBack.getCallBack(null);
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null when the data is not an image, and that null is
                    // passed on to the callback.
                    bitmap = BitmapFactory.decodeStream(is);
                    Log.e("dasdasdas2", String.valueOf(bitmap));
                    bitmapCallBack.getCallBack(bitmap);
                    is.close();
                    Looper.loop();
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmapCallBack.getCallBack(null);
                    Log.e("dasdasdas2", e.toString());
                }
            }
        }).start();
    }

}
