/*
 * Shows one trip record that arrives in the intent as the serializable extra "historyData". The
 * title, rider, pickup, drop-off, times, distance and fare labels are filled from it. The payment
 * flag picks the status text, background and colour. The action bar's up arrow finishes the
 * screen.
 */
package com.melvalia.hop.driver;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalia.hop.driver.model.HistoryData;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.SdkVersionChecks;

public class TripDetailActivity extends AppCompatActivity implements listeners.ActivityResultListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_trip_detail);

        // The extra is required: a launch without "historyData" makes the getTripID call below
        // fail.
        final HistoryData historyData = (HistoryData) getIntent().getSerializableExtra("historyData");

        setTitle("Trip ref - " + historyData.getTripID());
        TextView txtRiderName, txtPickup, txtDropoff, txtStatus, txtStartedOn, txtCompletedOn, txtTotalDistance, txtTotalFare;

        txtRiderName = findViewById(R.id.lblRiderName);
        txtPickup = findViewById(R.id.lblPickupLocation);
        txtDropoff = findViewById(R.id.lblDropoffLocation);
        txtStatus = findViewById(R.id.lblStatus);

        txtStartedOn = findViewById(R.id.txtStartAt);
        txtCompletedOn = findViewById(R.id.txtComletedAt);
        txtTotalDistance = findViewById(R.id.txtTotalDistance);
        txtTotalFare = findViewById(R.id.txtTotalFare);

        // setTransitionName exists from API 21; the names come from string resources so a
        // shared-element transition can match these labels with the views that share those names.
        if (SdkVersionChecks.isAtLeastApi21()) {
            txtRiderName.setTransitionName(getString(R.string.anim_mlblRiderName));
            txtPickup.setTransitionName(getString(R.string.anim_mlblPickupLocation));
            txtDropoff.setTransitionName(getString(R.string.anim_mlblDropoffLocation));
            txtStatus.setTransitionName(getString(R.string.anim_mlblStatus));
        }

        txtRiderName.setText(getString(R.string.strRider) + " : " + historyData.getRiderName());
        txtPickup.setText(Html.fromHtml("<b>" + getString(R.string.strPickup) + " : </b>" + historyData.getPickupLocation()));
        txtDropoff.setText(Html.fromHtml("<b>" + getString(R.string.strDropoff) + " : </b>" + historyData.getDropoffLocation()));

        int statusBackgroundResource = 0;
        int statusTextColor = 0;
        String paymentStatus = "Payment : Pending";

        // A trip that still requires payment gets the pending style and keeps "Payment : Pending";
        // otherwise it gets the completed style and "Payment : Received".
        if (historyData.isPaymentRequire()) {
            statusBackgroundResource = R.drawable.status_pending;
            statusTextColor = R.color.pendingStatusText;
        } else {
            statusBackgroundResource = R.drawable.status_completed;
            statusTextColor = R.color.completedStatusText;
            paymentStatus = "Payment : Received";
        }

        txtStatus.setText(paymentStatus);
        txtStatus.setBackgroundResource(statusBackgroundResource);
        // getColor turns the colour resource ID chosen above into the actual colour value that
        // setTextColor needs.
        txtStatus.setTextColor(getResources().getColor(statusTextColor));

        txtStartedOn.setText(historyData.getTripStartedOn());
        txtCompletedOn.setText(historyData.getTripCompletedOn());
        // Distance and fare are shown as raw numbers through String.valueOf, with no unit or
        // currency formatting.
        txtTotalDistance.setText(String.valueOf(historyData.getTotalDistance()));
        txtTotalFare.setText(String.valueOf(historyData.getTotalCharges()));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; every item, including this one, still goes to the
        // superclass for the return value.
        if (item.getItemId() == android.R.id.home) {
            try {
                finish();
            } catch (Exception exp) {
                AutoUpdateHelper.logException(exp);
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
