/*
 * Shows a driver's earnings totals for today, the week and the month above a list of pending trips
 * that supports pull-to-refresh and push-to-load-more, where each trip can be marked as cash
 * received. Three AsyncTasks pass callbacks to ApiClient. The callbacks store replies in fragment
 * fields (earnings, pendingTripsResponse) and post numeric codes to uiHandler, which updates the
 * views. Rows accumulate in the static tripHistory list, which is reset before a page-1 load. The
 * refreshing and loadingMore flags record which swipe gesture is under way, and the end of
 * handleMessage clears them. onCreateView must run before any task, because it sets session,
 * activity and the views that the tasks and the handler use.
 */
package app.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.animations.GoogleProgressBar;
import com.melvalia.hop.driver.model.HistoryData;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.MyPaymentRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.responseModel.CommonListResponseModel;
import com.melvalia.hop.driver.responseModel.MyPaymentResponseModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.ItemClickListener;
import com.melvalia.hop.driver.views.LoadingDialog;
import com.melvalia.hop.driver.views.SuperSwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Response;
import adapters.PaymentAdapter;
import network.ApiClient;
import com.google.gson.Gson;
import listeners.ActivityResultListener;
import listeners.OnCashReceivedListener;

public class MyPaymentFragment extends Fragment implements ActivityResultListener {

    private SessionPreferences session;
    private Activity activity;
    private TextView todayText, weeklyText, monthlyText;
    /**
     * Written on the network callback thread just before code 3 is posted. Only the code-3 branch
     * of uiHandler reads it.
     */
    private MyPaymentResponseModel earnings = null;

    /**
     * Static, so every instance of this fragment shares it. It holds the rows of all pages loaded
     * so far and is replaced by a new list in onCreateView, on refresh, on retry and on failure
     * code 1.
     */
    public static List<HistoryData> tripHistory = new ArrayList<>();
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private PaymentAdapter adapter;
    private RecyclerView recyclerView;
    private View dataLayout;
    /**
     * Starts at 1 and is reset to 1 on refresh and retry. Case 5 compares it with 1 to decide
     * whether to build a new adapter or only redraw the existing one.
     */
    private int pageNumber = 1;
    /**
     * Last parsed pending-trips reply, stored on the callback thread. It is null until the first
     * reply is parsed. Both case 5 and onLoadMore read it.
     */
    private CommonListResponseModel pendingTripsResponse;
    /**
     * refreshing is set by a pull-down and loadingMore by a push-up. The handler uses them to know
     * which indicator to stop, and item taps use them too.
     */
    private boolean loadingMore = false, refreshing = false;
    private GoogleProgressBar headProgressBar, footerProgressBar;
    private TextView headText, footerText;
    private ImageView headImage, footerImage;


    public MyPaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after swipeRefreshLayout is assigned, since the footer is inflated with its context
     * and no parent. It sets the idle footer look that onLoadMore and the handler restore.
     */
    private View createFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = footerView.findViewById(R.id.footer_pb_view);
        footerImage = footerView.findViewById(R.id.footer_image_view);
        footerText = footerView.findViewById(R.id.footer_text_view);

