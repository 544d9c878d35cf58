/*
 * Pairs a driver's numeric id with a distance in whole kilometers.
 */
package com.melvalia.hop.driver.requestModel;

public class KMRequestModel {
    private int DistanceKM;
    private Integer DriverId;

    /**
     * The driver comes first and the distance second. Because the distance is an int, any fraction
     * of a kilometer must be dropped before the call.
     */
    public KMRequestModel(Integer driverId, int distanceKM) {
        this.DriverId = driverId;
        this.DistanceKM = distanceKM;
    }

    public Integer getDriverId() {
        return this.DriverId;
    }

    public void setDriverId(Integer driverId) {
        this.DriverId = driverId;
    }

    public int getDistanceKM() {
        return this.DistanceKM;
    }

    public void setDistanceKM(int distanceKM) {
        this.DistanceKM = distanceKM;
    }
}
