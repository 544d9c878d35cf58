/*
 * Robolectric tests of the payments screen, reached through the main activity's drawer. They cover
 * the earnings totals, the pending-trip list, cash confirmation, pull-to-refresh, paging and the
 * offline retry path, all against the test backend. setUp pauses the Choreographer and starts the
 * backend, and tearDown undoes both in the reverse order. openPayments fills the activity and
 * screen fields, and list, rows and text read those fields, so it must run first. served counts
 * matching lines in the backend's request log, which is how the tests check what the app actually
 * sent.
 */
package com.melvalia.hop.driver;

import static com.melvalia.hop.driver.MainActivityTest.alertMessage;
import static com.melvalia.hop.driver.MainActivityTest.select;
import static com.melvalia.hop.driver.MainActivityTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import app.payment.DashboardFragment;
import app.payment.MyPaymentFragment;

@RunWith(RobolectricTestRunner.class)
public class MyPaymentFragmentTest {
    private MainActivity activity;
    private View screen;

    @Before
    public void setUp() {
        // With the choreographer paused, layout and animation frames do not run on their own, so
        // each assertion sees the screen only after a wait has advanced it.
        ShadowChoreographer.setPaused(true);
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
        // Un-pausing here keeps the paused state from leaking into later test classes.
        ShadowChoreographer.setPaused(false);
    }

    /** Drags a finger vertically over the view (a pull down when toY > fromY, a push up otherwise). */
    static void drag(View view, int fromY, int toY) {
        // All events share the down time t. The twenty MOVE events are 10 ms apart and step
        // linearly, with the product computed before the division by 20. For fromY 100 and toY
        // 400, step i is at 100 + 300*i/20, so i=1 gives 115 and i=20 gives 400. The UP at t+300
        // comes after the last move at t+200.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 20; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    static long served(String path) {
        // This is a substring match over whole request lines, so every request whose text contains
        // path counts, whatever its method or query.
        return AppHost.backend.requests().stream().filter(r -> r.contains(path)).count();
    }

