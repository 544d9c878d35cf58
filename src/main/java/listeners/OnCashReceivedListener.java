/*
 * Callback carrying the adapter position of the row whose cash was confirmed.
 */
package listeners;

/**
 * Told by PaymentAdapter when the driver confirms the cash of the row at pos.
 */
public interface OnCashReceivedListener {
    void onCashReceived(int pos);
}
