/*
 * Sends the driver's player ID to the server and, when the reply reports success, saves it in
 * SessionPreferences. doInBackground reads the stored user's ID, serializes a PlayerIDRequestModel
 * and passes it to ApiClient.post. The reply is handled only in the callback. The ID is saved only
 * when the parsed status is 0; other statuses, non-2xx replies and I/O failures leave the stored
 * ID unchanged. Acting as a dialog cancel listener, the task cancels itself when that dialog is
 * cancelled.
 */
package com.melvalia.hop.driver.utils;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.PlayerIDRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import network.ApiClient;

public class PlayerIdUpdateTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {

    private String playerId;
    /**
     * Supplies the user ID for the request and receives the player ID on success.
     */
    private SessionPreferences driverSession;

    public PlayerIdUpdateTask(SessionPreferences driverSession, String playerId) {
        this.driverSession = driverSession;
        this.playerId = playerId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... unused) {
        try {
            // Any exception while building or posting the request, including one from getUser() or
            // getID(), is caught below and printed, and no request is made.
            PlayerIDRequestModel playerIDRequestModel = new PlayerIDRequestModel(driverSession.getUser().getID(), playerId, true);
            String PlayerIDJson = new Gson().toJson(playerIDRequestModel);
            AutoUpdateHelper.logMessage("PlayerIDJson : " + PlayerIDJson);

            ApiClient.post("https://www.ride-service.example/api/userpod/UpdatePlayerId", PlayerIDJson, new Callback() {
                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it.
                        String responseStr = response.body().string();

                        AutoUpdateHelper.logMessage("responseStr Json : " + responseStr);

                        APIResponseModel responseModel = JsonUtils.fromAPIResponse(responseStr, UserModel.class);
                        // Status 0 is the only value treated as success.
                        if (responseModel.getStatus() == 0) {
                            AutoUpdateHelper.logMessage("GetMessage : " + responseModel.getMessage());
                            driverSession.setOneSignalPlayerId(playerId);
                        } else {
                            AutoUpdateHelper.logMessage("GetMessage : " + responseModel.getMessage());
                        }

                    } else {
                        // On a non-2xx reply the body is closed to release the connection, and
                        // nothing is logged.
                        response.body().close();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    AutoUpdateHelper.logException(e);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancel(true) also interrupts the background thread if doInBackground is still running.
        cancel(true);
    }
}
