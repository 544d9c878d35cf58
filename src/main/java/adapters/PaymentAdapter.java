/*
 * Lists unpaid trips and turns a tap on cash received into a position callback. onBindViewHolder
 * fills the rider, places and fare and attaches a click handler. When tapped, that handler looks
 * up the row's current position and hands it to OnCashReceivedListener. The adapter never changes
 * the list itself, so after the caller removes a trip it must notify the adapter to keep positions
 * in step.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.model.HistoryData;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;

import java.util.List;

import listeners.OnCashReceivedListener;

/**
 * Rows of trips waiting for payment. Cash received tells the listener the row's position; the
 * caller removes the row once the server agrees.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    private final Context context;
    private final List<HistoryData> trips;
    /**
     * Called on every valid tap, including repeated taps made before the row goes away.
     */
    private final OnCashReceivedListener listener;

    public PaymentAdapter(Context context, List<HistoryData> trips, OnCashReceivedListener listener) {
        this.context = context;
        this.trips = trips;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView lblRiderName, lblPickupLocation, lblDropoffLocation, lblTotalFare;
        final Button btnCashReceived;

        ViewHolder(View view) {
            super(view);
            lblRiderName = view.findViewById(R.id.lblRiderName);
            lblPickupLocation = view.findViewById(R.id.lblPickupLocation);
            lblDropoffLocation = view.findViewById(R.id.lblDropoffLocation);
            lblTotalFare = view.findViewById(R.id.lblTotalFare);
            btnCashReceived = view.findViewById(R.id.btnCashReceived);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        HistoryData trip = trips.get(position);
        holder.lblRiderName.setText(trip.getRiderName());
        holder.lblPickupLocation.setText(Html.fromHtml("<b>" + context.getString(R.string.strPickup) + " : </b>" + trip.getPickupLocation()));
        holder.lblDropoffLocation.setText(Html.fromHtml("<b>" + context.getString(R.string.strDropoff) + " : </b>" + trip.getDropoffLocation()));
        // The currency symbol string is followed directly by the formatted total, with no space
        // between them.
        holder.lblTotalFare.setText(context.getString(R.string.strCurrencySymbol) + AutoUpdateHelper.formatAmount(trip.getTotalCharges()));

        // Each bind replaces the handler on this holder, so a recycled row never reports its
        // previous trip.
        holder.btnCashReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind time, because removals above this
                // row shift it. NO_POSITION means the row is being removed or its change is not
                // yet laid out, and the tap is then dropped.
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return;
                listener.onCashReceived(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }
}
