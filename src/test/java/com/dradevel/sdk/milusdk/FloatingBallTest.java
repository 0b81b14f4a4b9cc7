/*
 * Robolectric tests of the floating ball, driven through HelperControl. Before each test a
 * PlatformServer starts, a plain activity is set up, and the server is stopped afterwards. Each
 * test shows the ball, idles the main looper until the ball sits in the activity's window manager,
 * then checks its place, icon, tap and drag handling, hiding and rotation. It does so through the
 * ball's WindowManager.LayoutParams, the saved preferences and the activities that were started.
 */
package com.dradevel.sdk.milusdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dradevel.sdk.milusdk.stub.PlatformServer;
import com.dradevel.sdk.milusdk.ui.activity.MyCenter;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.BitmapCallBack;
import com.dradevel.sdk.milusdk.widget.FloatingBall;
import com.dradevel.sdk.milusdk.widget.HelperControl;
import com.dradevel.sdk.milusdk.widget.ScreenUtl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {
    private PlatformServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // The server serves no activities; these tests use its icon and, once, its list address as
        // a body that is no image.
        server = new PlatformServer(RuntimeEnvironment.getApplication(), Collections.<String>emptyList());
        game = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until the activity shows a ball that is not hidden. */
    static FloatingBall awaitBall(Activity activity) throws InterruptedException {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // The loop sleeps between idles, for up to 10 seconds, so that work from other threads can
        // post to the main looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            for (View view : windows.getViews()) {
                // Hidden balls are skipped, so after hide() only a ball shown afterwards counts.
                if (view instanceof FloatingBall && !((FloatingBall) view).isHide()) {
                    return (FloatingBall) view;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no ball on screen");
    }

    static int centerColor(FloatingBall ball) {
        // Drawing into an ARGB_8888 bitmap and sampling the centre lets tests tell the served icon
        // from the bundled one by colour alone.
        Bitmap drawn = Bitmap.createBitmap(ball.width, ball.height, Bitmap.Config.ARGB_8888);
        ball.draw(new Canvas(drawn));
        return drawn.getPixel(ball.width / 2, ball.height / 2);
    }

    private FloatingBall showBall() throws InterruptedException {
        HelperControl.getInstance().showWindow(game);
        HelperControl.getInstance().showFloat(game);
        return awaitBall(game);
    }

    private static WindowManager.LayoutParams params(FloatingBall ball) {
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }

    private static void touch(FloatingBall ball, int action, int x, int y) {
        // Both downTime and eventTime are 0. Idling after each event runs whatever the ball posts
        // before the next event arrives.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Presses at the first point, moves straight to the second and lets go there. */
    private static void drag(FloatingBall ball, int downX, int downY, int upX, int upY) {
        touch(ball, MotionEvent.ACTION_DOWN, downX, downY);
        touch(ball, MotionEvent.ACTION_MOVE, upX, upY);
        touch(ball, MotionEvent.ACTION_UP, upX, upY);
    }

    private static void waitForHideTimer() {
        // Moves the main looper's clock two seconds ahead so that the ball's delayed tuck back to
        // the edge runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void showFloatShowsDownloadedIconTuckedHalfOffLeftEdge() throws Exception {
        FloatingBall ball = showBall();
        // The ball starts half off the left edge, at a sixth of the screen height; on a screen
        // 600px high that is y 100.
        assertEquals(-ball.width / 2, params(ball).x);
        assertEquals(ScreenUtl.getHeight(game) / 6, params(ball).y);
        assertEquals(PlatformServer.ICON_COLOR, centerColor(ball));
    }

    @Test
    public void failedDownloadShowsBundledIcon() throws Exception {
        server.stop();
        // With the server stopped the icon download fails, and the ball is expected to draw in
        // this colour instead of the server's.
        assertEquals(0xFF1E88E5, centerColor(showBall()));
    }

    @Test
    public void tapBringsTuckedBallOutThenOpensUserCentre() throws Exception {
        FloatingBall ball = showBall();
        // The first tap on a tucked ball only brings it out to x 20 and opens nothing; the timer
        // then tucks it back.
        ball.performClick();
        assertEquals(20, params(ball).x);
        waitForHideTimer();
        assertEquals(-ball.width / 2, params(ball).x);
        assertNull(shadowOf(game).getNextStartedActivity());

        // The second tap brings it out again, and the third, on a ball already out, starts
        // MyCenter.
        ball.performClick();
        ball.performClick();
        assertEquals(MyCenter.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dragReleasedInRightHalfSnapsToRightEdgeAndSavesPosition() throws Exception {
        FloatingBall ball = showBall();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        // After this pull-in the ball follows the finger's movement from 110. The moves to 210 and
        // then 300 bring x to 300 - 110 = 190.
        touch(ball, MotionEvent.ACTION_MOVE, 110, 150);  // a tucked ball is first pulled in to x = 0
        touch(ball, MotionEvent.ACTION_MOVE, 210, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 300, 200);
        assertEquals(190, params(ball).x);
        touch(ball, MotionEvent.ACTION_UP, 300, 200);
        SharedPreferences saved = game.getSharedPreferences("floating_ball", 0);
        // Release writes the ball's position into the floating_ball preferences under floatingX
        // and floatingY, before any snap to an edge.
        assertEquals(190, saved.getInt("floatingX", 0));
        assertEquals(params(ball).y, saved.getInt("floatingY", 0));
        assertNull("a drag is no tap", shadowOf(game).getNextStartedActivity());

        waitForHideTimer();
        // x 190 lies in the right half, so after the timer the ball is tucked half off the right
        // edge.
        assertEquals(ball.screenWidth - ball.width / 2, params(ball).x);
    }

    @Test
    public void straightDragIsNoTapButMoveOfAFewPixelsIs() throws Exception {
        FloatingBall ball = showBall();
        // A 20px horizontal move is treated as a drag; a move of 4px on each axis still counts as
        // a tap.
        drag(ball, 20, 20, 40, 20);
        assertNull(shadowOf(game).getNextStartedActivity());
        drag(ball, 20, 20, 24, 24);
        assertEquals(MyCenter.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dragBelowScreenIsClampedAndRotationClampsToNewScreen() throws Exception {
        FloatingBall ball = showBall();
        // Dragging 350px down would take the ball past the bottom, so y is clamped to screenHeight
        // - height.
        drag(ball, 10, 100, 50, 450);
        assertEquals(ball.screenHeight - ball.height, params(ball).y);
        waitForHideTimer();
        int portraitHeight = ball.screenHeight;

        // The landscape qualifier plus dispatchConfigurationChanged make the ball read the smaller
        // screen height. x is expected at 0 and y at the new bottom.
        RuntimeEnvironment.setQualifiers("+land");
        ball.dispatchConfigurationChanged(game.getResources().getConfiguration());
        assertTrue(ball.screenHeight < portraitHeight);
        assertEquals(0, params(ball).x);
        assertEquals(ball.screenHeight - ball.height, params(ball).y);
    }

    @Test
    public void hideRemovesBallAndShowFloatMakesNewOne() throws Exception {
        FloatingBall ball = showBall();
        ball.hide();
        assertTrue(ball.isHide());
        // hide() detaches the ball, and FloatingViewManager replaces a hidden ball with a new one
        // on the next show.
        assertFalse(ball.isAttachedToWindow());

        HelperControl.getInstance().showFloat(game);
        FloatingBall again = awaitBall(game);
        assertNotSame(ball, again);
        assertTrue(again.isAttachedToWindow());
    }

    @Test
    public void returnBitMapGivesServedImageOrNullForMalformedAddressOrNonImage() throws Exception {
        // The served icon decodes with the server's colour at (0, 0). A malformed address and a
        // JSON body both reach the callback as null.
        Bitmap icon = download("http://127.0.0.1:18765/icon.png");
        assertNotNull(icon);
        assertEquals(PlatformServer.ICON_COLOR, icon.getPixel(0, 0));
        assertNull(download("not an address"));
        assertNull(download("http://127.0.0.1:18765/activity/list?page=1&per_page=1"));
    }

    private static Bitmap download(String url) throws InterruptedException {
        // The one-element array hands the bitmap out of the anonymous callback, and the latch
        // waits up to 10 seconds, asserting that the callback came.
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch done = new CountDownLatch(1);
        HelperControl.getInstance().returnBitMap(url, new BitmapCallBack() {
            @Override
            public void getCallBack(Bitmap bitmap) {
                result[0] = bitmap;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }
}
