/*
 * Collects a driver registration form, prefilled from the stored user, and posts it to the
 * backend. Checking a driver-type radio button starts FetchFaresTask, which downloads the fares
 * for that type, stores them in the session and fills the taxi-type spinner. Picking a spinner
 * item then looks up taxiTypeId in those stored fares. The sign-up button trims every field into
 * the string fields, checks them in order and, when a network is present, runs SignUpTask, which
 * reads those same fields. Server replies arrive on HTTP callbacks and are handed to
 * messageHandler as what codes 2, 3 or 4, which show an alert, a confirm dialog or a network
 * error.
 */
package com.melvalia.hop.driver;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalia.hop.driver.model.DriverModel;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.FareResponseModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.NavigationUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.ConfirmDialog;
import com.melvalia.hop.driver.views.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import listeners.ActivityResultListener;
import network.ApiClient;

public class DriverSignUpActivity extends AppCompatActivity implements ActivityResultListener {
    /**
     * Shared session store: it supplies the logged-in user for prefilling and for the request, and
     * holds the fare list that the spinner listener searches.
     */
    public SessionPreferences session;
    private TextView signUpButton;
    private Activity activity;

    //Personal information
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText physicalAddressField;
    private EditText cellPhoneField;
    private EditText worksForField;
    private EditText idNumberField;
    private EditText nationalityField;
    private EditText countryOfResidenceField;

    //Licence Information
    private EditText licenceNumberField;
    private Spinner taxiTypeSpinner;

    //Vehicle information
    private EditText taxiTypeField;
    private EditText plateNumberField;
    private EditText manufacturerField;
    private EditText taxiBrandField;
    private EditText ownedByField;

