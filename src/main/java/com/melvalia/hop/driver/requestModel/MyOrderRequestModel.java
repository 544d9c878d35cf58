/*
 * Holds a driver id and, optionally, a page size and page index, both kept as Strings.
 */
package com.melvalia.hop.driver.requestModel;

public class MyOrderRequestModel {
    private Integer DriverID;
    private String PageIndex;
    private String PageSize;

    /**
     * Leaves PageSize and PageIndex null.
     */
    public MyOrderRequestModel(Integer DriverID) {
        this.DriverID = DriverID;
    }

    /**
     * Page size comes before page index here, though the fields are declared index first. For
     * example, (5, "20", "3") gives PageSize "20" and PageIndex "3". Both are Strings, so a swap
     * compiles.
     */
    public MyOrderRequestModel(Integer DriverID, String pageSize, String pageIndex) {
        this.DriverID = DriverID;
        this.PageSize = pageSize;
        this.PageIndex = pageIndex;
    }

    public Integer getDriverID() {
        return this.DriverID;
    }

    public void setDriverID(Integer driverID) {
        this.DriverID = driverID;
    }

    public String getPageSize() {
        return this.PageSize;
    }

    public void setPageSize(String pageSize) {
        this.PageSize = pageSize;
    }

    public String getPageIndex() {
        return this.PageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.PageIndex = pageIndex;
    }
}
