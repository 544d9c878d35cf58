/*
 * Fragment used within MainActivity: on creation it casts its host to MainActivity, which fails
 * with any other host, and keeps it as both the activity and a Context, plus a SessionPreferences
 * built from it; activity results are ignored.
 */
package com.melvalia.hop.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melvalia.hop.driver.utils.SessionPreferences;

public class MainFragment extends Fragment {

    public Context context;
    public SessionPreferences session;
    public MainActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = (MainActivity) getActivity();

        session = new SessionPreferences(mainActivity);

        context = mainActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