    /**
     * Trimmed copies of the form fields, written by the sign-up click handler and read later by
     * SignUpTask in doInBackground, so they must be filled before the task runs. The first and
     * last name are not copied; the request takes the full name from the session user instead.
     */
    private String email, physicalAddress, cellPhone, worksFor, idNumber, nationality, countryOfResidence, licenceNumber, taxiType, plateNumber, manufacturer, taxiBrand, ownedBy;
    /**
     * driverType starts at 0, is set to 1 or 3 by the radio group and is only handed to
     * FetchFaresTask. taxiTypeId starts at 1 and changes only when a spinner selection matches a
     * stored fare.
     */
    private int driverType, taxiTypeId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_signup);
        setTitle(R.string.strDriverRegistrationInfo);
        activity = this;
        // The session must exist before getUser is called below for the prefill.
        session = new SessionPreferences(this);

        // Initialize Viewer
        firstNameField = findViewById(R.id.firstName);
        lastNameField = findViewById(R.id.lastName);
        emailField = findViewById(R.id.email);
        physicalAddressField = findViewById(R.id.physicalAddress);
        cellPhoneField = findViewById(R.id.cellPhone);
        worksForField = findViewById(R.id.worksFor);
        idNumberField = findViewById(R.id.idNumber);
        nationalityField = findViewById(R.id.nationality);
        countryOfResidenceField = findViewById(R.id.countryOfResidence);

        licenceNumberField = findViewById(R.id.licenceNumber);
        taxiTypeSpinner = findViewById(R.id.taxiType);

        taxiTypeField = findViewById(R.id.type);
        plateNumberField = findViewById(R.id.plateNumber);
        manufacturerField = findViewById(R.id.manufacturer);
        taxiBrandField = findViewById(R.id.taxiBrand);
        ownedByField = findViewById(R.id.ownedBy);

        final RadioGroup radioGroup = findViewById(R.id.rdbGroup);
        // Only first name, last name, e-mail and mobile are prefilled; every other field starts
        // empty and has to be typed.
        UserModel userModel = session.getUser();

        firstNameField.setText(userModel.getFirstName());
        lastNameField.setText(userModel.getLastName());
        emailField.setText(userModel.getEmail());
        cellPhoneField.setText(userModel.getMobile());

        //Driver type
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every change of the checked button starts a new fare request, so switching back
                // and forth issues one request per switch; checked ids other than these two are
                // ignored.
                if (checkedId == R.id.rdbTaxiDriver) {
                    driverType = 1;
                    new FetchFaresTask(driverType).execute();
                } else if (checkedId == R.id.rdbPOD) {
                    driverType = 3;
                    new FetchFaresTask(driverType).execute();
                }
            }
        });
        //Taxi Type
        taxiTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Scans every stored fare and compares its taxi type name with the selected
                // spinner text; the last match wins, and with no match taxiTypeId keeps its
                // previous value. For example, with fares [A id 4, B id 7], choosing B sets
                // taxiTypeId to 7.
                for (int i = 0; i < session.getFares().size(); i++) {
                    if (session.getFares().get(i).getTaxiTypes().equals(parent.getSelectedItem())) {
                        taxiTypeId = session.getFares().get(i).getTaxiTypeId();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        signUpButton = findViewById(R.id.txtSignUp);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // All values are read and trimmed before any check, so an entry made only of
                    // spaces counts as empty.
                    email = emailField.getText().toString().trim();
                    physicalAddress = physicalAddressField.getText().toString().trim();
                    cellPhone = cellPhoneField.getText().toString().trim();
                    worksFor = worksForField.getText().toString().trim();
                    idNumber = idNumberField.getText().toString().trim();
                    nationality = nationalityField.getText().toString().trim();
                    countryOfResidence = countryOfResidenceField.getText().toString().trim();
                    licenceNumber = licenceNumberField.getText().toString().trim();

                    taxiType = taxiTypeField.getText().toString().trim();
                    plateNumber = plateNumberField.getText().toString().trim();
                    manufacturer = manufacturerField.getText().toString().trim();
                    taxiBrand = taxiBrandField.getText().toString().trim();
                    ownedBy = ownedByField.getText().toString().trim();

                    // Checks run top to bottom and stop at the first empty field, showing its
                    // message and focusing that field. E-mail and cell phone are not checked, so
                    // they may be sent empty.
                    if (TextUtils.isEmpty(physicalAddress)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_physical_address, physicalAddressField);
                        return;
                    }
                    if (TextUtils.isEmpty(worksFor)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_works_for, worksForField);
                        return;
                    }
                    if (TextUtils.isEmpty(idNumber)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_id_number, idNumberField);
                        return;
                    }
                    if (TextUtils.isEmpty(nationality)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_nationality, nationalityField);
                        return;
                    }
                    if (TextUtils.isEmpty(countryOfResidence)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_country, countryOfResidenceField);
                        return;
                    }
                    if (TextUtils.isEmpty(licenceNumber)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_licence_number, licenceNumberField);
                        return;
                    }
                    if (TextUtils.isEmpty(taxiType)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_type, taxiTypeField);
                        return;
                    }
                    if (TextUtils.isEmpty(plateNumber)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_taxi_plate_number, plateNumberField);
                        return;
                    }
                    if (TextUtils.isEmpty(manufacturer)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_taxi_manufacturer, manufacturerField);
                        return;
                    }
                    if (TextUtils.isEmpty(taxiBrand)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_taxi_brand, taxiBrandField);
                        return;
                    }
                    if (TextUtils.isEmpty(ownedBy)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_taxi_owendby, ownedByField);
                        return;
                    }

                    // RadioGroup returns -1 when no button is checked. This check runs after all
                    // text fields, so a blank field is reported first, and no view is focused for
                    // this message.
                    if (radioGroup.getCheckedRadioButtonId() == -1) {
                        // no radio buttons are checked
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_taxi_selectType, null);
                        return;
                    }
                    //call api
                    if (AutoUpdateHelper.isNetworkAvailable(activity)) {
                        new SignUpTask().execute();
                    } else {
                        UiMessages.showNetworkError(activity);
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so the HTTP callbacks can post UI work here.
     * Code 2 shows the bundled message as an alert; code 3 asks for confirmation and, on confirm,
     * clears the session and opens LoginActivity; code 4 shows the network error. Any other code
     * is consumed and ignored.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    UiMessages.showAlertText(activity, msg.getData().getString("message"));
                    break;
                case 3:
                    ConfirmDialog.show(activity, msg.getData().getString("message"), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            session.clear();
                            NavigationUtils.navigateTo(activity, LoginActivity.class);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    break;
                case 4:
                    UiMessages.showNetworkError(activity);
                    break;
            }
            return true;
        }
    });

    /**
     * Submits the driver registration to the server.
     */
    private class SignUpTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        /**
         * Created in onPreExecute and dismissed by whichever path ends the request: either
         * callback, the catch block or onCancel.
         */
        private LoadingDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            // This method only builds the JSON and hands it to ApiClient.post with a Callback. The
            // outcome is handled inside that Callback, and the return value is always null, so
            // onPostExecute carries no result.
            try {
                // The ID and full name come from the session user, taxiTypeId comes from the
                // spinner lookup, and the rest comes from the fields captured on click.
                DriverModel driverModel = new DriverModel(session.getUser().getID(), session.getUser().getFullName(), physicalAddress, cellPhone, email, idNumber, nationality, countryOfResidence, taxiTypeId,
                        licenceNumber, worksFor, taxiType, plateNumber, manufacturer, taxiBrand, ownedBy);

                Gson parser = new Gson();
                String json = parser.toJson(driverModel);
                AutoUpdateHelper.logMessage("Driver Json : " + json);
                ApiClient.post("https://www.backend.example/api/driverpod/Signup", json, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // An HTTP success still needs a status check in the JSON body: 2 means the
                        // driver was registered, 3 leads to the confirm dialog, and any other
                        // status shows the server message as an alert.
                        if (response.isSuccessful()) {
                            final String responseStr = response.body().string();
                            AutoUpdateHelper.logMessage("response: " + responseStr);
                            APIResponseModel<DriverModel> apiResponse = JsonUtils.fromAPIResponse(responseStr, DriverModel.class);
                            // On status 2 the returned driver detail is attached to the stored
                            // user, the user is marked as a driver and saved, the session is
                            // marked logged in, and MainActivity is opened directly from the
                            // callback rather than through messageHandler.
                            if (apiResponse.getStatus() == 2) {
                                DriverModel driverModel = apiResponse.getData();
                                UserModel user = session.getUser();
                                user.setDriverDetail(driverModel);
                                user.setDriver(true);
                                session.setUser(user);
                                session.setLoggedIn(true);
                                NavigationUtils.navigateTo(activity, MainActivity.class);
                            } else {
                                Message m;
                                if (apiResponse.getStatus() == 3) {
                                    m = new Message();
                                    m.getData().putString("message", apiResponse.getMessage());
                                    m.what = 3;
                                } else {
                                    m = new Message();
                                    m.getData().putString("message", apiResponse.getMessage());
                                    m.what = 2;
                                }
                                messageHandler.sendMessage(m);
                            }
                        } else {
                            // A non-success HTTP reply closes the body unread and shows the
                            // generic failure string as an alert, through code 2.
                            response.body().close();
                            Message m = new Message();
                            m.getData().putString("message", getString(R.string.strFailure));
                            m.what = 2;
                            messageHandler.sendMessage(m);
                        }
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A transport failure is logged and mapped to code 4, the network error.
                        AutoUpdateHelper.logException(e);
                        messageHandler.sendEmptyMessage(4);
                    }
                });

            } catch (Exception ex) {
                // An exception while building or sending the request is only logged; the dialog is
                // dismissed, but no message is shown to the user.
                AutoUpdateHelper.logException(ex);
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground starts. This task is passed as the cancel listener, so
            // cancelling the dialog reaches onCancel.
            progressDialog = LoadingDialog.show(activity, getString(R.string.please_wait), true, false, this);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) marks the task as cancelled; it does not remove the Callback already
            // handed to ApiClient.
            this.cancel(true);
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * Fetches the fare list for one driver type, sent as the type query parameter, and uses it to
     * fill the taxi-type spinner. It shows no progress dialog and reports no errors to the user.
     */
    private class FetchFaresTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        /**
         * Driver type from the radio group, 1 or 3, fixed at construction.
         */
        int fareType;

        public FetchFaresTask(int fType) {
            fareType = fType;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ApiClient.get("https://www.backend.example/api/driverpod/GetFares?type=" + fareType, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Collects the taxi type names in fare order. The spinner adapter is built
                        // over this same list, so spinner position i shows fare i.
                        final List<String> stringList = new ArrayList<String>();
                        if (response.isSuccessful()) {
                            final String responseStr = response.body().string();
                            AutoUpdateHelper.logMessage("responseStr Json : " + responseStr);
                            FareResponseModel fareResponseModel = new Gson().fromJson(responseStr, FareResponseModel.class);
                            // Here status 0 means success, unlike sign-up where success is 2. Any
                            // other status, like a non-success HTTP reply, leaves both the stored
                            // fares and the spinner unchanged.
                            if (fareResponseModel.getStatus() == 0) {
                                // The fares are stored before the spinner is refilled, so the
                                // selection listener, which reads session.getFares(), finds them
                                // once a selection is made.
                                session.setFares(fareResponseModel.getData());
                                for (int i = 0; i < fareResponseModel.getData().size(); i++) {
                                    stringList.add(fareResponseModel.getData().get(i).getTaxiTypes());
                                    // The spinner's adapter can only be changed on the UI thread,
                                    // so the adapter is built and set inside runOnUiThread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
                                                    android.R.layout.simple_spinner_item, stringList);
                                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            taxiTypeSpinner.setAdapter(dataAdapter);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        // A failure is only logged; the spinner keeps its earlier items and
                        // taxiTypeId keeps its earlier value.
                        AutoUpdateHelper.logException(e);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Required by the listener interface; nothing in this class registers this task with a
            // dialog.
            this.cancel(true);
        }
    }
}
