package com.dradevel.sdk.milusdk.widget;

import android.app.Activity;

/**
 * Keeps the one floating ball that the SDK shows.
 */
public class FloatingViewManager {
    private static FloatingViewManager instance;
    private Activity mContext;
    private FloatingBall floatingBall;

    /**
     * Made on first use, and the same instance holds for the process.
     */
    public static FloatingViewManager getInstance() {
        if (instance == null) {
            instance = new FloatingViewManager();
        }
        return instance;
    }

    public Activity getmContext() {
        return mContext;
    }

    public void setmContext(Activity context) {
        mContext = context;
    }

    /**
     * Shows the ball over the activity at x, y, on its UI thread; a ball already shown there stays
     * as it is, and a hidden one is replaced by a new one.
     */
    public void showSuspensionBall(final Activity activity, final int x, final int y) {
        // Posted to the UI thread, because the ball is a view added to the activity's window.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A ball belonging to another activity is also replaced, so the shown ball always
                // belongs to the activity passed in.
                if (floatingBall == null || floatingBall.isHide() || floatingBall.getContext() != activity) {
                    floatingBall = new FloatingBall(activity);
                    floatingBall.show(x, y);
                }
            }
        });
    }
}
