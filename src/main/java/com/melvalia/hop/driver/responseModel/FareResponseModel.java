/*
 * Response envelope carrying a list of FareModel entries with a status and message; with no
 * constructor, Data starts null and Status starts at 0.
 */
package com.melvalia.hop.driver.responseModel;

import com.melvalia.hop.driver.model.FareModel;

import java.util.List;

public class FareResponseModel {

    /**
     * The getter returns this same list reference, so edits made through it change what this
     * object holds.
     */
    private List<FareModel> Data;
    private String Message;
    private int Status;

    public List<FareModel> getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public void setData(List<FareModel> data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
