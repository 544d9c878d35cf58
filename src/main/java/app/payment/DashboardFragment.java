/*
 * Shows the driver's availability and walks one trip through three server steps: Accept for the
 * newest stored trip request, then Start trip, then End trip. The current step lives in
 * TripPreferences as a layout name and the requests live in TripRequestPreferences, so both
 * outlive the view; showTripRequest rebuilds the screen from them after every change. A button
 * starts a TripStepTask that posts the step's JSON, and the reply reaches uiHandler on the main
 * thread, which updates the stored state and redraws. Pushes and address lookups reach the current
 * view through the static shown field.
 */
package app.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.UIApplication;
import com.melvalia.hop.driver.model.ReceiverRequest;
import com.melvalia.hop.driver.requestModel.AcceptRequestModel;
import com.melvalia.hop.driver.requestModel.EndTripRequestModel;
import com.melvalia.hop.driver.requestModel.StartTripRequestModel;
import com.melvalia.hop.driver.requestModel.TripRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.responseModel.AcceptTripResponseModel;
import com.melvalia.hop.driver.utils.AddressResolver;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.TripPreferences;
import com.melvalia.hop.driver.utils.TripRequestPreferences;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Response;
import network.ApiClient;
import listeners.ActivityResultListener;

/**
 * First screen after login: the driver's availability, the latest trip request received by push,
 * the accepted trip with its steps (accept, start, end) and the resolved pickup address of the
 * accepted trip. The static members are called from the activity, the push service and the sticky
 * service; they reach the shown dashboard, if any.
 */
public class DashboardFragment extends Fragment implements ActivityResultListener {

    /**
     * True while the driver is active (online), the inverse of the saved driver's offline flag.
     * Set by Service and by MainActivity once the server accepted an availability change.
     */
    public static boolean dashboardActive = false;

    /**
     * The dashboard whose view exists, null otherwise.
     */
    private static DashboardFragment shown;
    /**
     * Bound to the main looper, so handleSocketMessage, which may run on any thread, touches views
     * only through this handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The trip steps, each the uiHandler's message code for its reply; 0 is a failed call.
     */
    private static final int ACCEPT = 1, START = 2, END = 3;

    /**
     * Found in onCreateView and kept for later redraws; showTripRequest and both handlers use them
     * once the view exists.
     */
    private TextView availabilityText, tripRequestText, pickupAddressText, acceptedTripText;
    private View acceptButton, startTripButton, endTripButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        availabilityText = view.findViewById(R.id.lblAvailability);
        tripRequestText = view.findViewById(R.id.lblTripRequest);
        pickupAddressText = view.findViewById(R.id.lblPickupAddress);
        acceptedTripText = view.findViewById(R.id.lblAcceptedTrip);
        acceptButton = view.findViewById(R.id.btnAccept);
        startTripButton = view.findViewById(R.id.btnStartTrip);
        endTripButton = view.findViewById(R.id.btnEndTrip);
        // All three buttons share one listener class; the step it carries picks the endpoint, the
        // request body and the uiHandler branch.
        acceptButton.setOnClickListener(new TripStepClick(ACCEPT));
        startTripButton.setOnClickListener(new TripStepClick(START));
        endTripButton.setOnClickListener(new TripStepClick(END));
        // Registered before the first redraw, so pushes and address lookups arriving from now on
        // reach this view.
        shown = this;

