/*
 * Robolectric tests for the driver's trip history screen, which is opened from the main screen's
 * drawer after a real login against the test backend that setUp starts and tearDown stops. Each
 * test moves the list with scrolls and with drags on the swipe_refresh view. It then waits on
 * frames until the row count or a view's state settles, and checks how many GetDriverHistory calls
 * the backend served. The choreographer is paused for every test so frames follow the test's
 * clock, and tearDown restores it so the setting does not carry into other test classes.
 */
package com.melvalia.hop.driver;

import static com.melvalia.hop.driver.MainActivityTest.select;
import static com.melvalia.hop.driver.MainActivityTest.top;
import static com.melvalia.hop.driver.MyPaymentFragmentTest.drag;
import static com.melvalia.hop.driver.MyPaymentFragmentTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.hop.driver.animations.QuadColorSpinnerDrawable;
import com.melvalia.hop.driver.model.HistoryData;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.utils.SessionPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    /**
     * Set by openHistory; screen is the history fragment's root view, so every finder below
     * assumes openHistory has run.
     */
    private MainActivity activity;
    private View screen;

    @Before
    public void setUp() throws IOException {
        // Paused before the backend starts or anything launches, so all drawing in the test
        // happens under the paused choreographer.
        ShadowChoreographer.setPaused(true);
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        // Undone in the reverse order of setUp.
        AppHost.stopBackend();
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Logs in and opens the main screen, dropping the network after login when online is false. It
     * then taps the history drawer entry and keeps the top fragment's view. select waits until
     * that fragment is resumed, so screen is never read in the middle of a transition.
     */
    private void openHistory(boolean online) throws IOException {
        activity = MainActivityTest.launchMain(online);
        select(activity, R.id.nav_history);
        screen = top(activity).getView();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recyclerview);
    }

    private int rows() {
        // Zero while no adapter is set, so waits on a row count can poll before the first page
        // arrives instead of failing on null.
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    /** Scrolls to the end of the list and pushes up to load more. */
    private void pushAtBottom() {
        // Callers use this only once rows are shown, since rows() - 1 would be -1 on an empty
        // list.
        list().scrollToPosition(rows() - 1);
        // Waits until the list can no longer scroll down, so the drag below starts from the real
        // bottom.
        AppHost.waitForFrames(() -> !list().canScrollVertically(1));
        // Drags from 400 to 100, the reverse of the pull at the top in the first test; this is the
        // push up that asks for the next page.
        drag(screen.findViewById(R.id.swipe_refresh), 400, 100);
    }

    @Test
    public void historyLoadsMorePagesUpToTheTotalAndRefreshesFromTheFirst() throws IOException {
        openHistory(true);
        // The first page shows ten rows and the second brings the total to twelve, so the server
        // is asked exactly twice.
        AppHost.waitForFrames(() -> rows() == 10);
        pushAtBottom();
        AppHost.waitForFrames(() -> rows() == 12);
        assertEquals(2, served("GetDriverHistory"));
        pushAtBottom();
        // An always-true wait that lets pending work run before the counts are checked, so a third
        // request sent late would still be counted.
        AppHost.waitForFrames(() -> true);
        // All twelve rows are already shown, so pushing again asks nothing more and the footer
        // spinner stays hidden.
        assertEquals(2, served("GetDriverHistory"));
        assertEquals(12, rows());
        assertEquals(View.GONE, screen.findViewById(R.id.footer_pb_view).getVisibility());

        list().scrollToPosition(0);
        AppHost.waitForFrames(() -> !list().canScrollVertically(-1));
        // Pulling down at the top, from 100 to 400, refreshes from the first page: a third call,
        // and the list falls back to ten rows.
        drag(screen.findViewById(R.id.swipe_refresh), 100, 400);
        AppHost.waitForFrames(() -> served("GetDriverHistory") == 3 && rows() == 10);
        // Paging works again after the refresh and reaches twelve once more.
        pushAtBottom();
        AppHost.waitForFrames(() -> rows() == 12);
    }

    @Test
    public void aFailedLaterPageKeepsTheShownRowsAndIsAskedForAgain() throws IOException {
        openHistory(true);
        AppHost.waitForFrames(() -> rows() == 10);
        AppHost.backend.stop(); // the server can't be reached for page 2
        pushAtBottom();
        // With page two failing, the footer shows its loading text and its spinner is hidden,
        // while the ten rows and the list stay in place and the empty-state layoutData is not
        // shown.
        AppHost.waitForFrames(() -> "Loading...".equals(((TextView) screen.findViewById(R.id.footer_text_view)).getText().toString())
                && screen.findViewById(R.id.footer_pb_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutData).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipe_refresh).getVisibility());
        assertEquals(10, rows());

        AppHost.startBackend();
        pushAtBottom();
        // The served count is one after the restart, so the push after recovery asks for page two
        // again rather than treating it as loaded.
        AppHost.waitForFrames(() -> rows() == 12);
        assertEquals(1, served("GetDriverHistory"));
    }

    @Test
    public void historyFailuresShowTheEmptyStateAndRetryLoads() throws IOException {
        openHistory(false);
        // Opened offline, so the empty state shows and the list container is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutData).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.swipe_refresh).getVisibility());
        MainActivityTest.setOnline(true);
        SessionPreferences session = new SessionPreferences(activity);
        UserModel user = session.getUser();
        user.getDriverDetail().setDriverID(999); // a driver the server does not know: status 1
        session.setUser(user);
        screen.findViewById(R.id.btnRetry).performClick();
        // Waits for the single history call and for the latest dialog to close; the server's
        // status 1 answer keeps the empty state up.
        AppHost.waitForFrames(() -> served("GetDriverHistory") == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutData).getVisibility());
        // 101 is the seeded driver's ID, as the login test asserts, so this retry loads the first
        // page and the list replaces the empty state.
        user.getDriverDetail().setDriverID(101);
        session.setUser(user);
        screen.findViewById(R.id.btnRetry).performClick();
        AppHost.waitForFrames(() -> rows() == 10);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutData).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipe_refresh).getVisibility());
    }

    @Test
    public void tappedTripOpensItsDetailWithPaymentStatus() throws IOException {
        openHistory(true);
        // Row 1 is the second trip, whose payment is still pending.
        AppHost.waitForFrames(() -> list().findViewHolderForAdapterPosition(1) != null);
        View pending = list().findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Payment : Pending", ((TextView) pending.findViewById(R.id.lblStatus)).getText().toString());
        // A down and an up event 50 ms apart at one point 20 px inside the row, sent through the
        // list so the tap goes through the list's own touch handling.
        long t = SystemClock.uptimeMillis();
        float x = pending.getX() + 20, y = pending.getY() + 20;
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap only asks for the detail screen, and AppHost.launch starts it from that same
        // intent.
        Intent next = AppHost.nextStarted();
        assertEquals(TripDetailActivity.class.getName(), next.getComponent().getClassName());

        TripDetailActivity detail = AppHost.launch(TripDetailActivity.class, next);
        assertEquals("Trip ref - 5002", detail.getTitle().toString());
        assertEquals("Rider : John Dube", text(detail, R.id.lblRiderName));
        assertEquals("Pickup : Sea Point", text(detail, R.id.lblPickupLocation));
        assertEquals("Payment : Pending", text(detail, R.id.lblStatus));
        assertEquals(ContextCompat.getColor(detail, R.color.pendingStatusText),
                ((TextView) detail.findViewById(R.id.lblStatus)).getCurrentTextColor());
        // Distance and fare are shown as bare numbers, with no currency sign.
        assertEquals("24.1", text(detail, R.id.txtTotalDistance));
        assertEquals("120.0", text(detail, R.id.txtTotalFare));
        // The toolbar's home item finishes the detail screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());

        // The same serialized trip, with payment no longer required, must show as received and in
        // the completed colour.
        HistoryData paid = (HistoryData) next.getSerializableExtra("historyData");
        paid.setPaymentRequire(false);
        TripDetailActivity received = AppHost.launch(TripDetailActivity.class, new Intent().putExtra("historyData", paid));
        assertEquals("Payment : Received", text(received, R.id.lblStatus));
        assertEquals(ContextCompat.getColor(detail, R.color.completedStatusText),
                ((TextView) received.findViewById(R.id.lblStatus)).getCurrentTextColor());
    }

    private static String text(TripDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theRefreshSpinnerStopsTurningOnceTheScreenIsLeft() throws IOException {
        openHistory(true);
        AppHost.waitForFrames(() -> rows() == 10);
        // The refresh spinner's drawable is taken while history is still showing.
        QuadColorSpinnerDrawable spinner = (QuadColorSpinnerDrawable) ((ProgressBar) screen.findViewById(R.id.pb_view)).getIndeterminateDrawable();
        select(activity, R.id.nav_dashboard);
        // The angle is read only after leaving for the dashboard. Twelve 100 ms steps, 1.2 s in
        // all, must leave it unchanged.
        int angle = spinner.getRotationAngle();
        for (int i = 0; i < 12; i++) {
            AppHost.advance(Duration.ofMillis(100));
            assertEquals(angle, spinner.getRotationAngle());
        }
    }
}
