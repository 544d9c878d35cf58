/*
 * Holds one taxi type's fare figures, its id and its name as plain fields with accessors. Nothing
 * here computes a fare from them.
 */
package com.melvalia.hop.driver.model;

public class FareModel {

	private double Fares;
	private double MinimumRate;
	private double StudentDiscount;
	private int TaxiTypeId;
	private String TaxiTypes;
	private String Image;

	/**
	 * Leaves the three rates at 0.0, TaxiTypeId at 0 and the strings null until the setters run.
	 */
	public FareModel() {

	}

	public double getFares() {
		return Fares;
	}

	public double getMinimumRate() {
		return MinimumRate;
	}

	public double getStudentDiscount() {
		return StudentDiscount;
	}

	public int getTaxiTypeId() {
		return TaxiTypeId;
	}

	public String getTaxiTypes() {
		return TaxiTypes;
	}

	public void setFares(double fares) {
		Fares = fares;
	}

	public void setMinimumRate(double minimumRate) {
		MinimumRate = minimumRate;
	}

	public void setStudentDiscount(double studentDiscount) {
		StudentDiscount = studentDiscount;
	}

	public void setTaxiTypeId(int taxiTypeId) {
		TaxiTypeId = taxiTypeId;
	}

	public void setTaxiTypes(String taxiTypes) {
		TaxiTypes = taxiTypes;
	}
}