        // The saved user sets the start state: isOffline true gives dashboardActive false and the
        // text Offline.
        boolean offline = new SessionPreferences(getActivity()).getUser().getDriverDetail().isOffline();
        dashboardActive = !offline;
        showAvailability(offline);
        showTripRequest();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only while this instance is still the registered one, so a newer dashboard that
        // registered first is not dropped.
        if (shown == this)
            shown = null;
    }

    private void showAvailability(boolean offline) {
        availabilityText.setText(offline ? "Offline" : "Online");
    }

    /**
     * Shows the state that the saved driver layout names: the accepted trip with Start trip
     * ("layoutAcceptTrip") or End trip ("layoutStartTrip"); else the newest stored trip request
     * with Accept, or nothing when none is stored.
     */
    private void showTripRequest() {
        TripPreferences tripPreferences = new TripPreferences(getActivity());
        String layout = tripPreferences.getDriverLayoutName();
        AcceptTripResponseModel trip = tripPreferences.getAcceptTripData();
        // Exactly one of three states applies. layoutAcceptTrip shows Start trip, layoutStartTrip
        // shows End trip, and any other name shows neither and lets a stored request appear with
        // Accept.
        boolean accepted = layout.equals("layoutAcceptTrip"), started = layout.equals("layoutStartTrip");
        startTripButton.setVisibility(accepted ? View.VISIBLE : View.GONE);
        endTripButton.setVisibility(started ? View.VISIBLE : View.GONE);
        // The pickup address belongs only to a started trip; refreshPickupAddress fills it, and
        // every other state blanks it.
        if (!started)
            pickupAddressText.setText("");
        acceptedTripText.setVisibility(accepted || started ? View.VISIBLE : View.GONE);
        // The text is rewritten only when a trip is stored; otherwise the old text stays, and the
        // view is hidden unless a trip state is set.
        if (trip != null)
            acceptedTripText.setText(getString(R.string.strRider) + " : " + trip.getFullName() + "\n"
                    + getString(R.string.strPickup) + " : " + trip.getPickupLocation() + "\n"
                    + getString(R.string.strDropoff) + " : " + trip.getDropoffLocation());

        TripRequestModel request = newestRequest();
        // A request is never offered while a trip is accepted or started, even if requests are
        // still stored.
        if (request == null || accepted || started) {
            tripRequestText.setText("");
            tripRequestText.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            return;
        }
        tripRequestText.setText(getString(R.string.strTripRequest) + "\n"
                + getString(R.string.strPickup) + " : " + request.getPickupLocation() + "\n"
                + getString(R.string.strDropoff) + " : " + request.getDropoffLocation());
        tripRequestText.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.VISIBLE);
    }

    /**
     * The newest stored trip request, null when none is stored.
     */
    private TripRequestModel newestRequest() {
        List<TripRequestModel> requests = new TripRequestPreferences(getActivity()).getTripRequests();
        // A null list and an empty one both mean none. handleSocketMessage appends, so the last
        // element is the newest: with three stored, index 2 is returned.
        return requests == null || requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    /**
     * The newer of the last gps and network fixes, null when none is known or location is not
     * permitted.
     */
    private Location newestFix() {
        try {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // When one fix is missing the other is returned, which may be null as well.
            if (gps == null || network == null)
                return gps == null ? network : gps;
            // When both are present the later timestamp wins, and a tie goes to gps.
            return gps.getTime() >= network.getTime() ? gps : network;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The request of a trip step, built from the shown trip request (ACCEPT) or the accepted trip
     * and the newest fix, 0,0 without one (START, END).
     */
    private Object tripStepRequest(int step) {
        String driverUserId = new SessionPreferences(getActivity()).getUser().getID();
        // Accept answers the newest stored request, which is the one showTripRequest offered
        // unless a push arrived since.
        if (step == ACCEPT) {
            TripRequestModel request = newestRequest();
            return new AcceptRequestModel(driverUserId, request.getRequestID(), request.getUserData().getID());
        }
        AcceptTripResponseModel trip = new TripPreferences(getActivity()).getAcceptTripData();
        Location here = newestFix();
        // Without any fix both coordinates are sent as 0.
        double latitude = here == null ? 0 : here.getLatitude(), longitude = here == null ? 0 : here.getLongitude();
        // Start sends the rider's user id first and End sends the driver's; End also carries the
        // distance, the rider id and the total fare from the accepted trip.
        if (step == START)
            return new StartTripRequestModel(trip.getRiderUserID(), trip.getRequestID(), trip.getTripID(), latitude, longitude);
        return new EndTripRequestModel(driverUserId, trip.getRequestID(), trip.getTripID(), latitude, longitude,
                trip.getDistanceInMeters(), trip.getRiderUserID(), trip.getTotalFare());
    }

    private class TripStepClick implements View.OnClickListener {
        private final int step;

        TripStepClick(int step) {
            this.step = step;
        }

        @Override
        public void onClick(View view) {
            // The network check runs before the task, so a tap while offline shows the error with
            // no dialog and no request.
            if (AutoUpdateHelper.isNetworkAvailable(getActivity()))
                new TripStepTask(step).execute();
            else
                UiMessages.showNetworkError(getActivity());
        }
    }

    /**
     * Posts one trip step; the reply goes to uiHandler with the step as its code, a failure with 0.
     */
    private class TripStepTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        private final int step;
        private LoadingDialog progressDialog;

        TripStepTask(int step) {
            this.step = step;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task is the dialog's cancel listener, so cancelling the dialog cancels the
            // task.
            progressDialog = LoadingDialog.show(getActivity(), getString(R.string.please_wait), true, false, this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint follows the step: ACCEPT goes to AcceptRequest, START to StartTrip,
                // and anything else to EndTrip.
                String url = "https://www.ridehub.example/api/driverpod/"
                        + (step == ACCEPT ? "AcceptRequest" : step == START ? "StartTrip" : "EndTrip");
                // The request is built here, off the main thread, from the preferences as they are
                // at the time of the call.
                String jsonRequest = JsonUtils.toJson(tripStepRequest(step));
                AutoUpdateHelper.logMessage("Json Request :: " + jsonRequest);
                // The callback does not touch views; it hands the body or a failure to uiHandler,
                // which runs on the main thread.
                ApiClient.post(url, jsonRequest, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        progressDialog.dismiss();
                        // isSuccessful means a 2xx status. Only then is the body read and sent
                        // with the step as the message code; any other status sends 0.
                        if (response.isSuccessful())
                            uiHandler.obtainMessage(step, response.body().string()).sendToTarget();
                        else
                            uiHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        progressDialog.dismiss();
                        uiHandler.sendEmptyMessage(0);
                    }
                });
            } catch (Exception e) {
                // Any exception while building or posting, including one from tripStepRequest,
                // ends like a failed call: it is logged, the dialog is closed and code 0 is sent.
                AutoUpdateHelper.logException(e);
                progressDialog.dismiss();
                uiHandler.sendEmptyMessage(0);
            }
            return null;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
            progressDialog.dismiss();
        }
    }

    /**
     * A step's reply: status 0 moves the trip on (accept stores the accepted trip and clears the
     * stored requests, start marks it started, end clears it); any other status shows the server's
     * message and changes nothing.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 covers transport errors and non-2xx replies alike, and both show as a network
            // error.
            if (msg.what == 0) {
                UiMessages.showNetworkError(getActivity());
                return;
            }
            // Every step's reply is parsed as an accepted-trip response, though only ACCEPT uses
            // its data.
            APIResponseModel<AcceptTripResponseModel> reply = JsonUtils.fromAPIResponse((String) msg.obj, AcceptTripResponseModel.class);
            if (reply.getStatus() != 0) {
                UiMessages.showAlertText(getActivity(), reply.getMessage());
                return;
            }
            TripPreferences tripPreferences = new TripPreferences(getActivity());
            if (msg.what == ACCEPT) {
                tripPreferences.setAcceptTripData(reply.getData());
                tripPreferences.setDriverLayoutName("layoutAcceptTrip");
                // The stored requests are cleared so that none is offered again once the trip
                // ends.
                new TripRequestPreferences(getActivity()).clear();
            } else if (msg.what == START) {
                tripPreferences.setDriverLayoutName("layoutStartTrip");
            } else {
                // END clears the trip before naming layoutDefault, so the new name is stored
                // whatever clear removes.
                tripPreferences.clear();
                tripPreferences.setDriverLayoutName("layoutDefault");
            }
            // Redraws from the updated preferences, the same path a push takes.
            showTripRequest();
        }
    };

    /**
     * Shows the availability the driver just chose (true = offline), before the server answers.
     */
    public static void setAvailabilityStatus(boolean offline) {
        // Without a shown dashboard nothing happens here; the next onCreateView reads the saved
        // user instead.
        if (shown != null)
            shown.showAvailability(offline);
    }

    /**
     * Push bodies, on any thread. A DriverRequest (a ReceiverRequest whose data is the trip
     * request) is added to the stored requests; a CancelTrip clears them. The shown dashboard is
     * then updated on the main thread. Other bodies are ignored.
     */
    public static void handleSocketMessage(String messageBody) {
        TripRequestPreferences requestPreferences = new TripRequestPreferences(UIApplication.getInstance());
        // Matching is by substring on the whole body, and CancelTrip is tested first, so a body
        // naming both clears the requests.
        if (messageBody.contains("CancelTrip")) {
            requestPreferences.clear();
        } else if (messageBody.contains("DriverRequest")) {
            ReceiverRequest<TripRequestModel> receiverRequest = JsonUtils.fromReceiverRequest(messageBody, TripRequestModel.class);
            TripRequestModel request = receiverRequest.getData();
            request.setCurrentTime();
            List<TripRequestModel> requests = requestPreferences.getTripRequests();
            // When no list is stored yet a new one is started, so the first push stores a list of
            // one.
            if (requests == null)
                requests = new ArrayList<>();
            requests.add(request);
            requestPreferences.setTripRequests(requests);
        } else {
            return;
        }
        // The stored state is updated on the calling thread, and only the redraw is posted to the
        // main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // shown is read again when the post runs, since the view may have been destroyed
                // in between.
                if (shown != null)
                    shown.showTripRequest();
            }
        });
    }

    /**
     * Resolves the accepted trip's pickup ("lat,lng") to an address and shows it. Nothing happens
     * without a shown dashboard or an accepted trip.
     */
    public static void refreshPickupAddress() {
        if (shown == null)
            return;
        AcceptTripResponseModel trip = new TripPreferences(shown.getActivity()).getAcceptTripData();
        if (trip == null || trip.getPickupLocationLatLng() == null)
            return;
        // Expects "lat,lng": "12.97, 77.59" splits into two parts whose trimmed texts parse to
        // 12.97 and 77.59.
        String[] latLng = trip.getPickupLocationLatLng().split(",");
        // The result arrives at the shown dashboard's addressHandler.
        new AddressResolver().resolveAddress(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()),
                shown.getActivity(), shown.addressHandler);
    }

    private final Handler addressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only code 1 carrying an "address" string is shown; the view check skips the update
            // when this dashboard never created its view.
            if (msg.what == 1 && pickupAddressText != null)
                pickupAddressText.setText(msg.getData().getString("address"));
        }
    };
}