        footerProgressBar.setVisibility(View.GONE);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.drawable.ic_arrow_right);
        footerText.setText("Load more...");

        return footerView;
    }

    /**
     * Like the footer, this needs swipeRefreshLayout to exist first. The fields it fills are later
     * updated by the pull listener and the handler.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        headProgressBar = headerView.findViewById(R.id.pb_view);
        headText = headerView.findViewById(R.id.text_view);
        headText.setText("Pull-down refresh");
        headImage = headerView.findViewById(R.id.image_view);
        headImage.setVisibility(View.VISIBLE);
        headImage.setImageResource(R.drawable.ic_arrow_right);
        headProgressBar.setVisibility(View.GONE);
        return headerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mypayment, container, false);

        // Cached because the handler and the tasks use it after this method returns.
        activity = getActivity();
        session = new SessionPreferences(activity);
        getActivity().setTitle(R.string.strMnuMyPayments);

        todayText = view.findViewById(R.id.lblToday);
        weeklyText = view.findViewById(R.id.lblWeekly);
        monthlyText = view.findViewById(R.id.lblMonthly);

        // The earnings reply comes back as code 3, which only writes to the three labels assigned
        // just above.
        if (AutoUpdateHelper.isNetworkAvailable(activity))
            new MyPaymentFragment.FetchEarningsTask().execute();
        else
            UiMessages.showNetworkError(activity);

        // Starts from an empty shared list so rows from an earlier instance are not appended to.
        tripHistory = new ArrayList<>();

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        dataLayout = view.findViewById(R.id.layoutData);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A tap opens nothing. It only stops a refresh or load-more indicator that is still
        // running.
        recyclerView.addOnItemTouchListener(
                new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            if (refreshing) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            if (loadingMore) {
                                swipeRefreshLayout.setLoadMore(false);
                            }

                        } catch (Exception e) {
                            AutoUpdateHelper.logException(e);
                        }
                    }
                })
        );

        // Both views read swipeRefreshLayout's context, so this must follow its lookup above.
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setFooterView(createFooterView());

        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                headText.setText("Refreshing");
                headImage.setVisibility(View.GONE);
                headProgressBar.setVisibility(View.VISIBLE);

                // Marks a refresh so the handler stops the header spinner once the reply or a
                // failure arrives.
                loadingMore = false;
                refreshing = true;
                // A new list is assigned rather than clearing the old one. The adapter built for
                // the earlier page 1 keeps its rows until the new page 1 arrives and a new adapter
                // replaces it.
                MyPaymentFragment.tripHistory = new ArrayList<>();
                MyPaymentFragment.tripHistory.clear();
                // Page 1 makes case 5 build a new adapter over the new list.
                pageNumber = 1;
                fetchPendingTrips(false);
            }

            @Override
            public void onPullEnable(boolean isPullDown) {
                headText.setText("Drop-down to refresh");
                headImage.setVisibility(View.VISIBLE);
                // The arrow points at 90 degrees while pulling down and 270 otherwise.
                headImage.setRotation(isPullDown ? 90 : 270);
            }

            @Override
            public void onPullDistance(int distance) {
            }
        });
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerText.setText("Loading...");
                footerImage.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);

                // Marks a load-more so the handler resets the footer when the reply arrives.
                loadingMore = true;
                refreshing = false;
                // This reads pendingTripsResponse from an earlier fetch. getTotalRecords counts
                // trips, so the page count is that total over the trips a reply holds, rounded
                // up. Example: 3 trips, all in one reply, make 1 page, and the footer just resets.
                int tripsPerPage = Math.max(1, pendingTripsResponse.getData().size());
                int totalPages = (pendingTripsResponse.getTotalRecords() + tripsPerPage - 1) / tripsPerPage;
                // Example: 25 total records with 10 per reply gives (25 + 9) / 10 = 3 pages. Pages
                // 1 and 2 each fetch the next page, and at page 3 the else branch runs.
                if (pageNumber < totalPages) {
                    pageNumber++;
                    fetchPendingTrips(false);
                } else {
                    // The flags are cleared only when pageNumber equals totalPages. The footer is
                    // reset in both cases.
                    if (pageNumber == totalPages) {
                        loadingMore = refreshing = false;
                    }

                    footerImage.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setLoadMore(false);
                }
            }

            @Override
            public void onPushEnable(boolean isPushEnable) {
                footerText.setText("Release the Load");
                footerImage.setVisibility(View.VISIBLE);
                // The arrow points at 0 degrees when release will load and 180 otherwise.
                footerImage.setRotation(isPushEnable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });

        Button btnRetry = view.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1 and shows the blocking dialog, unlike the swipe
                // gestures.
                tripHistory = new ArrayList<>();
                tripHistory.clear();
                pageNumber = 1;
                fetchPendingTrips(true);
            }
        });

        // The first load shows the dialog because no swipe indicator is visible yet.
        fetchPendingTrips(true);

        return view;
    }

    /**
     * Hides the empty/retry layout while loading. With no network it shows that layout and hides
     * the list, and no request is made.
     */
    private void fetchPendingTrips(boolean showProgress) {
        dataLayout.setVisibility(View.GONE);
        if (AutoUpdateHelper.isNetworkAvailable(getActivity())) {
            new FetchPendingTripsTask(showProgress).execute();
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * doInBackground only hands a callback to ApiClient.post, so the result arrives in that
     * callback, not in onPostExecute. On failure or a non-zero status nothing is posted, and the
     * labels keep their previous text.
     */
    private class FetchEarningsTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the session has no user, the exception is caught below and only logged.
                MyPaymentRequestModel myPaymentRequestModel = new MyPaymentRequestModel(session.getUser().getDriverDetail().getDriverID());
                String json = new Gson().toJson(myPaymentRequestModel);
                AutoUpdateHelper.logMessage("Driver Json : " + json);

                ApiClient.post("https://www.driverpay.example/api/driverpod/GetDriverEarned", json, new Callback() {

                    @Override
                    public void onFailure(Request call, IOException e) {
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseStr = response.body().string();
                            AutoUpdateHelper.logMessage("response: " + responseStr);

                            APIResponseModel<MyPaymentResponseModel> responseModel = JsonUtils.fromAPIResponse(responseStr, MyPaymentResponseModel.class);
                            // Status 0 marks success here, as in the other tasks.
                            if (responseModel.getStatus() == 0) {
                                earnings = responseModel.getData();
                                Message msg = new Message();
                                msg.what = 3;
                                uiHandler.sendMessage(msg);
                            }
                        }
                    }

                });
            } catch (Exception e) {
                AutoUpdateHelper.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }

    // Message codes: 1 = request failed, 2 = cash received result, 3 = earnings loaded, 5 = pending trips loaded
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    // Any failure empties the shared list, so the final block shows the
                    // empty/retry layout. The current adapter keeps its own list reference.
                    tripHistory = new ArrayList<>();
                    break;
                case 2:
                    // On status 0 the message names the paid trip, and its row is removed here, on
                    // the UI thread, by trip ID: rows may have moved or a refresh replaced the list
                    // since the tap. Then the list is redrawn and the totals are fetched again.
                    UiMessages.showAlertText(activity, msg.getData().getString("message"));
                    // When the paidTripId key is absent, getInt yields -1. Integer.equals is true
                    // only if getTripID returns an Integer with the same value. The break removes
                    // at most one row.
                    for (int i = 0; i < tripHistory.size(); i++) {
                        if (Integer.valueOf(msg.getData().getInt("paidTripId", -1)).equals(tripHistory.get(i).getTripID())) {
                            tripHistory.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Earnings are fetched again after every cash-received reply, whatever its
                    // status, so the totals reflect the change.
                    if (AutoUpdateHelper.isNetworkAvailable(activity))
                        new MyPaymentFragment.FetchEarningsTask().execute();
                    else
                        UiMessages.showNetworkError(activity);
                    break;
                case 3: //Load values into UI
                    // earnings is set before code 3 is sent, so it is non-null here. The symbol
                    // comes from activity, as the reply may arrive after this screen was left.
                    todayText.setText(activity.getString(R.string.strCurrencySymbol) + earnings.getToday());
                    weeklyText.setText(activity.getString(R.string.strCurrencySymbol) + earnings.getWeekly());
                    monthlyText.setText(activity.getString(R.string.strCurrencySymbol) + earnings.getMonthly());
                    break;
                case 5:
                    // Each page's rows are appended to the list, so pages accumulate in order of
                    // arrival.
                    tripHistory.addAll(pendingTripsResponse.getData());
                    // Only page 1 builds a new adapter. Later pages grow the same list and are
                    // shown by the notify call below.
                    if (pageNumber == 1) {
                        // A tap reads the rows this adapter shows, which a refresh does not replace.
                        final List<HistoryData> shownTrips = tripHistory;
                        adapter = new PaymentAdapter(getActivity(), shownTrips, new OnCashReceivedListener() {
                            @Override
                            public void onCashReceived(int pos) {
                                try {
                                    if (AutoUpdateHelper.isNetworkAvailable(activity))
                                        new MyPaymentFragment.CashReceivedTask(shownTrips.get(pos).getTripID()).execute();
                                    else
                                        UiMessages.showNetworkError(activity);
                                } catch (Exception e) {
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
            // Runs for every message code. It stops whichever indicator the flags mark, then
            // clears both flags.
            try {
                if (refreshing) {
                    swipeRefreshLayout.setRefreshing(false);
                    headProgressBar.setVisibility(View.GONE);
                }
                if (loadingMore) {
                    footerImage.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setLoadMore(false);
                }
                loadingMore = refreshing = false;
            } catch (Exception e) {
            }
            // An empty list shows the retry layout instead of the list. This also covers failure
            // code 1, which empties the list.
            if (tripHistory.isEmpty()) {
                dataLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Sends the trip ID as a query parameter. A parsed reply is posted as code 2 with its message.
     * An HTTP error, a network failure or an exception while starting the call is posted as code
     * 1.
     */
    private class CashReceivedTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        private Integer tripId;
        private LoadingDialog progressDialog;

        private CashReceivedTask(Integer tripId) {
            this.tripId = tripId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears only while a load-more is running. Otherwise progressDialog stays
            // null and the null checks below skip dismissal.
            if (loadingMore)
                progressDialog = LoadingDialog.show(getActivity(),
                        getString(R.string.please_wait), true, false, this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = "https://www.driverpay.example/api/driverpod/CashReceived?TripId=" + tripId;
                AutoUpdateHelper.logMessage("Json Request :: " + url);
                ApiClient.get(url, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Dismissed before the body is read, so the dialog closes on both success
                        // and HTTP error.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (response.isSuccessful()) {
                            String responseStr = response.body().string();
                            AutoUpdateHelper.logMessage("Json Response :: " + responseStr);
                            // Parsed with UserModel as the data type, but only the status and
                            // message are read.
                            APIResponseModel<UserModel> responseModel = JsonUtils.fromAPIResponse(responseStr, UserModel.class);
                            Message msg = new Message();
                            if (responseModel.getStatus() == 0) {
                                // The handler removes this trip's row on the UI thread, just
                                // before it calls notifyDataSetChanged.
                                msg.getData().putInt("paidTripId", tripId);
                            }
                            msg.what = 2;
                            // The message is shown by the handler whatever the status, so a
                            // rejected request also shows the server's text.
                            msg.getData().putString("message", responseModel.getMessage());
                            uiHandler.sendMessage(msg);
                        } else {
                            uiHandler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        uiHandler.sendEmptyMessage(1);
                    }
                });
            } catch (Exception e) {
                uiHandler.sendEmptyMessage(1);

            }
            return null;
        }

        /**
         * Registered as the dialog's cancel listener in onPreExecute. Cancelling the dialog marks
         * the task cancelled and dismisses the dialog.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Requests pending trips for the session's driver. A successful status-0 reply is stored in
     * pendingTripsResponse and posted as code 5. Every other outcome posts code 1.
     */
    private class FetchPendingTripsTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        private LoadingDialog progressDialog;
        /**
         * Initial load and retry pass true. Pull-to-refresh and load-more pass false, since the
         * header or footer already shows progress.
         */
        private boolean showProgress = true;

        private FetchPendingTripsTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                progressDialog = LoadingDialog.show(getActivity(),
                        getString(R.string.please_wait), true, false, this);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = "https://www.driverpay.example/api/driverpod/GetPendingTrips?DriverId=" + session.getUser().getDriverDetail().getDriverID();
                AutoUpdateHelper.logMessage("Json Request :: " + url);
                ApiClient.get(url, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (response.isSuccessful()) {
                            String responseStr = response.body().string();
                            AutoUpdateHelper.logMessage("Json Response :: " + responseStr);
                            // Assigned before code 5 is posted, so the handler reads this reply.
                            // With a non-zero status it stays assigned, and onLoadMore will read
                            // it.
                            pendingTripsResponse = new Gson().fromJson(responseStr, CommonListResponseModel.class);
                            if (pendingTripsResponse.getStatus() == 0) {
                                Message msg = new Message();
                                msg.what = 5;
                                uiHandler.sendMessage(msg);
                                // Returning here keeps the failure code below from also being
                                // posted.
                                return;
                            }
                        }
                        // Reached on a non-2xx response or a non-zero status.
                        uiHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        uiHandler.sendEmptyMessage(1);
                    }
                });
            } catch (Exception e) {
                // Exceptions while building or starting the request, such as a missing session
                // user, are reported as a failure.
                uiHandler.sendEmptyMessage(1);

            }
            return null;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the blocking dialog marks the task cancelled and closes the dialog.
            cancel(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
