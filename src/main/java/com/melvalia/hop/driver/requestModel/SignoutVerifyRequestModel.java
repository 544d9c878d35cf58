/*
 * Holds a user id, a player id and a request id.
 */
package com.melvalia.hop.driver.requestModel;

public class SignoutVerifyRequestModel {
    private String ID;
    private String PlayerId;
    private Integer RequestId;

    /**
     * RequestId is a boxed Integer that may be null. Its name is spelled RequestId here, while the
     * other models use RequestID, so the accessors are getRequestId and setRequestId.
     */
    public SignoutVerifyRequestModel(String ID, String PlayerId, Integer RequestId) {
        this.ID = ID;
        this.PlayerId = PlayerId;
        this.RequestId = RequestId;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPlayerId() {
        return this.PlayerId;
    }

    public void setPlayerId(String PlayerId) {
        this.PlayerId = PlayerId;
    }

    public Integer getRequestId() {
        return this.RequestId;
    }

    public void setRequestId(Integer RequestId) {
        this.RequestId = RequestId;
    }
}
