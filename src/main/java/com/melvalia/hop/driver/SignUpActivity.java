/*
 * Registers a new user from a form: names, optional email, mobile number with country code,
 * password, date of birth and gender. A click on the sign-up button copies the fields into the
 * activity's members and checks the required ones. If a network is present it runs RegisterTask,
 * which serializes those members and posts them. When the server returns status 0, the returned
 * user is saved to the session, marked as logged in, and sent on to DriverSignUpActivity. Errors
 * reach the UI through messageHandler: code 2 shows an alert with text, and code 3 shows a network
 * error.
 */
package com.melvalia.hop.driver;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.RegisterRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.EmailValidator;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.NavigationUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.LoadingDialog;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.io.IOException;
import java.util.Calendar;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import network.ApiClient;

import listeners.ActivityResultListener;

/**
 * This class is used for Sign Up activity.
 */
public class SignUpActivity extends AppCompatActivity implements ActivityResultListener, DatePickerDialog.OnDateSetListener {

    private static final String TAG = SignUpActivity.class.getSimpleName();
    private Context context;

    // User session manager
    public SessionPreferences sessionManager;

    private Activity activity;
    /**
     * These are filled on the button click, and dateOfBirth is filled by onDateSet. RegisterTask
     * reads them when it runs, so dateOfBirth stays null if no date was ever picked.
     */
    private String firstName, lastName, email, dateOfBirth, mobileNumber, password, middleName, countryCode;
    /**
     * Stays -1 until a radio button is checked, then becomes 0 or 1. It is sent as-is, so -1 is
     * posted when no gender is chosen.
     */
    private int gender = -1;
    private EditText firstNameField, lastNameField, passwordField, dobField, mobileField,
    emailField;
    /**
     * These hold the date the picker opens on. The month is zero-based, as in Calendar.
     */
    private int year, month, day;

    private CountryCodePicker countryCodePicker;

    /**
     * There is no code 1 here, because success navigates directly from the HTTP callback.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 2) {
                // Message from sign up API response.
                String message = msg.getData().getString("message");
                UiMessages.showAlertText(activity, message);
            } else if (msg.what == 3) {
                // The sign up request failed before any reply.
                UiMessages.showNetworkError(activity);
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        context = this;
        activity = this;
        // The session store is created here so that RegisterTask can save the registered user.
        sessionManager = new SessionPreferences(this);

        // Code for the views present in the signup page.
        firstNameField = findViewById(R.id.firstName);
        lastNameField = findViewById(R.id.lastName);
        passwordField = findViewById(R.id.password);
        dobField = findViewById(R.id.dtpDOB);
        emailField = findViewById(R.id.email);
        mobileField = findViewById(R.id.txtMobileNumber);
        countryCodePicker = findViewById(R.id.ccp);

        // Code for gender picker.
        RadioGroup genderGroup = findViewById(R.id.rdbGroup);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than the two gender buttons leave gender unchanged.
                switch (checkedId) {
                    case R.id.rdbMale:
                        gender = 0;
                        break;
                    case R.id.rdbFemale:
                        gender = 1;
                        break;
                }
            }
        });

        // Code for selecting data of birth.
        Calendar calendar = Calendar.getInstance();
        // With no date entered yet, the picker opens on today's date.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day);
        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date already in the field is split on "-" as day, month, year. For example
                // "05-03-1990" gives day 5, month 2 and year 1990. Text without exactly three
                // parts keeps the previous values.
                if(dobField.getText() != null){
                    String[] dob = dobField.getText().toString().split("-");
                    if(dob.length == 3) {
                        day = Integer.parseInt(dob[0]);
                        // One is subtracted because DatePickerDialog expects a zero-based month.
                        month = Integer.parseInt(dob[1]) - 1;
                        year = Integer.parseInt(dob[2]);
                    }
                }
                // The activity is the listener, so choosing a date calls onDateSet.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, SignUpActivity.this, year, month, day);
                datePickerDialog.show();
            }
        });

        TextView btnSignUp = findViewById(R.id.txtSignUp); //sign up button

        /**
         * This code will perform some checks and show alert message on user error.
         * On successful validation, Sign up task will be launched.
         */
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // All text inputs are trimmed, so input that is only spaces counts as empty.
                    firstName = firstNameField.getText().toString().trim();
                    lastName = lastNameField.getText().toString().trim();
                    email = emailField.getText().toString().trim();
                    password = passwordField.getText().toString().trim();
                    mobileNumber = mobileField.getText().toString().trim();
                    countryCode = countryCodePicker.getSelectedCountryCode();

