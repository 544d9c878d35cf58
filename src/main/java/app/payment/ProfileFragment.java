/*
 * Shows and edits the signed-in driver's profile. It fills the name, birth date, email, mobile,
 * type and gender fields from the session user, lets the user pick a birth date and an avatar, and
 * on the toolbar save item validates the input and sends it to the server. An avatar comes from a
 * source dialog, then a camera or gallery intent, then the crop screen; the crop result reaches
 * onActivityResult and is kept as a Base64 JPEG. Saving with a new image runs UploadAvatarTask
 * first; its success message (what 3) to messageHandler stores the returned avatar and starts
 * UpdateProfileTask, whose reply (what 2) is shown as an alert.
 */
package app.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.melvalia.hop.driver.MainActivity;
import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.model.UploadPictureModel;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.AvatarView;
import com.melvalia.hop.driver.utils.EmailValidator;
import com.melvalia.hop.driver.utils.ImageUtils;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.LoadingDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Response;
import network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import listeners.ActivityResultListener;

public class ProfileFragment extends Fragment implements ActivityResultListener, DatePickerDialog.OnDateSetListener{
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText birthDateField;
    private TextView typeNameLabel;
    private AutoCompleteTextView emailField;
    private EditText mobileNumberField;
    private Activity activity;
    private AvatarView avatarView;

    /**
     * Holds 0 for male and 1 for female once a radio button is checked, and is sent as-is in the
     * update request; -1 only before the first check.
     */
    private int gender =-1;
    /**
     * Empty means the user has no server avatar. Together with avatarBase64 it decides whether a
     * default gender drawable may be shown and whether saving is allowed.
     */
    private String largeAvatarUrl = "";
    /**
     * Base64 JPEG of a cropped image not yet uploaded. When it is non-empty, saving uploads it
     * before the profile update. It is cleared once the upload succeeds.
     */
    private String avatarBase64 = "";

