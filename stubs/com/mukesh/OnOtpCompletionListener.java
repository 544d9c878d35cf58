// Stand-in for the OTP entry widget's completion listener (com.mukesh, not served on Maven Central):
// told the code once the OtpView holds as many characters as it has boxes.
package com.mukesh;

public interface OnOtpCompletionListener {

    void onOtpCompleted(String otp);
}