                    // Checks stop at the first failure in this order: first name, last name,
                    // email, mobile, password. Date of birth and gender are never checked.
                    if (TextUtils.isEmpty(firstName)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_firstname, firstNameField);
                    } else if (TextUtils.isEmpty(lastName)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_lastname, lastNameField);
                    } else if (!email.isEmpty() && !EmailValidator.isValid(email)) {
                        // Email is optional: an empty value passes, but a non-empty one must pass
                        // EmailValidator.
                        UiMessages.showMessageAndFocus(activity, R.string.email_validation_error, emailField);
                    } else if (TextUtils.isEmpty(mobileNumber)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_mobile_number, mobileField);
                    } else if (TextUtils.isEmpty(password)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_password, passwordField);
                    } else {
                        if (AutoUpdateHelper.isNetworkAvailable(activity)) {
                            // A fresh task is needed per click, because an AsyncTask can run only
                            // once.
                            new RegisterTask().execute();
                        } else {
                            UiMessages.showNetworkError(activity);
                        }
                    }
                }catch (Exception er){

                }

            }
        });

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // A new Calendar keeps the current time of day and changes only the date. The month from
        // the dialog is already zero-based, so it is passed straight to Calendar.set.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // The field shows the date in the display format, which the click handler above splits
        // back into day, month and year.
        dobField.setText(AutoUpdateHelper.dayMonthYearFormat.format(calendar.getTime()));
        // The date sent to the server uses the ISO format, which is separate from the text shown
        // in the field.
        dateOfBirth = AutoUpdateHelper.isoDateFormat.format(calendar.getTime());
    }

    /**
     * Async task for Sign up API.
     */
    private class RegisterTask extends AsyncTask<Void, Void, Void>
            implements DialogInterface.OnCancelListener {
        /**
         * Created in onPreExecute and dismissed in either callback, on an exception, or on cancel.
         */
        private LoadingDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                //Data model of the entered user information to be sent to the server
                RegisterRequestModel registerRequestModel = new RegisterRequestModel(
                        firstName, lastName, password, email, dateOfBirth, gender, mobileNumber, countryCode);
                String postRequestJson = new Gson().toJson(registerRequestModel); //Convert the data model to a JSON format
                // Only a placeholder is logged, because the serialized model contains the
                // password.
                AutoUpdateHelper.logMessage("SignUp Json : <redacted>"); //The json holds the password, so its content is not logged
                ApiClient.post("https://www.driverapp.example/api/userpod/Signup", postRequestJson, new Callback() { //Make a post request with the required data.

                    @Override
                    public void onResponse(Response response) throws IOException { //Response received from the server.
                        //If progressDialog already exists, dismiss the dialog window
                        if (progressDialog != null) {
                            // The dialog is dismissed before the response is examined, so it
                            // closes on every outcome.
                            progressDialog.dismiss();
                        }
                        //The response is successful, generate a user object
                        if (response.isSuccessful()) {
                            // The body is read once and the same string is both logged and parsed.
                            String jsonResponse = response.body().string();
                            AutoUpdateHelper.logMessage("SignUp Response: " + jsonResponse);
                            APIResponseModel apiResponseModel = JsonUtils.fromAPIResponse(
                                    jsonResponse, UserModel.class);
                            //If the status received is 0, that means there is no error.
                            if (apiResponseModel.getStatus() == 0) {
                                // On status 0 the data is cast to UserModel, stored in the session
                                // and marked logged in. SplashActivity later uses this session to
                                // choose the next screen.
                                UserModel model = (UserModel) apiResponseModel.getData();
                                sessionManager.setUser(model);
                                sessionManager.setLoggedIn(true);
                                // Goes on to DriverSignUpActivity, the same place SplashActivity
                                // sends a logged-in user who is not a driver.
                                NavigationUtils.navigate(activity, DriverSignUpActivity.class);
                            }else{
                                // Any non-zero status shows the server's own message.
                                Message msg = new Message();
                                msg.getData().putString("message", apiResponseModel.getMessage());
                                msg.what = 2;
                                messageHandler.sendMessage(msg);
                            }
                        } else {
                            // The unread body of a failed response is closed to release the
                            // connection.
                            response.body().close();
                            Message msg = new Message();
                            msg.getData().putString("message", getString(R.string.strFailure));
                            msg.what = 2;
                            messageHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        //If progressDialog already exists, dismiss the dialog window
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Code 3 is sent when no HTTP response was received at all.
                        messageHandler.sendEmptyMessage(3);
                    }
                });
            } catch (Exception e) {
                // Errors thrown while building or posting the request are logged and the dialog is
                // closed, but no message is shown.
                AutoUpdateHelper.logException(e);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Cancelling the dialog cancels the task and closes the dialog.
            cancel(true);
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task passes itself as the dialog's cancel listener, so onCancel runs when the
            // dialog is cancelled.
            progressDialog = LoadingDialog.show(activity, getString(R.string.please_wait), true, false, this);
        }
    }
}
