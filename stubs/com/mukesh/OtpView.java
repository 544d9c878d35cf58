// Stand-in for the OTP entry widget (com.mukesh.OtpView, not served on Maven Central): an EditText that
// takes at most ITEM_COUNT (6) characters and tells its OnOtpCompletionListener when the entry becomes
// complete. Inflatable from XML; it reads no custom attributes.
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {

    private static final int ITEM_COUNT = 6;
    private OnOtpCompletionListener completionListener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.completionListener = listener;
    }

    /** The code entered so far. */
    public String getOTP() {
        return getText() == null ? "" : getText().toString();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the super constructor too, before the listener field exists.
        if (completionListener != null && text.length() == ITEM_COUNT && lengthAfter > 0) {
            completionListener.onOtpCompleted(text.toString());
        }
    }
}
