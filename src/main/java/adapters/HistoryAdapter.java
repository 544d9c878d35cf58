/*
 * Fills a RecyclerView with past trips. onCreateViewHolder inflates one row layout, the ViewHolder
 * keeps its four labels, and onBindViewHolder fills them from the HistoryData at that position.
 * The adapter only reads the list it was given, and getItemCount and binding both index that same
 * list. Any change to the list must therefore be followed by a RecyclerView notify call before the
 * next layout.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.model.HistoryData;

import java.util.List;

/**
 * Rows of past trips: rider, pickup, drop-off and the payment status, styled pending or received
 * as on the trip detail screen. The list is the caller's, shown as it changes.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to look up label strings and colours.
     */
    private final Context context;
    private final List<HistoryData> historyList;

    /**
     * The caller's list is kept by reference, not copied, so edits made by the caller are what the
     * rows show.
     */
    public HistoryAdapter(Context context, List<HistoryData> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    /**
     * Looks each label up once per inflated row, so rebinding a recycled row does no view search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView lblRiderName, lblPickupLocation, lblDropoffLocation, lblStatus;

        ViewHolder(View view) {
            super(view);
            lblRiderName = view.findViewById(R.id.lblRiderName);
            lblPickupLocation = view.findViewById(R.id.lblPickupLocation);
            lblDropoffLocation = view.findViewById(R.id.lblDropoffLocation);
            lblStatus = view.findViewById(R.id.lblStatus);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout parameters resolve.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryData historyData = historyList.get(position);
        holder.lblRiderName.setText(historyData.getRiderName());
        // Builds a bold label followed by the location: a label of Pickup and a location of Main
        // St render as bold "Pickup : " then "Main St".
        holder.lblPickupLocation.setText(Html.fromHtml("<b>" + context.getString(R.string.strPickup) + " : </b>" + historyData.getPickupLocation()));
        holder.lblDropoffLocation.setText(Html.fromHtml("<b>" + context.getString(R.string.strDropoff) + " : </b>" + historyData.getDropoffLocation()));

        // Both branches set the text, background and colour, because a recycled row keeps the
        // styling of its previous trip unless all three are overwritten.
        if (historyData.isPaymentRequire()) {
            holder.lblStatus.setText("Payment : Pending");
            holder.lblStatus.setBackgroundResource(R.drawable.status_pending);
            holder.lblStatus.setTextColor(context.getResources().getColor(R.color.pendingStatusText));
        } else {
            holder.lblStatus.setText("Payment : Received");
            holder.lblStatus.setBackgroundResource(R.drawable.status_completed);
            holder.lblStatus.setTextColor(context.getResources().getColor(R.color.completedStatusText));
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }
}
