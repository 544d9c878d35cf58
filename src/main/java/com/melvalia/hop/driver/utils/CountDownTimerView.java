/*
 * Shows a countdown in a text view as minutes and seconds, with optional prefix and suffix text
 * around it. setTime cancels any timer, builds a new CountDownTimer that ticks every 100 ms, and
 * shows the full time at once; start must then be called to run it. Ticks redraw the text and
 * notify the listener only when the rounded second changes, and the remaining time is kept so that
 * stop can report it. A digits-only total time in XML sets and starts the timer during
 * construction.
 */
package com.melvalia.hop.driver.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvalia.hop.driver.R;

public class CountDownTimerView extends AppCompatTextView {
  private final Context context;
  private CharSequence prefixText;
  private CharSequence suffixText;
  private long hours = 0;
  private long minutes = 0;
  private long seconds = 0;
  /**
   * Duration in milliseconds of the timer that createTimer builds next.
   */
  private long totalTime;
  private TimerListener timerListener;
  private CountDownTimer countDownTimer;
  /**
   * Milliseconds left at the last second change, passed to the listener by stop.
   */
  private long remainingTime = 0;
  /**
   * Rounded second of the last tick that was shown, used to drop the extra 100 ms ticks within the
   * same second.
   */
  private int lastSecond = 0;

  public CountDownTimerView(Context context) {
    this(context, null);
  }

  public CountDownTimerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initAttributes(attrs, defStyleAttr);
  }

  /**
   * Splits the milliseconds by integer division. For 3725000 ms this gives 3725 s, so seconds is
   * 5, minutes 62, hours 1, and finally minutes 2.
   */
  private void updateTime(long millisUntilFinished) {
    long secondsLeft = millisUntilFinished / 1000;

    seconds = secondsLeft;
    minutes = secondsLeft/60;
    seconds = seconds % 60;
    hours = minutes/60;
    minutes = minutes%60;
    updateText();
  }

  private void updateText() {
    StringBuffer sb = new StringBuffer();
    if (!TextUtils.isEmpty(prefixText)) {
      sb.append(prefixText).append(" ");
    }
    sb.append(twoDigits(minutes)).append(":")
        .append(twoDigits(seconds));
    if (!TextUtils.isEmpty(suffixText)) {
      sb.append(" ").append(suffixText);
    }
    setText(sb);
  }

  private String twoDigits(long n) {
    // Pads values 0 to 9 with a leading zero, so 7 becomes "07" and 12 stays "12"; negative values
    // are not padded.
    return (n >= 0 && n < 10) ? "0" + n : String.valueOf(n);
  }

  private void initAttributes(AttributeSet attrs, int defStyleAttr) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTimerView, defStyleAttr, 0);
    if (typedArray != null) {
      prefixText = typedArray.getString(R.styleable.CountDownTimerView_timerPrefix);
      suffixText = typedArray.getString(R.styleable.CountDownTimerView_timerSuffix);
      String totalTimeText = typedArray.getString(R.styleable.CountDownTimerView_timerTotalTime);
      // The total time is in ms and must be digits only. When it is set, the timer is
      // created and started at once.
      if (!TextUtils.isEmpty(totalTimeText) && TextUtils.isDigitsOnly(totalTimeText)) {
        totalTime = Long.parseLong(totalTimeText);
        setTime(totalTime);
        start();
      }
      typedArray.recycle();
    }
    // Runs even without a total time, so the view shows the prefix, 00:00 and the suffix from the
    // start.
    updateText();
  }

  private void createTimer() {
    countDownTimer = new CountDownTimer(totalTime, 100) {
      @Override public void onTick(long millisUntilFinished) {
        float s = millisUntilFinished / 1000.0f;
        // Rounding to the nearest second means 4960 ms counts as 5, so the display changes near
        // each half-second boundary, not when a second is crossed.
        int second = Math.round(s);
        if (second != lastSecond) {
          remainingTime = millisUntilFinished;
          lastSecond = second;
          updateTime(millisUntilFinished);
          if (null != timerListener) {
            timerListener.onTick(millisUntilFinished);
          }
        }
      }

      @Override public void onFinish() {
        // Forces a final 00:00, since the last tick may have shown a higher value.
        updateTime(0);
        if (null != timerListener) {
          timerListener.onFinish();
        }
      }
    };
  }

  /**
   * Does nothing until setTime has created a timer, and any exception is handed to
   * AutoUpdateHelper.logException and not thrown.
   */
  public void start() {
    try {
      if (null != countDownTimer) {
        countDownTimer.start();
      }
    } catch (Exception e) {
      AutoUpdateHelper.logException(e);
    }
  }

  public void stop() {
    try {
      if (null != countDownTimer) {
        // The listener gets the time stored at the last shown second, not the exact time of the
        // call.
        if (null != timerListener) {
          timerListener.onStop(remainingTime);
        }
        countDownTimer.cancel();
      }
    } catch (Exception e) {
      AutoUpdateHelper.logException(e);
    }
  }

  public void setOnTimerListener(TimerListener l) {
    timerListener = l;
  }

  /**
   * The text is redrawn at once with the current minutes and seconds, so this works whether or not
   * the timer is running.
   */
  public void setPrefixText(CharSequence text) {
    prefixText = text;
    updateText();
  }

  public void setSuffixText(CharSequence text) {
    suffixText = text;
    updateText();
  }

  /**
   * Cancels any running timer and replaces it without starting the new one; start() runs it.
   */
  public void setTime(long time) {
    if (null != countDownTimer) {
      countDownTimer.cancel();
    }
    totalTime = time;
    createTimer();
    updateTime(totalTime);
  }

  /**
   * Times passed to onTick and onStop are remaining milliseconds.
   */
  public interface TimerListener {
    void onTick(long time);

    void onFinish();

    void onStop(long time);
  }
}
