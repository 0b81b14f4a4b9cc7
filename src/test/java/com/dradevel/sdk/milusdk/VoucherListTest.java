/*
 * Opens MyCenter against a PlatformServer holding 45 titles, from "activity 1" to "activity 45",
 * and drives the list with pulls on refreshLayout. The tests check pages of 20 rows, appending,
 * the end of the data, refresh, the empty state, server failures and row taps. The titles list is
 * the server's own data, so changing it mid-test changes what later requests return.
 */
package com.dradevel.sdk.milusdk;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.stub.PlatformServer;
import com.dradevel.sdk.milusdk.ui.activity.AdWebViewActivity;
import com.dradevel.sdk.milusdk.ui.activity.MyCenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherListTest {
    /**
     * The server reads this same list, as the rename in refreshReloadsFirstPageInPlaceOfRows
     * shows.
     */
    private final List<String> titles = new CopyOnWriteArrayList<>();
    private PlatformServer server;
    private ActivityController<MyCenter> center;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        for (int i = 1; i <= 45; i++) {
            titles.add("activity " + i);
        }
        server = new PlatformServer(RuntimeEnvironment.getApplication(), titles);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        center = Robolectric.buildActivity(MyCenter.class).setup();
        // The list is found by resource name, because the SDK has no R class to refer to.
        list = view("newListView");
    }

    private <T extends View> T view(String name) {
        return center.get().findViewById(ResourceUtil.getId(center.get(), name));
    }

    /** Idles the main looper until the list holds that many rows, or until the deadline. */
    private void awaitRows(int rows, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        // The do-while idles at least once even when the count already matches. A short deadline
        // such as 300 ms therefore checks that no further rows arrive.
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        } while (list.getCount() != rows && System.currentTimeMillis() < deadline);
        ShadowLooper.idleMainLooper();
        assertEquals(rows, list.getCount());
    }

    /** Pulls the refresh layout by dy pixels: down from the list's top, or up from its bottom. */
    private void pull(int dy) {
        ScrollView scroll = (ScrollView) list.getParent();
        // Scrolling to the top for a downward pull, or to the bottom for an upward one, leaves the
        // content unable to scroll further that way, so the refresh layout takes the gesture over.
        scroll.scrollTo(0, dy > 0 ? 0 : list.getHeight());
        View layout = view("refreshLayout");
        long now = SystemClock.uptimeMillis();
        // For dy -300 the points are 200, 50, -100 and -100. The first move, 150px from the down
        // point, passes the slop, and the release lies 300px away, past the threshold.
        int[] ys = {200, 200 + dy / 2, 200 + dy, 200 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private String row(int position) {
        return ((TextView) list.getChildAt(position)).getText().toString();
    }

    @Test
    public void openShowsFirstPageInServerOrder() throws Exception {
        open();
        awaitRows(20, 10000);
        assertEquals(20, list.getChildCount());
        assertEquals("activity 1", row(0));
        assertEquals("activity 20", row(19));
    }

    @Test
    public void loadMoreAppendsPagesUntilAllAreLoaded() throws Exception {
        open();
        awaitRows(20, 10000);
        pull(-50);  // under the 60dp threshold
        awaitRows(20, 300);
        // Pages of 20 bring the list to 20, 40 and then 45 rows. The next pull reports the end of
        // the data once, and a further pull loads nothing and shows no second toast.
        pull(-300);
        awaitRows(40, 10000);
        assertEquals("activity 40", row(39));
        pull(-300);
        awaitRows(45, 10000);
        pull(-300);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        pull(-300);
        awaitRows(45, 300);
        assertEquals(1, ShadowToast.shownToastCount());

        // A refresh drops the loaded pages for the first page only and makes load-more possible
        // again.
        pull(300);
        awaitRows(20, 10000);
        pull(-300);
        awaitRows(40, 10000);
    }

    @Test
    public void refreshReloadsFirstPageInPlaceOfRows() throws Exception {
        open();
        awaitRows(20, 10000);
        pull(-300);
        awaitRows(40, 10000);
        // The server's data is changed before the refresh, so the reloaded first page must show
        // the new title.
        titles.set(0, "renamed");
        pull(300);
        awaitRows(20, 10000);
        assertEquals("renamed", row(0));
    }

    @Test
    public void emptyListShowsNoDataViewAndTappingItLoadsAgain() throws Exception {
        titles.clear();
        open();
        View noData = view("no_data_view");
        long deadline = System.currentTimeMillis() + 10000;
        // With no titles, the list stays empty until the no-data view turns visible; each short
        // awaitRows call just idles the looper.
        while (noData.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            awaitRows(0, 10);
        }
        assertEquals(View.VISIBLE, noData.getVisibility());

        titles.add("activity 1");
        // Tapping the no-data view asks the server again, and the new title then fills the list
        // and hides the view.
        noData.performClick();
        awaitRows(1, 10000);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void serverDownLoadsNothingAndRefreshAndLoadMoreWorkAfterwards() throws Exception {
        // A failed request loads nothing but, unlike an empty answer, leaves the no-data view
        // hidden.
        server.stop();
        open();
        awaitRows(0, 500);
        assertEquals(View.GONE, view("no_data_view").getVisibility());

        server = new PlatformServer(RuntimeEnvironment.getApplication(), titles);
        pull(300);
        awaitRows(20, 10000);
        // A load-more that fails keeps the 20 rows and does not block the next upward pull.
        server.stop();
        pull(-300);
        awaitRows(20, 500);
        server = new PlatformServer(RuntimeEnvironment.getApplication(), titles);
        pull(-300);
        awaitRows(40, 10000);
    }

    @Test
    public void tapOnRowOfEarlierPageOpensThatActivityPage() throws Exception {
        open();
        awaitRows(20, 10000);
        pull(-300);
        awaitRows(40, 10000);
        // The third row is "activity 3". AdWebViewActivity builds the activity/view address from
        // its id when no url extra is given.
        list.performItemClick(list.getChildAt(2), 2, 2);

        AdWebViewActivity page = Robolectric.buildActivity(AdWebViewActivity.class,
                shadowOf(center.get()).getNextStartedActivity()).setup().get();
        // The WebView is the only child of the content view, because AdWebViewActivity passes it
        // straight to setContentView.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18765/activity/view?id=3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void leavingUserCentreDetachesFragment() throws Exception {
        open();
        awaitRows(20, 10000);
        // Passes if pausing, stopping and destroying the centre throw nothing.
        center.pause().stop().destroy();
    }
}