    /**
     * screen is captured once here and reused by every later lookup, so it keeps pointing at this
     * fragment's view even after the activity navigates away.
     */
    private void openPayments(boolean online) throws IOException {
        activity = MainActivityTest.launchMain(online);
        select(activity, R.id.nav_my_payments);
        screen = top(activity).getView();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recyclerview);
    }

    private int rows() {
        RecyclerView list = list();
        // Reads 0 while the list has no adapter, so wait conditions can poll it early without a
        // null pointer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private String text(View view, int id) {
        // The id must name a TextView (or subclass) inside view. If it is absent, findViewById
        // returns null and this call throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void myPaymentsShowEarningsAndPendingTrips() throws IOException {
        openPayments(true);
        // The wait covers both the three rows and the monthly label because the list and the
        // totals may settle at different frames. The daily and weekly labels are read only after
        // that.
        AppHost.waitForFrames(() -> rows() == 3 && text(screen, R.id.lblMonthly).equals("$868.75"));
        assertEquals("$85.5", text(screen, R.id.lblToday));
        assertEquals("$397.75", text(screen, R.id.lblWeekly));
        // A view holder exists only once the RecyclerView has laid out that position, hence a
        // separate wait before row 0 is read.
        AppHost.waitForFrames(() -> list().findViewHolderForAdapterPosition(0) != null);
        assertEquals("John Dube", text(list().findViewHolderForAdapterPosition(0).itemView, R.id.lblRiderName));
        assertEquals("$120.00", text(list().findViewHolderForAdapterPosition(0).itemView, R.id.lblTotalFare));
        // Row 2 may be outside the visible area, so it is scrolled to and the wait repeated before
        // its holder is read.
        list().scrollToPosition(2);
        AppHost.waitForFrames(() -> list().findViewHolderForAdapterPosition(2) != null);
        assertEquals("Chris Botha", text(list().findViewHolderForAdapterPosition(2).itemView, R.id.lblRiderName));
        // The error layout stays hidden after a successful load; the offline test checks the
        // opposite.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutData).getVisibility());
    }

    @Test
    public void cashReceivedIsMarkedPaidOnTheServerAndTheListRefreshed() throws IOException {
        openPayments(true);
        AppHost.waitForFrames(() -> list().findViewHolderForAdapterPosition(0) != null && text(screen, R.id.lblToday).equals("$85.5"));
        // Tapping the first row confirms trip 5002. Afterwards the list must drop to two rows and
        // today's total must rise from $85.5 to $205.5, an increase of 120, which is the fare the
        // first test reads on that row.
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCashReceived).performClick();
        AppHost.waitForFrames(() -> rows() == 2 && text(screen, R.id.lblToday).equals("$205.5"));
        assertEquals("Cash received for trip 5002.", alertMessage());
        // The exact request line shows the confirmation is a GET carrying the trip id in the query
        // string.
        assertTrue(AppHost.backend.requests().contains("GET /api/driverpod/CashReceived?TripId=5002"));
        AppHost.waitForFrames(() -> list().findViewHolderForAdapterPosition(0) != null);
        assertEquals("Ayesha Patel", text(list().findViewHolderForAdapterPosition(0).itemView, R.id.lblRiderName));

        // paid meanwhile through another device: the server refuses and the row stays
        new OkHttpClient().newCall(new Request.Builder().url(AppHost.backend.baseUrl() + "/api/driverpod/CashReceived?TripId=5005").build()).execute().body().close();
        // The direct call above uses its own client, so the app still lists trip 5005 as pending;
        // its body is closed to release the connection. This tap sends the app's second
        // confirmation, for a trip the server already marked paid.
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCashReceived).performClick();
        // Three CashReceived lines are expected: the app's first confirmation, the direct call and
        // the app's refused one. The row count staying at 2 shows the refusal leaves the list as
        // it was.
        AppHost.waitForFrames(() -> served("CashReceived") == 3 && alertMessage().contains("already received"));
        assertEquals(2, rows());
    }

    @Test
    public void cashForTwoRowsConfirmedQuicklyRemovesBothPaidRows() throws IOException {
        openPayments(true);
        AppHost.waitForFrames(() -> list().findViewHolderForAdapterPosition(1) != null && text(screen, R.id.lblToday).equals("$85.5"));
        // Routing AsyncTask work to a paused executor queues both taps' requests before either
        // runs, so two confirmations are in flight at once.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCashReceived).performClick();
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnCashReceived).performClick();
        background.runNext(); // John Dube's trip is confirmed first
        AppHost.waitForFrames(() -> "Cash received for trip 5002.".equals(alertMessage()));
        background.runNext(); // then Ayesha Patel's, tapped before the first reply
        AppHost.waitForFrames(() -> "Cash received for trip 5005.".equals(alertMessage()));
        // runAll drains whatever the two replies queued, such as list reloads, before the final
        // check.
        background.runAll();
        // Only the third of the original three rows should remain.
        AppHost.waitForFrames(() -> rows() == 1 && list().findViewHolderForAdapterPosition(0) != null);
        assertEquals("Chris Botha", text(list().findViewHolderForAdapterPosition(0).itemView, R.id.lblRiderName));
    }

    @Test
    public void leavingTheScreenBeforeTheEarningsReplyArrivesKeepsTheAppRunning() throws IOException {
        activity = MainActivityTest.launchMain(true);
        // The executor is swapped before the drawer selection, so the payments fragment's first
        // load is queued instead of run.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        select(activity, R.id.nav_my_payments);
        screen = top(activity).getView();
        // Going back while the load is still queued means its reply arrives after the fragment has
        // left the top.
        activity.onBackPressed();
        AppHost.waitForFrames(() -> !(top(activity) instanceof MyPaymentFragment));
        // The queued reply is delivered only now. The test then expects the retained view to show
        // the monthly total and the dashboard to still be on top, so a late reply must not crash
        // the app.
        background.runAll();
        AppHost.waitForFrames(() -> text(screen, R.id.lblMonthly).equals("$868.75"));
        assertTrue(top(activity) instanceof DashboardFragment);
    }

    @Test
    public void pullToRefreshReloadsTheListAndLoadMoreStopsAtTheLastPage() throws IOException {
        openPayments(true);
        AppHost.waitForFrames(() -> rows() == 3);
        View swipe = screen.findViewById(R.id.swipe_refresh);
        // Dragging from y 100 to 400 is a pull down on the swipe layout. The wait needs a second
        // GetPendingTrips request and the hidden progress view, so the refresh has fully finished.
        drag(swipe, 100, 400);
        AppHost.waitForFrames(() -> served("GetPendingTrips") == 2 && screen.findViewById(R.id.pb_view).getVisibility() == View.GONE);
        assertEquals(3, rows());

        list().scrollToPosition(2);
        // canScrollVertically(1) being false means the list sits at its bottom, where a push up
        // would ask for the next page.
        AppHost.waitForFrames(() -> !list().canScrollVertically(1));
        drag(swipe, 400, 100);
        // A wait whose condition is already true just lets pending frames and tasks run once. The
        // request count staying at 2 then proves no further page was asked for, and the footer
        // shows its image, not its progress bar.
        AppHost.waitForFrames(() -> true);
        assertEquals(2, served("GetPendingTrips"));
        assertEquals(3, rows());
        assertEquals(View.GONE, screen.findViewById(R.id.footer_pb_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footer_image_view).getVisibility());
    }

    @Test
    public void withoutNetworkRetryIsOfferedAndLoadsTheTrips() throws IOException {
        // Offline, the screen must show the network error, show the error layout instead of the
        // swipe layout and send nothing to the backend.
        openPayments(false);
        assertEquals(activity.getString(R.string.netwrk_error), alertMessage());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutData).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.swipe_refresh).getVisibility());
        assertEquals(0, served("GetPendingTrips"));

        // Retry loads only once connectivity reads as online. After it succeeds the two layouts
        // swap back.
        MainActivityTest.setOnline(true);
        screen.findViewById(R.id.btnRetry).performClick();
        AppHost.waitForFrames(() -> rows() == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutData).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipe_refresh).getVisibility());
    }
}
