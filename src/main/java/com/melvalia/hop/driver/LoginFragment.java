/*
 * Fragment used within LoginActivity: on creation it casts its host to LoginActivity, which fails
 * if hosted elsewhere, and builds SessionPreferences from it, exposing both as public fields;
 * activity results are ignored.
 */
package com.melvalia.hop.driver;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melvalia.hop.driver.utils.SessionPreferences;

public class LoginFragment extends Fragment{

    public LoginActivity loginActivity;
    public SessionPreferences session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginActivity = (LoginActivity) getActivity();

        session = new SessionPreferences(loginActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
