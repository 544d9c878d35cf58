/*
 * Lists the driver's trip history in pages of 10 inside a pull-to-refresh list, and opens a trip's
 * detail screen when a row is tapped. onCreateView wires the list, the header, the footer and the
 * retry button, then calls loadHistory, which starts HistoryLoadTask only when a network check
 * passes. The task posts a JSON request for the current page, stores the parsed reply in response,
 * and signals the handler with message 5 or 1. The handler appends rows, stops whichever indicator
 * the refreshing and loadMore flags name, and switches between the list and dataLayout. Pull-down
 * restarts at page 1; push-up advances only while pages remain.
 */
package app.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.TripDetailActivity;
import com.melvalia.hop.driver.animations.GoogleProgressBar;
import com.melvalia.hop.driver.model.HistoryData;
import com.melvalia.hop.driver.requestModel.MyOrderRequestModel;
import com.melvalia.hop.driver.responseModel.CommonListResponseModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.SdkVersionChecks;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.views.ItemClickListener;
import com.melvalia.hop.driver.views.LoadingDialog;
import com.melvalia.hop.driver.views.SuperSwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapters.HistoryAdapter;
import network.ApiClient;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import listeners.ActivityResultListener;

public class HistoryFragment extends Fragment implements ActivityResultListener {

    /**
     * Static, so the list is shared by every instance of this fragment. It is replaced on create,
     * on refresh and retry, and on message 1 for page 1.
     */
    public static List<HistoryData> historyList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * This is rebuilt on each page-1 load so that it wraps the list object current at that time;
     * later pages add to that same list.
     */
    private HistoryAdapter adapter;

    /**
     * This is shown in place of the list when there is no network, or when the list is empty after
     * a load.
     */
    private View dataLayout;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * The header and footer fields are filled by createHeaderView and createFooterView; the
     * listeners and the handler touch them, so those methods must run first.
     */
    private GoogleProgressBar headProgressBar;
    private TextView headTextView;
    private ImageView headImageView;

    private GoogleProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;
    private Activity activity;

    /**
     * This is the page last requested, starting at 1. onLoadMore raises it before a request, and
     * message 1 lowers it again after a failed later page.
     */
    private int page = 1;
    /**
     * Push-up sets this flag and pull-down sets refreshing, so the handler knows which indicator
     * to stop; both flags are cleared after each message.
     */
    private boolean loadMore = false;

    private boolean refreshing = false;

    /**
     * This holds the last parsed reply and is overwritten by every successful HTTP response,
     * whatever its status; message 5 and onLoadMore read it.
     */
    private CommonListResponseModel response;
    private SessionPreferences session;

    // 1: request failed, the list is reset (a later page keeps it); 5: a page of history was loaded
    public Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment,
        // so messages sent from the network callback are handled on that thread, where the views
        // are touched.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // A failed later page keeps the rows the adapter shows and steps the page back,
                    // so the next push asks for the same page again.
                    if (page > 1)
                        page--;
                    else
                        historyList = new ArrayList<>();
                    break;
                case 5:
                    historyList.addAll(response.getData());
                    // On page 1 the list is a new object, replaced by onCreateView, refresh or
                    // retry, so a fresh adapter must wrap it; from page 2 onward the existing
                    // adapter already holds this list.
                    if (page == 1) {
                        adapter = new HistoryAdapter(getActivity(), historyList);
                        recyclerView.setAdapter(adapter);
                    }

