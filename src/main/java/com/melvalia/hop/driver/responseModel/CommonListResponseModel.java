/*
 * Response envelope for a list of HistoryData with a status, a message and a TotalRecords count.
 * TotalRecords is a separate field, so nothing here ties it to the size of Data; a list of 10
 * items can arrive with a count of 25.
 */
package com.melvalia.hop.driver.responseModel;

import com.melvalia.hop.driver.model.HistoryData;

import java.util.List;

public class CommonListResponseModel {

    /**
     * Null until set, so code that iterates it must handle a missing payload.
     */
    private List<HistoryData> Data;
    private String Message;
    private int Status;
    private int TotalRecords;

    public List<HistoryData> getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public int getTotalRecords() {
        return TotalRecords;
    }

    public void setData(List<HistoryData> data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTotalRecords(int totalRecords) {
        TotalRecords = totalRecords;
    }
}
