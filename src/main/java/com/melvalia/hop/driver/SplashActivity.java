/*
 * Shows a full-screen splash with a chain of animations and then, after three seconds, opens the
 * next screen based on the saved session. A logged-in driver goes to MainActivity, a logged-in
 * non-driver goes to DriverSignUpActivity, and anyone else goes to LoginActivity. The animations
 * and the navigation timer run independently, so navigation does not wait for the animations to
 * finish. onDestroy removes the pending navigation message.
 */
package com.melvalia.hop.driver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.NavigationUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;

/**
 * This class is used to perform Splash screen activities.
 */
public class SplashActivity extends BaseAppCompatActivity {

    // User session manager
    private SessionPreferences sessionManager;
    // Opens the next screen after three seconds, unless the splash is destroyed first.
    private Handler navigationHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is applied before the content view is set.
        AutoUpdateHelper.setFullScreen(getWindow());
        setContentView(R.layout.activity_splash);
        sessionManager = new SessionPreferences(this);
        final TextView txtVersion = findViewById(R.id.txtVersion);
        final ImageView splashImage = findViewById(R.id.splash2);
        final ImageView img_logo = findViewById(R.id.img_logo);
        final TextView txtTitle = findViewById(R.id.txtTitle);
        splashImage.setVisibility(View.VISIBLE);
        // Code for logo and app version displayed in the splash screen.
        txtVersion.setText(AutoUpdateHelper.getVersionLabel(this));
        // For 2000 ms the background image fades in while shrinking from 1.3 to 1.05 times its
        // size.
        AnimatorSet animatorSetLogo = new AnimatorSet();
        animatorSetLogo.setDuration(2000);
        animatorSetLogo.playTogether(
                ObjectAnimator.ofFloat(splashImage, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(splashImage, "scaleX", 1.3f, 1.05f),
                ObjectAnimator.ofFloat(splashImage, "scaleY", 1.3f, 1.05f)
        );
        animatorSetLogo.start();

        ObjectAnimator fadein2nd = ObjectAnimator.ofFloat(img_logo, "alpha", 0, 1);
        fadein2nd.setDuration(1000);
        // Animating alpha from 1 to 1 changes nothing visible; it only spends 1200 ms, and its
        // start and end drive the listeners below.
        ObjectAnimator fadein2nd1 = ObjectAnimator.ofFloat(img_logo, "alpha", 1, 1);
        fadein2nd1.setDuration(1200);

        ObjectAnimator fadein2ndTitle = ObjectAnimator.ofFloat(txtTitle, "alpha", 0, 1);
        fadein2ndTitle.setDuration(1000);
        ObjectAnimator fadein2ndTitle1 = ObjectAnimator.ofFloat(txtTitle, "alpha", 1, 1);
        fadein2ndTitle1.setDuration(1200);

        // Moves the view up by 400 pixels over 1000 ms, and setFillAfter keeps it at the moved
        // position.
        TranslateAnimation translateTitle = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                -400.0f);
        translateTitle.setDuration(1000);
        translateTitle.setFillAfter(true);

        TranslateAnimation translateLogo = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                -400.0f);
        translateLogo.setDuration(1000);
        translateLogo.setFillAfter(true);

        // Logo and title start hidden and are made visible only when animatorSet ends.
        img_logo.setVisibility(View.INVISIBLE);
        txtTitle.setVisibility(View.INVISIBLE);

        // animatorSet has no child animations; starting it serves only to fire its end listener,
        // which begins the chain.
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet animatorSet1 = new AnimatorSet();

        AnimatorSet animatorSet2 = new AnimatorSet();
        AnimatorSet animatorSetTitleTranslate = new AnimatorSet();
        AnimatorSet animatorSetLogoTranslate = new AnimatorSet();
        AnimatorSet AnimatorSetFinal = new AnimatorSet();

        animatorSet2.play(fadein2nd);
        animatorSet1.play(fadein2ndTitle);
        animatorSetLogoTranslate.play(fadein2nd1);
        animatorSetTitleTranslate.play(fadein2ndTitle1);

        // The chain runs in order: animatorSet ends, then the logo and title fade in over 1000 ms,
        // then the 1200 ms hold sets start.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                img_logo.setVisibility(View.VISIBLE);
                txtTitle.setVisibility(View.VISIBLE);
                animatorSet2.start();
                animatorSet1.start();

            }
        });

        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSetLogoTranslate.start();
                animatorSetTitleTranslate.start();
            }
        });

        animatorSetTitleTranslate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);

                // Starting the title hold set also starts both upward moves, so logo and title
                // rise together.
                img_logo.startAnimation(translateLogo);
                txtTitle.startAnimation(translateTitle);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AnimatorSetFinal.start();

            }
        });

        animatorSet.start();

        // Created on the main thread, this handler runs the navigation on the UI thread. The
        // destination depends on the session flags and on isDriver of the stored user.
        navigationHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //System checks if the user is already logged in or not
                if ((sessionManager.isLoggedIn())) {
                    //Previously logged in
                    //Records are pre checked to ensure if the user is a driver or not
                    if (sessionManager.getUser().isDriver()) {
                        //User is registered driver
                        NavigationUtils.navigate(SplashActivity.this, MainActivity.class);
                    } else {
                        //User is not registered as driver
                        //Navigate to Driver Sign up page
                        NavigationUtils.navigate(SplashActivity.this, DriverSignUpActivity.class);
                    }
                }else{
                    //Users aren't logged in
                    NavigationUtils.navigate(SplashActivity.this, LoginActivity.class);
                }

            }

        };
        // The navigation message is delivered 3000 ms after onCreate.
        navigationHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops a destroyed splash from opening the next screen.
        navigationHandler.removeCallbacksAndMessages(null);
    }
}