    /**
     * These values are copied from the fields at save time and read later by UpdateProfileTask on
     * its background thread.
     */
    private String lastName;
    private String email;
    private String birthDate;
    private String mobileNumber;
    /**
     * Seeds for the date picker. The month is zero-based, as in Calendar.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;
    private DatePickerDialog datePickerDialog;
    private SessionPreferences session;
    /**
     * Shared by both tasks. This is why an avatar upload's dialog can stay open and cover the
     * profile update that follows it.
     */
    private LoadingDialog progressDialog = null;
    private String firstName;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myprofile, container, false);
        activity = getActivity();
        // Built from the host activity before the user is read. getUser must return a user, since
        // every field below reads from it.
        session = new SessionPreferences(activity);
        firstNameField = view.findViewById(R.id.firstName);
        lastNameField = view.findViewById(R.id.lastName);
        birthDateField = view.findViewById(R.id.dtpDOB);
        // Without focus the field takes no typed input, so a tap only reaches the click listener
        // that opens the date picker.
        birthDateField.setFocusable(false);
        emailField = view.findViewById(R.id.email);
        mobileNumberField = view.findViewById(R.id.txtMobileNumber);
        typeNameLabel = view.findViewById(R.id.lblTypeName);

        UserModel user = session.getUser();
        avatarView = view.findViewById(R.id.avatarView);
        largeAvatarUrl = user.getLargeAvatarUrl();
        RelativeLayout layout = view.findViewById(R.id.profileLayout);
        RadioGroup genderGroup = view.findViewById(R.id.rdbGroup);

        // Registered before the check calls below, so those calls also run this listener and set
        // gender and the default image.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                if (id == R.id.rdbMale) {
                    gender=0;
                    try {
                        // A default drawable is used only when there is neither a server avatar
                        // nor a pending crop, so switching gender never replaces a picture the
                        // user chose.
                        if (largeAvatarUrl.equalsIgnoreCase("") && TextUtils.isEmpty(avatarBase64)) {
                            avatarView.setImageResource(R.drawable.male);
                        }
                    } catch (Exception e) {

                    }
                } else if (id == R.id.rdbFemale) {
                    gender=1;
                    try {
                        if (largeAvatarUrl.equalsIgnoreCase("") && TextUtils.isEmpty(avatarBase64)) {
                            avatarView.setImageResource(R.drawable.female);
                        }
                    } catch (Exception e) {

                    }
                }

            }

        });

        // A tap anywhere on the profile layout opens the Camera or Gallery choice.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showImageSourceDialog();
            }
        });

        firstNameField.setText(user.getFirstName().trim());
        lastNameField.setText(user.getLastName().trim());
        // The field shows day-month-year, while birthDate keeps the ISO form that is sent to the
        // server.
        birthDateField.setText(AutoUpdateHelper.toDayMonthYear(user.getBirthDay().trim()));
        birthDate = AutoUpdateHelper.toIsoDate(user.getBirthDay().trim());
        emailField.setText(user.getEmail().trim());
        // The mobile number is read-only here but is still read and sent on save. Only this getter
        // is null-checked.
        mobileNumberField.setEnabled(false);
        mobileNumberField.setText(user.getMobile() == null ? "" : user.getMobile().toString().trim());
        typeNameLabel.setText(user.getDriverDetail().getTypeName());

        // Any stored gender other than 0 selects female.
        if (user.getGender() == 0) {
            genderGroup.check(R.id.rdbMale);
            gender = 0;
        } else {
            genderGroup.check(R.id.rdbFemale);
            gender = 1;
        }

        try {
            // A server avatar loads from its URL with the generic user drawable as fallback;
            // otherwise the gender's default drawable is shown.
            if (!largeAvatarUrl.equalsIgnoreCase("")) {
                AutoUpdateHelper.loadImageFromUrl(largeAvatarUrl, avatarView, R.drawable.user, true);
            } else {
                if (user.getGender() == 0) {
                    avatarView.setImageResource(R.drawable.male);
                } else {
                    avatarView.setImageResource(R.drawable.female);
                }
            }
        } catch (Exception ex) {

        }

        // Until the field holds a parsable date, the picker opens on today.
        Calendar newCalendar = Calendar.getInstance();
        pickedYear = newCalendar.get(Calendar.YEAR);
        pickedMonth = newCalendar.get(Calendar.MONTH);
        pickedDay = newCalendar.get(Calendar.DAY_OF_MONTH);
        newCalendar.set(pickedYear, pickedMonth, pickedDay);
        birthDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (birthDateField.getText() != null) {
                    // The field text is split on "-" as day-month-year. For example "07-03-1990"
                    // gives pickedDay 7, pickedMonth 2 (zero-based) and pickedYear 1990. Any other
                    // number of parts keeps the previous seed.
                    String[] dtParts = birthDateField.getText().toString().split("-");
                    if (dtParts.length == 3) {
                        pickedDay = Integer.parseInt(dtParts[0]);
                        pickedMonth = Integer.parseInt(dtParts[1]) - 1;
                        pickedYear = Integer.parseInt(dtParts[2]);
                    }

                }
                // A fresh dialog is built on each tap so it opens on the latest seed. The fragment
                // itself receives the chosen date through onDateSet.
                datePickerDialog = new DatePickerDialog(getActivity(), ProfileFragment.this, pickedYear, pickedMonth, pickedDay);
                datePickerDialog.show();
            }
        });

        // saveItem is a static menu item on MainActivity. Each creation of this view replaces its
        // listener, so save always acts on the latest instance of this fragment.
        MainActivity.saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    firstName = firstNameField.getText().toString().trim();
                    lastName = lastNameField.getText().toString().trim();
                    email = emailField.getText().toString().trim();
                    mobileNumber = mobileNumberField.getText().toString().trim();
                    // Checks run in this order: first name, last name, email, then avatar. The
                    // first failure shows its message, focuses the field where there is one, and
                    // stops.
                    if (TextUtils.isEmpty(firstName)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_firstname, firstNameField);
                        return true;
                    }

                    if (TextUtils.isEmpty(lastName)) {
                        UiMessages.showMessageAndFocus(activity, R.string.signup_err_lastname, lastNameField);
                        return true;
                    }

                    // Email is optional, but a non-empty value must pass the validator.
                    if (!TextUtils.isEmpty(email) && !EmailValidator.isValid(email)) {
                        UiMessages.showMessageAndFocus(activity, R.string.email_validation_error, emailField);
                        return true;
                    }

                    // An avatar is required, either one already on the server or a pending crop.
                    if (TextUtils.isEmpty(largeAvatarUrl) && TextUtils.isEmpty(avatarBase64)) {
                        UiMessages.showMessage(activity, R.string.signup_err_avatar);
                        return true;
                    }

                    if (AutoUpdateHelper.isNetworkAvailable(activity)) {
                        // With a pending image the upload runs first, and messageHandler then
                        // starts the update. Otherwise the update runs directly.
                        if (!TextUtils.isEmpty(avatarBase64)) {
                            UploadAvatarTask task = new UploadAvatarTask(avatarBase64);
                            task.execute();
                        } else {
                            new UpdateProfileTask().execute();
                        }

                    } else {
                        UiMessages.showNetworkError(activity);
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear from the picker is zero-based, the same as Calendar.set expects. For example
        // 1990, 2, 7 becomes 7 March 1990, shown in day-month-year form and kept in ISO form.
        Calendar temp = Calendar.getInstance();
        temp.set(year, monthOfYear, dayOfMonth);
        birthDateField.setText(AutoUpdateHelper.dayMonthYearFormat.format(temp.getTime()));
        birthDate = AutoUpdateHelper.isoDateFormat.format(temp.getTime());
    }

    /**
     * doInBackground only queues the request with ApiClient.post and returns, so onPostExecute
     * runs before any reply. The dialog is closed in the callbacks instead.
     */
    private class UpdateProfileTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        @Override
        protected Void doInBackground(Void[] objects) {

            try {
                // The request pairs the session user's ID with the values captured when save was
                // pressed.
                UserModel transfer = new UserModel(session.getUser().getID(),
                        firstName, lastName, email,
                        gender, birthDate, mobileNumber);
                String jsonRequest = new Gson().toJson(transfer);
                AutoUpdateHelper.logMessage("Json Request :: " + jsonRequest);
                ApiClient.post("https://www.rideservice.example/api/userpod/UpdateProfile", jsonRequest, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The dialog is closed on every reply, whether it succeeded or failed,
                        // before the body is read.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            AutoUpdateHelper.logMessage("Json Response :: " + json);
                            APIResponseModel<UserModel> apiResponse = JsonUtils.fromAPIResponse(json, UserModel.class);
                            // Only status 0 replaces the session user with the returned model. The
                            // server message is shown for any status.
                            if (apiResponse.getStatus() == 0) {
                                UserModel userModel = apiResponse.getData();
                                session.setUser(userModel);
                            }
                            // The alert is handed to messageHandler so the UI work runs on the
                            // handler's thread and not on the network callback's thread.
                            Message message = new Message();
                            message.getData().putString("message", apiResponse.getMessage());
                            message.what = 2;
                            messageHandler.sendMessage(message);
                        } else {
                            // A non-successful HTTP reply only has its body closed; no message is
                            // shown.
                            response.body().close();
                        }
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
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
        public void onCancel(DialogInterface dialog) {
            // Cancelling the dialog cancels the task and closes the shared dialog. A request
            // already queued is not withdrawn here.
            this.cancel(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses a stored dialog that is still showing. When this task follows an avatar upload,
            // the upload's dialog stays up until this request answers.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = LoadingDialog.show(getActivity(),
                        getString(R.string.please_wait), true, false, this);
            }
        }

    }

    private class UploadAvatarTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        /**
         * A copy of the pending image taken when the task was built, so later changes to
         * avatarBase64 do not affect this upload.
         */
        String imageBase64 = "";

        UploadAvatarTask(String imageBase64) {
            this.imageBase64 = imageBase64;
        }

        @Override
        protected Void doInBackground(Void[] objects) {
            try {
                AutoUpdateHelper.logMessage("session.getUserModel().getID() :: " + session.getUser().getID());
                // The request carries only the session user's ID and the Base64 image.
                UploadPictureModel transfer = new UploadPictureModel(
                        session.getUser().getID(),
                        imageBase64);
                String jsonRequest = new Gson().toJson(transfer);
                AutoUpdateHelper.logMessage("Json Request :: " + jsonRequest);
                ApiClient.post("https://www.rideservice.example/api/userpod/UploadUserAvtar", jsonRequest, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The body is read before the HTTP status is checked. A parse failure
                        // leaves apiResponse null, and the check below then treats the reply as a
                        // failure.
                        String json = response.body().string();
                        AutoUpdateHelper.logMessage("Json Response :: " + json);
                        APIResponseModel<String> apiResponse = null;
                        try {
                            apiResponse = JsonUtils.fromAPIResponse(json, String.class);
                        } catch (JsonParseException e) {
                            AutoUpdateHelper.logException(e);
                        }
                        // On success the loading dialog is left open on purpose, so it covers the
                        // profile update that follows. An HTTP error, a body that does not parse or
                        // any other status closes it and skips the update.
                        if (response.isSuccessful() && apiResponse != null && apiResponse.getStatus() == 0) {
                            // The data returned by the server is passed on as the new avatar URL,
                            // with what 3 to continue the save.
                            Message message = new Message();
                            message.getData().putString("message", apiResponse.getData());
                            message.what = 3;
                            messageHandler.sendMessage(message);
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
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
        public void onCancel(DialogInterface dialog) {
            this.cancel(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The upload always opens a new dialog and replaces the stored reference.
            // UpdateProfileTask later finds it still showing.
            progressDialog = LoadingDialog.show(getActivity(),
                    getString(R.string.please_wait), true, false, this);
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the fragment. what 2
     * shows the update reply; what 3 finishes an avatar upload.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    UiMessages.showAlertText(activity, msg.getData().getString("message"));
                    break;
                }
                case 3: {
                    UserModel userModel = session.getUser();
                    String uploadedAvatar = msg.getData().getString("message");
                    if (!TextUtils.isEmpty(uploadedAvatar)) {
                        // The returned URL goes into the session user and into largeAvatarUrl, so
                        // later saves pass the avatar check without uploading again. An empty
                        // value keeps the old avatar.
                        userModel.setSmallAvatarUrlMap(uploadedAvatar);
                        session.setUser(userModel);
                        largeAvatarUrl = uploadedAvatar;
                    }
                    // Cleared even when no URL came back, so the next save does not upload the
                    // same image again.
                    avatarBase64 = "";
                    // The update runs only after the upload has succeeded, which gives the order
                    // upload, then profile.
                    new UpdateProfileTask().execute();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 50 keeps the request small. Base64.DEFAULT adds line breaks to the
        // encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * The index of each entry matches the switch in showImageSourceDialog: 0 is camera and 1 is
     * gallery.
     */
    private final CharSequence options[] = new CharSequence[]{ "Camera", "Gallery" };

    /**
     * Launches camera picker to get an image.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera writes its full image to this file through EXTRA_OUTPUT. A non-null
            // photoFile later tells the result callback that the image came from the camera.
            photoFile = AutoUpdateHelper.createImageFile(activity);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AutoUpdateHelper.getFileUri(activity, photoFile));
        } catch (Exception e) {
            // Error occurred while creating the File
        }
        // The intent is launched even if creating the file failed.
        cropLauncher.launch(takePictureIntent);
    }

    /**
     * Launches gallery picker to get an image.
     */
    private void pickFromGallery() {
        // Reset so the result callback reads the chosen image's URI from the returned intent and
        // not from an old camera file.
        photoFile = null;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        cropLauncher.launch(intent);
    }

    private File photoFile = null;
    /**
     * registerForActivityResult has to run before the fragment is created, and a field initializer
     * meets that requirement.
     */
    ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled or failed pick does nothing.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Uri imageUri = null;
                        if (photoFile != null) {
                            imageUri = Uri.fromFile(photoFile);
                        } else {
                            imageUri = result.getData().getData();
                        }
                        try {
                            // The crop screen is started from the activity, so its result goes to
                            // the activity. This class's onActivityResult, part of
                            // ActivityResultListener, is expected to receive it when forwarded.
                            CropImage.activity(imageUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setFixAspectRatio(true)
                                    .start(activity);
                        } catch (Exception ex) {
                            AutoUpdateHelper.logException(ex);
                        }
                    }
                }
            });

    /**
     * Open dialog to let user choose Image source, whether from camera or from
     * gallery
     */
    private void showImageSourceDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity
        );

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        launchCamera();
                        break;

                    case 1:
                        pickFromGallery();
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AutoUpdateHelper.logMessage("requestCode :: " + requestCode + " :: resultCode :: " + resultCode + " :: data :: " + data);
        // Only the crop request code is handled; all others are just logged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped image is shown at once, then scaled to 512 and encoded. If the file
                // is missing, the preview stays but avatarBase64 is left unchanged, and save does
                // not upload it.
                AutoUpdateHelper.loadImageFromUri(resultUri, avatarView, R.drawable.user, true);
                try {
                    Bitmap avatarBitmap = ImageUtils.loadScaledBitmap(activity, resultUri, 512);
                    avatarBase64 = encodeBitmap(avatarBitmap);
                } catch (FileNotFoundException e) {
                    AutoUpdateHelper.logException(e);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is only logged, and the current avatar is kept.
                Exception error = result.getError();
                AutoUpdateHelper.logMessage(error.getMessage());
            }
        }
    }
}