                    adapter.notifyDataSetChanged();
                    break;
            }

            try {

                // Only the indicator for the pending action is stopped; with neither flag set, as
                // on the first load and on retry, this block changes nothing on screen.
                if (refreshing) {
                    swipeRefreshLayout.setRefreshing(false);
                    headProgressBar.setVisibility(View.GONE);
                }

                if (loadMore) {
                    footerImageView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setLoadMore(false);
                }
                refreshing = false;
                loadMore = false;
            } catch (Exception e) {
            }

            // This check runs after either message, so a failed first page, whose list was reset,
            // shows dataLayout, while a failed later page keeps the rows on screen.
            if (historyList.isEmpty()) {
                dataLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            View rootView = inflater.inflate(R.layout.fragment_history,
                    container, false);


            activity = getActivity();
            session = new SessionPreferences(getActivity());
            // The list is reset here so that a recreated view does not show rows left in the
            // static list by an earlier instance.
            historyList = new ArrayList<>();

            swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
            dataLayout = rootView.findViewById(R.id.layoutData);

            recyclerView = rootView.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            recyclerView.addOnItemTouchListener(new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(final View view, int position) {

                    try {
                        // Any running pull or push animation is stopped before the detail screen
                        // opens.
                        if (refreshing) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        if (loadMore) {
                            swipeRefreshLayout.setLoadMore(false);
                        }

                        // The tapped position indexes historyList, the list the adapter shows.
                        HistoryData historyData = historyList.get(position);

                        Intent intent = new Intent(activity, TripDetailActivity.class);
                        // putExtra accepts HistoryData here, so the type must be Parcelable or
                        // Serializable.
                        intent.putExtra("historyData", historyData);

                        // On API 21 and later, four labels of the tapped row get transition names
                        // from string resources and are passed as shared elements to the scene
                        // transition; older versions start the activity without it.
                        if (SdkVersionChecks.isAtLeastApi21()) {
                            final View lblRiderName = view.findViewById(R.id.lblRiderName);
                            final View lblPickupLocation = view.findViewById(R.id.lblPickupLocation);
                            final View lblDropoffLocation = view.findViewById(R.id.lblDropoffLocation);
                            final View lblStatus = view.findViewById(R.id.lblStatus);
                            
                            lblRiderName.setTransitionName(getString(R.string.anim_mlblRiderName));
                            lblPickupLocation.setTransitionName(getString(R.string.anim_mlblPickupLocation));
                            lblDropoffLocation.setTransitionName(getString(R.string.anim_mlblDropoffLocation));
                            lblStatus.setTransitionName(getString(R.string.anim_mlblStatus));

                            Pair<View, String> pair1 = Pair.create(lblRiderName, lblRiderName.getTransitionName());
                            Pair<View, String> pair2 = Pair.create(lblPickupLocation, lblPickupLocation.getTransitionName());
                            Pair<View, String> pair3 = Pair.create(lblDropoffLocation, lblDropoffLocation.getTransitionName());
                            Pair<View, String> pair4 = Pair.create(lblStatus, lblStatus.getTransitionName());
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair1, pair2, pair3, pair4);
                            activity.startActivity(intent, options.toBundle());
                        } else {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        AutoUpdateHelper.logException(e);
                    }
                }
            }));


            // The header and footer are built here, after swipeRefreshLayout is found, because
            // both inflate with its context and fill the view fields the listeners use.
            swipeRefreshLayout.setHeaderView(createHeaderView());
            swipeRefreshLayout.setFooterView(createFooterView());
            swipeRefreshLayout.setTargetScrollWithLayout(true);
            swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

                @Override
                public void onRefresh() {
                    // Page 1 is reloaded into a new list without the dialog, since the header
                    // shows its own progress bar; the handler rebuilds the adapter when the reply
                    // arrives.
                    headTextView.setText("Refreshing");
                    headImageView.setVisibility(View.GONE);
                    headProgressBar.setVisibility(View.VISIBLE);

                    loadMore = false;
                    refreshing = true;
                    historyList = new ArrayList<>();
                    historyList.clear();
                    page = 1;
                    loadHistory(false);
                }

                @Override
                public void onPullDistance(int distance) {

                }

                @Override
                public void onPullEnable(boolean isPullingDown) {
                    headTextView.setText("Drop-down to refresh");
                    headImageView.setVisibility(View.VISIBLE);
                    // The arrow is turned 90 degrees while the header is being pulled down and 270
                    // degrees otherwise.
                    headImageView.setRotation(isPullingDown ? 90 : 270);
                }

            });


            swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    footerTextView.setText("Loading...");
                    footerImageView.setVisibility(View.GONE);
                    footerProgressBar.setVisibility(View.VISIBLE);

                    loadMore = true;
                    refreshing = false;
                    // This needs at least one completed load, because response holds the last
                    // parsed reply. getTotalRecords counts rows, so the page count is that total
                    // over the 10 rows a page holds, rounded up.
                    int totalPage = (response.getTotalRecords() + 9) / 10;

                    // Example: with page 2 and a total of 25 rows (3 pages), page 3 is requested.
                    // At page 3, no request is sent and the footer is reset.
                    if (page < totalPage) {
                        page++;
                        loadHistory(false);
                    } else {

                        // The flags are cleared only when page equals the total; in every case of
                        // this branch the footer is reset without sending a request.
                        if (page == totalPage) {
                            loadMore = false;
                            refreshing = false;
                        }

                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setLoadMore(false);
                    }
                }

                @Override
                public void onPushDistance(int distance) {

                }

                @Override
                public void onPushEnable(boolean isPullUp) {
                    footerTextView.setText("Release the Load");
                    footerImageView.setVisibility(View.VISIBLE);
                    // The footer arrow points at 0 degrees during a pull-up and is flipped to 180
                    // degrees otherwise.
                    footerImageView.setRotation(isPullUp ? 0 : 180);
                }
            });


            final Button btnRetry = rootView.findViewById(R.id.btnRetry);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This is the same reset as a refresh, but with the loading dialog, because
                    // neither the header nor the footer is showing progress.
                    historyList = new ArrayList<>();
                    historyList.clear();
                    page = 1;
                    loadHistory(true);
                }
            });

            // This is the first load for this view, and it shows the dialog.
            loadHistory(true);
            return rootView;
        } catch (Exception e) {
            AutoUpdateHelper.logException(e);
        }
        // This is reached only when building the view threw; the exception is logged and the
        // fragment gets no view.
        return null;
    }


    private void loadHistory(boolean showProgress) {
        // dataLayout is hidden up front, and the handler shows it again if the load ends with an
        // empty list. Without network no task starts, the flags stay as they were set, and the
        // list is swapped for dataLayout.
        dataLayout.setVisibility(View.GONE);
        if (AutoUpdateHelper.isNetworkAvailable(getActivity())) {
            new HistoryLoadTask(showProgress).execute();
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }


    private class HistoryLoadTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        private LoadingDialog dialog;
        /**
         * This decides whether onPreExecute shows the loading dialog.
         */
        private boolean showProgress = true;


        private HistoryLoadTask(boolean showProgress) {
            this.showProgress = showProgress;
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request asks for 10 rows per page, the page size onLoadMore divides by, and
                // uses the page value current when the task runs.
                MyOrderRequestModel myOrderRequestModel = new MyOrderRequestModel(session.getUser().getDriverDetail().getDriverID(), "10", String.valueOf(page));

                String jsonRequest = new Gson().toJson(myOrderRequestModel);
                AutoUpdateHelper.logMessage("Json Request :: " + jsonRequest);

                // doInBackground returns right after this call; the outcome is reported only
                // through the callback, which dismisses any dialog and signals the handler.
                ApiClient.post("https://www.driverapi.example/api/driverpod/GetDriverHistory", jsonRequest, new Callback() {
                    @Override
                    public void onResponse(Response httpResponse) throws IOException {
                        if (dialog != null)
                            dialog.dismiss();

                        // isSuccessful covers HTTP codes 200 to 299. Any other code, or a reply
                        // whose status is not 0, falls through to message 1.
                        if (httpResponse.isSuccessful()) {
                            final String jsonResponse = httpResponse.body().string();

                            AutoUpdateHelper.logMessage("Json Response :: " + jsonResponse);

                            // The reply is stored before the status check, so even a rejected
                            // reply becomes the response that onLoadMore counts pages from.
                            response = new Gson().fromJson(jsonResponse, CommonListResponseModel.class);

                            if (response.getStatus() == 0) {
                                Message message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                                // The return skips the failure message below.
                                return;
                            }
                        }

                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        if (dialog != null)
                            dialog.dismiss();

                        handler.sendEmptyMessage(1);
                    }
                });
            } catch (Exception e) {
                // Any exception while building or posting the request is reported as message 1,
                // which resets the list or steps the page back.
                handler.sendEmptyMessage(1);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }


        @Override
        public void onCancel(DialogInterface dialog) {
            // The task registers itself as the listener when it shows the dialog, so cancelling
            // the dialog cancels the task and dismisses the dialog.
            cancel(true);
            if (this.dialog != null)
                this.dialog.dismiss();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog appears only for the first load and for retry; refresh and load-more pass
            // false and rely on the header or footer instead.
            if (showProgress) {
                dialog = LoadingDialog.show(getActivity(), getString(R.string.please_wait), true, false, this);
            }
        }
    }


    private View createFooterView() {
        // The footer is inflated without a parent, and the three view fields it fills are read by
        // the push listeners and the handler.
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = footerView.findViewById(R.id.footer_pb_view);
        footerImageView = footerView.findViewById(R.id.footer_image_view);
        footerTextView = footerView.findViewById(R.id.footer_text_view);

        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.ic_arrow_right);
        footerTextView.setText("Load more...");

        return footerView;
    }


    private View createHeaderView() {
        // The header is inflated the same way; its progress bar, text and arrow are driven by the
        // pull listener and the handler.
        View headView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        headProgressBar = headView.findViewById(R.id.pb_view);
        headTextView = headView.findViewById(R.id.text_view);
        headTextView.setText("Pull-down refresh");
        headImageView = headView.findViewById(R.id.image_view);
        headImageView.setVisibility(View.VISIBLE);
        headImageView.setImageResource(R.drawable.ic_arrow_right);
        headProgressBar.setVisibility(View.GONE);
        return headView;
    }


}
