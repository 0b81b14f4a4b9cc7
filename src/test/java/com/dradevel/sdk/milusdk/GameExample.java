/*
 * Sets up a Game activity whose onCreate calls showWindow and then showFloat, waits for the ball
 * with FloatingBallTest.awaitBall and prints what it shows. The output gives the ball's position,
 * width and screen size, and whether it draws the platform's icon, judged by the centre pixel's
 * colour. With no assertions, it passes whenever a ball appears within the wait.
 */
package com.dradevel.sdk.milusdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.dradevel.sdk.milusdk.stub.PlatformServer;
import com.dradevel.sdk.milusdk.widget.FloatingBall;
import com.dradevel.sdk.milusdk.widget.HelperControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The start: a game whose activity shows the SDK's floating ball, with the platform stand-in
 * serving its icon. Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    public static class Game extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            HelperControl.getInstance().showWindow(this);
            HelperControl.getInstance().showFloat(this);
        }
    }

    @Test
    public void run() throws Exception {
        // The server starts before the activity, so it is already answering when the ball asks for
        // its icon; it serves one activity.
        PlatformServer server = new PlatformServer(RuntimeEnvironment.getApplication(), Arrays.asList("Welcome gift"));
        FloatingBall ball = FloatingBallTest.awaitBall(Robolectric.setupActivity(Game.class));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // The icon is named by comparing the centre pixel with PlatformServer.ICON_COLOR; any
        // other colour is reported as the bundled icon.
        System.out.println("Ball at x=" + params.x + ", y=" + params.y + " (" + ball.width + "px wide, screen "
                + ball.screenWidth + "x" + ball.screenHeight + "), showing "
                + (FloatingBallTest.centerColor(ball) == PlatformServer.ICON_COLOR ? "the platform's icon" : "the bundled icon"));
        server.stop();
    }
}
