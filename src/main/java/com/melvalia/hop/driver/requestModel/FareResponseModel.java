/*
 * Holds a status code, a message and a list of FareModel entries. There is no constructor, so they
 * stay 0 and null until the setters run.
 */
package com.melvalia.hop.driver.requestModel;

import com.melvalia.hop.driver.model.FareModel;

import java.util.List;

public class FareResponseModel {
    private List<FareModel> Data;
    private String Message;
    private int Status;

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    /**
     * Returns the held list itself, not a copy, and may return null.
     */
    public List<FareModel> getData() {
        return this.Data;
    }

    public void setData(List<FareModel> data) {
        this.Data = data;
    }
}
