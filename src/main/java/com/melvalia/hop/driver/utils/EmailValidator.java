/*
 * Static checks on form input: an email must be non-empty and match the platform's email address
 * pattern, and a password only has to be non-empty.
 */
package com.melvalia.hop.driver.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Input checks for the login and sign-up forms.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        // matches() requires the whole string to fit the pattern, so surrounding spaces make the
        // email fail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isInvalidEmail(String email) {
        return TextUtils.isEmpty(email) || !isValid(email);
    }

    /**
     * Only an empty password is refused, as at sign-up and password change, which set no length.
     */
    public static boolean isInvalidPassword(String password) {
        return TextUtils.isEmpty(password);
    }
}
