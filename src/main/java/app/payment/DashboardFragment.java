package app.payment;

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
import com.melvalia.hop.driver.requestModel.TripRequestModel;
import com.melvalia.hop.driver.responseModel.AcceptTripResponseModel;
import com.melvalia.hop.driver.utils.AddressResolver;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.TripPreferences;
import com.melvalia.hop.driver.utils.TripRequestPreferences;

import java.util.ArrayList;
import java.util.List;

import listeners.ActivityResultListener;

/**
 * First screen after login: the driver's availability, the latest trip request received by push
 * and the resolved pickup address of the accepted trip. The static members are called from the
 * activity, the push service and the sticky service; they reach the shown dashboard, if any.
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
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TextView availabilityText, tripRequestText, pickupAddressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        availabilityText = view.findViewById(R.id.lblAvailability);
        tripRequestText = view.findViewById(R.id.lblTripRequest);
        pickupAddressText = view.findViewById(R.id.lblPickupAddress);
        shown = this;

        boolean offline = new SessionPreferences(getActivity()).getUser().getDriverDetail().isOffline();
        dashboardActive = !offline;
        showAvailability(offline);
        showTripRequest();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shown == this)
            shown = null;
    }

    private void showAvailability(boolean offline) {
        availabilityText.setText(offline ? "Offline" : "Online");
    }

    /**
     * Shows the newest stored trip request, or hides the row when none is stored.
     */
    private void showTripRequest() {
        List<TripRequestModel> requests = new TripRequestPreferences(getActivity()).getTripRequests();
        if (requests == null || requests.isEmpty()) {
            tripRequestText.setText("");
            tripRequestText.setVisibility(View.GONE);
            return;
        }
        TripRequestModel request = requests.get(requests.size() - 1);
        tripRequestText.setText(getString(R.string.strTripRequest) + "\n"
                + getString(R.string.strPickup) + " : " + request.getPickupLocation() + "\n"
                + getString(R.string.strDropoff) + " : " + request.getDropoffLocation());
        tripRequestText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the availability the driver just chose (true = offline), before the server answers.
     */
    public static void setAvailabilityStatus(boolean offline) {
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
        if (messageBody.contains("CancelTrip")) {
            requestPreferences.clear();
        } else if (messageBody.contains("DriverRequest")) {
            ReceiverRequest<TripRequestModel> receiverRequest = JsonUtils.fromReceiverRequest(messageBody, TripRequestModel.class);
            TripRequestModel request = receiverRequest.getData();
            request.setCurrentTime();
            List<TripRequestModel> requests = requestPreferences.getTripRequests();
            if (requests == null)
                requests = new ArrayList<>();
            requests.add(request);
            requestPreferences.setTripRequests(requests);
        } else {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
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
        String[] latLng = trip.getPickupLocationLatLng().split(",");
        new AddressResolver().resolveAddress(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()),
                shown.getActivity(), shown.addressHandler);
    }

    private final Handler addressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && pickupAddressText != null)
                pickupAddressText.setText(msg.getData().getString("address"));
        }
    };
}
