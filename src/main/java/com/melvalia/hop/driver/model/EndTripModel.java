/*
 * Carries one int payment mode, which reads 0 until setPaymentMode is called.
 */
package com.melvalia.hop.driver.model;

public class EndTripModel {

	public int getPaymentMode() {
		return PaymentMode;
	}

	public void setPaymentMode(int paymentMode) {
		PaymentMode = paymentMode;
	}

	private int PaymentMode;
}
