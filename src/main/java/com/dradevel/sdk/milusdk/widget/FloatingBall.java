/*
 * Draws a round floating button as its own application-type window, added, moved and removed
 * through the WindowManager by changing its LayoutParams. When idle it docks half off the left or
 * right screen edge (toSide); a Handler message posted 2 seconds after a touch or an undock does
 * the docking. Touch events drag the button by the pointer's movement, clamped to the screen. On
 * release it picks a side, saves the position through SpUtil, and suppresses the click when the
 * pointer moved. A click on a docked button pulls it back on screen; otherwise it opens MyCenter.
 * The WindowManager reference is static, so hide() clears it for every instance.
 */
package com.dradevel.sdk.milusdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.ui.activity.MyCenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

@SuppressLint("NewApi")
public class FloatingBall extends View {

    /**
     * Message code for the delayed dock; HIDETIME is the delay in milliseconds.
     */
    private static final int TO_SIDE = 2;   // 靠边隐藏
    private static final long HIDETIME = 2000;  // 隐藏时间
    public int screenWidth;
    public int screenHeight;                // 屏幕高宽
    /**
     * These defaults are replaced in init with 60dp converted to pixels; height always equals
     * width.
     */
    public int width = 150;
    public int height = 150;
    /**
     * Updated on each applied move, so it holds the last pointer position, not the press position.
     */
    float startX;
    float startY;                            // 点击位置
    /**
     * Raw pointer position at press, kept to tell a drag from a click on release.
     */
    float tempX;
    float tempY;
    private Context mContext;
    private ScreenUtl screenUtl;
    /**
     * True while the button sits half off an edge; a click then undocks instead of opening
     * MyCenter.
     */
    private boolean isSide = false;
    private boolean isLeft = true;  //是否隐藏在左侧
    private boolean isHide = true;
    private Paint ballPaint;                //画笔
    private Bitmap bitmap;                  // 悬浮球图片
    private static WindowManager windowManager;
    private WindowManager.LayoutParams suspensionBallParams;        // layoutParam
    private Rect rect;
    private int paramX;
    private ReflectResource resource;

    public FloatingBall(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenUtl = ScreenUtl.getInstance(mContext);
        screenWidth = ScreenUtl.getWidth(mContext);
        screenHeight = ScreenUtl.getHeight(mContext);
        Log.e("asdasdasd", screenWidth + "");
        Log.e("asdasdasd", screenWidth + "");
        width = screenUtl.dip2px(60);
        height = width;
        // The params are built once per instance. FLAG_LAYOUT_NO_LIMITS lets x go negative so the
        // button can hang half off screen, and NOT_FOCUSABLE leaves key input to the activity
        // below.
        if (suspensionBallParams == null) {
            suspensionBallParams = new WindowManager.LayoutParams();
            suspensionBallParams.width = width;
            suspensionBallParams.height = height;
            suspensionBallParams.gravity = Gravity.TOP | Gravity.START;
            suspensionBallParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            suspensionBallParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            suspensionBallParams.format = PixelFormat.RGBA_8888;
        }

        ballPaint = new Paint();
        resource = ReflectResource.getInstance(context);
        //加载图片
        Bitmap src = null;
        // With no icon configured the bundled view_icon is used. Otherwise the bitmap cached in
        // SpUtil is used, with view_icon as the fallback when none is cached.
        if (TextUtils.isEmpty(DataUtil.getGeneral(mContext).getIcon())) {
            src = BitmapFactory.decodeResource(resource.getResource(), ResourceUtil.getMipapId(mContext, "view_icon"));
        } else {
            try {
                if (SpUtil.getBitmap() != null) {
                    src = SpUtil.getBitmap();
                } else {
                    src = BitmapFactory.decodeResource(resource.getResource(), ResourceUtil.getMipapId(mContext, "view_icon"));
                }
            } catch (Exception e) {
                Log.e("dasdasdas", e.toString());
                e.printStackTrace();
            }
        }

        bitmap = Bitmap.createScaledBitmap(src, width, height, true);
        // The source rect spans the whole scaled bitmap and is also the destination in onDraw, so
        // the image is drawn 1:1 from the view's origin.
        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSide) {
                    MyCenter.startAction(mContext);
                } else {
                    updateView();
                }
            }
        });

    }

    /**
     * Moves a docked button back 20px inside its edge, for example to x = 1080 - 180 - 20 = 880 on
     * the right. It then restarts the dock timer, so the button re-docks after 2 seconds unless
     * touched.
     */
    private void updateView() {
        if (isLeft) {
            paramX = -(width / 2);
            suspensionBallParams.x = paramX;
            // The left side ends up at x = 20, since this assignment replaces paramX.
            suspensionBallParams.x = 20;
            windowManager.updateViewLayout(FloatingBall.this, suspensionBallParams);
        } else {
            paramX = (screenWidth - width) - 20;
            suspensionBallParams.x = paramX;
            windowManager.updateViewLayout(FloatingBall.this, suspensionBallParams);
        }
        setTimer();
        isSide = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The button always measures at its fixed size, whatever the parent asks for.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawBitmap(bitmap, rect, rect, ballPaint);
    }

    /**
     * 屏幕配置变化时重新限定悬浮球位置
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        screenWidth = ScreenUtl.getWidth(mContext);
        screenHeight = ScreenUtl.getHeight(mContext);
        Log.e("asdasdasd", screenWidth + "=");
        Log.e("asdasdasd", screenWidth + "=");
        // After a screen change such as rotation, x is clamped to [0, screenWidth - width] and y
        // likewise. A left-docked button at negative x is therefore pulled fully on screen.
        if (suspensionBallParams.x < 0) {
            suspensionBallParams.x = 0;
        } else if (suspensionBallParams.x > (screenWidth - width)) {
            suspensionBallParams.x = screenWidth - width;
        }
        if (suspensionBallParams.y < 0) {
            suspensionBallParams.y = 0;
        } else if (suspensionBallParams.y > screenHeight - width) {
            suspensionBallParams.y = screenHeight - height;
        }
        windowManager.updateViewLayout(this, suspensionBallParams);
        super.onConfigurationChanged(newConfig);
    }

    // 设置计时器
    private void setTimer() {
        // A touch cancels this pending message, so docking happens only after 2 seconds without
        // touches.
        handler.sendEmptyMessageDelayed(TO_SIDE, HIDETIME);
    }

    // 取消计时器
    private void cancleTimer() {
        if (handler != null && handler.hasMessages(TO_SIDE)) {
            handler.removeMessages(TO_SIDE);
        }
    }

    /**
     * 计时器任务
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_SIDE:
                    if (windowManager != null && suspensionBallParams != null) {
                        cancleTimer();
                        toSide();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Cancelling on every event keeps a pending dock from firing in the middle of a drag.
        cancleTimer();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:                 // 按下时触发
                startX = event.getRawX();
                startY = event.getRawY();
                tempX = event.getRawX();
                tempY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:                 // 移动时触发
                if (windowManager != null) {
                    // The delta is measured from the last applied event, so each move adds only
                    // its own step; for example, raw x going from 300 to 310 adds 10 to params.x.
                    float x = event.getRawX() - startX;  // 移动位移
                    float y = event.getRawY() - startY;
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    int bx = location[0];
                    int by = location[1];
                    // Moves are applied only while the pointer is inside the screen width; bounds
                    // are checked against the view's actual on-screen position.
                    if (event.getRawX() > 0 && event.getRawX() < screenWidth) {
                        isSide = false;
                        if (bx < 0) {
                            suspensionBallParams.x = 0;
                        } else if (bx > screenWidth - width) {
                            suspensionBallParams.x = screenWidth - width;
                        } else {
                            suspensionBallParams.x += x;
                        }
                        if (by < 0) {
                            suspensionBallParams.y = 0;
                        } else if (by > screenHeight - width) {
                            suspensionBallParams.y = screenHeight - height;
                        } else {
                            suspensionBallParams.y += y;
                        }
                        windowManager.updateViewLayout(this, suspensionBallParams);// 刷新
                        startX = event.getRawX();
                        startY = event.getRawY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:                  // 抬起时触发
                float endX = event.getRawX();
                float endY = event.getRawY();
                int[] location = new int[2];
                getLocationOnScreen(location);
                int bx = location[0];
                int by = location[1];
                Log.e("dadasdasads", "bx1: " + bx);
                // Sides are chosen against the centre threshold screenWidth/2 - width/2. For
                // example, with 1080 and 180 the threshold is 450: bx 200 docks left after the
                // timer, bx 950 docks right at once. bx exactly 450 matches no branch and keeps
                // the previous side.
                if (bx < 0) {
                    isLeft = true;
                    toSide();
                } else if (bx >= 0 && bx < screenWidth / 2 - (width / 2)) {
                    isLeft = true;
                    if (!isSide) {
                        setTimer();
                    }
                } else if (bx > (screenWidth - width)) {
                    isLeft = false;
                    toSide();
                } else if (bx > screenWidth / 2 - (width / 2)) {
                    isLeft = false;
                    if (!isSide) {
                        setTimer();
                    }
                }
                if (by < 0) {
                    suspensionBallParams.y = 0;
                } else if (by > screenHeight - width) {
                    suspensionBallParams.y = screenHeight - height;
                } else {
                    // Adds only the last unapplied step, because startY was updated on each move.
                    suspensionBallParams.y = (int) (suspensionBallParams.y + (endY - startY));
                }
                // The final position is saved.
                SpUtil.setFloatingX(suspensionBallParams.x);
                SpUtil.setFloatingY(suspensionBallParams.y);
                // A release counts as a drag, and so skips the click, when it has moved more
                // than 6px on either axis since the press.
                if (Math.abs(endX - tempX) > 6 || Math.abs(endY - tempY) > 6) {
                    // Returning before super consumes the release, so the click listener does not
                    // fire after a drag.
                    return true;
                }
                break;
        }
        Log.e("dadasdasads", "suspensionBallParams.x: " + suspensionBallParams.x + "suspensionBallParams.y：" + suspensionBallParams.y + "----width：" + width);
        return super.onTouchEvent(event);
    }

    /**
     * 显示浮动按钮
     *
     */
    public void show(int x, int y) {
        try {
            // Adds the button only for a live activity and docks it at once; any failure,
            // including a non-Activity context, is caught and printed.
            if (!((Activity) mContext).isFinishing()) {
                if (windowManager != null && suspensionBallParams != null) {
                    suspensionBallParams.x = x;
                    suspensionBallParams.y = y;
                    windowManager.addView(this, suspensionBallParams);
                    isHide = false;
                    toSide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hide() {
        cancleTimer();
        try {
            if (windowManager != null) {
                // Because windowManager is static and cleared here, show() on any instance does
                // nothing until init runs again.
                windowManager.removeViewImmediate(this);
                isHide = true;
                windowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toSide() {
        try {
            if (!((Activity) mContext).isFinishing()) {
                if (isLeft) {
                    // Half the button stays visible. For example, with width 180 and screen 1080,
                    // x is -90 on the left or 990 on the right.
                    paramX = -(width / 2);
                    suspensionBallParams.x = paramX;
                    windowManager.updateViewLayout(this, suspensionBallParams);
                } else {
                    paramX = screenWidth - (width / 2);
                    suspensionBallParams.x = paramX;
                    windowManager.updateViewLayout(this, suspensionBallParams);
                }
                isSide = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    public boolean isHide() {
        // True until show() adds the window, and true again after hide().
        return isHide;
    }


}
