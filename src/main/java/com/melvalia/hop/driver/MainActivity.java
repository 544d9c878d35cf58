/*
 * Runs the driver's main screen: a navigation drawer whose items open fragments in one content
 * container, a toolbar whose action items change with the visible screen, and an online/offline
 * switch that sends the driver's availability to the server. Opening a screen pushes onto three
 * parallel stacks (fragment, title, menu index), and back pops all three, so the top of each
 * describes the visible screen. The first screen is chosen only after the options menu exists and
 * location permission is granted: the profile editor if the user has no avatar, otherwise the
 * dashboard. A static instance lets other classes open the profile screen. Background tasks post
 * sign-out and availability requests, and a Handler bound to the main thread turns availability
 * results into a toast.
 */
package com.melvalia.hop.driver;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.melvalia.hop.driver.model.DriverModel;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.DriverAvailalbeRequestModel;
import com.melvalia.hop.driver.requestModel.SignoutRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;
import com.melvalia.hop.driver.services.ServiceLauncher;
import com.melvalia.hop.driver.services.restarter.RestartServiceBroadcastReceiver;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.NavigationUtils;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.TripPreferences;
import com.melvalia.hop.driver.utils.UiMessages;
import com.melvalia.hop.driver.views.ConfirmDialog;
import com.melvalia.hop.driver.views.LoadingDialog;

import app.payment.AboutFragment;
import app.payment.DashboardFragment;
import app.payment.HelpFragment;
import app.payment.HistoryFragment;
import app.payment.MyPaymentFragment;
import app.payment.ProfileFragment;

import java.io.IOException;
import java.util.Stack;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Response;

import network.ApiClient;
import com.google.gson.Gson;
import listeners.ActivityResultListener;

import compat.MenuItemHelper;

public class MainActivity extends AppCompatActivity implements ActivityResultListener ,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate and read by the static openProfileFragment, so it holds the most
     * recently created activity.
     */
    public static MainActivity instance;
    private SessionPreferences userSession ;
    private TripPreferences tripState ;
    public Activity activity ;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView ;

    //Menu items on toolbar
    public static MenuItem
            notificationItem , soundItem , saveItem;
    /**
     * Unlike the three static items above, this is an instance field. All four are assigned in
     * onCreateOptionsMenu and are null before it runs, so setMenuItemsVisible can only work after
     * the options menu has been created.
     */
    public MenuItem distanceItem;

    // Back stacks of shown fragments, their titles and menu indexes
    private Stack<Fragment> fragmentStack;
    /**
     * Holds the action bar title as shown for each stacked screen. The back handler reads the new
     * top after a pop and restores it.
     */
    private Stack<String> titleStack ;
    /**
     * Entries are positions in the navigation menu (0 dashboard, 5 profile, and so on). The back
     * handler checks the item at the new top index.
     */
    private Stack<Integer> menuIndexStack ;

    /**
     * Action view of the offline drawer item. Checked means the driver is offline, matching
     * DriverModel.isOffline.
     */
    private SwitchCompat onlineSwitch ;

    private TextView txtName , txtEmail ;
    private ImageView imageView ;
    /**
     * Set by the first back press on the root screen and cleared by a delayed runnable 2000 ms
     * later. A second press inside that window exits.
     */
    private boolean exitPressed = false ;

    /**
     * Class instantiated reflectively at the end of onNavigationItemSelected. Null means the
     * selection opens no new screen.
     */
    private Class pendingFragment = null ;
    /**
     * Only used to forward onActivityResult, and only when it is a ProfileFragment.
     */
    private Fragment currentFragment = null ;

    /**
     * Because it is final and initialised with a constant, this is a compile-time constant, which
     * lets it serve as a case label in onRequestPermissionsResult.
     */
    private final int
            permissionCode = 256;

    /**
     * Pushes the dashboard as a new screen with menu index 0. The title is set from the resource
     * and then read back from the action bar, so the title stack holds exactly the text shown.
     */
    private void showDashboard() {
        FragmentTransaction fragmentTransaction;
        Fragment fragment;

        try {
            fragment = DashboardFragment.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        setActionBarTitleRes(R.string.strMnuDashboard );

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flContent , fragment );

        // The stacks are updated at once, while the transaction only takes effect after commit.
        // The stacks therefore reflect the new screen before the fragment is attached.
        fragmentStack.push(fragment);
        menuIndexStack.push(0);
        titleStack.push(getSupportActionBar().getTitle().toString());

        fragmentTransaction.commit();
    }

    /**
     * Chooses the first screen. An empty avatar URL shows a prompt and opens the profile editor;
     * otherwise the dashboard is opened. Failures, such as a session with no user, are only
     * logged.
     */
    private void showHomeOrUpload() {
        try{
            if( TextUtils.isEmpty(userSession.getUser().getLargeAvatarUrl())){
                UiMessages.showMessage(activity ,R.string.msgUploadAvatar);
                showProfileEditor();
            }
            else{
               showDashboard();
            }


        }catch(Exception ex){
            AutoUpdateHelper.logException(ex);
        }
    }

    /**
     * The header is inflated without a parent and attached with addHeaderView. Its text and image
     * views are kept in fields so that refreshNavHeader can fill them each time the drawer opens.
     */
    private void setupNavigation() {
        try {
            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this );

            View headerView;
            headerView = (LayoutInflater.from(this).inflate(R.layout.nav_header_main, null));

            txtName = headerView.findViewById(R.id.txtUsername);
            txtEmail = headerView.findViewById(R.id.txtEmail);
            imageView = headerView.findViewById(R.id.imageView);
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            navigationView.addHeaderView(headerView);

        }
        catch (Exception ex){
            AutoUpdateHelper.logException(ex);
        }
    }

    /**
     * Static entry point for other classes, working through instance. It checks the profile item
     * (position 5), shows only the save action, and pushes a ProfileFragment. Unlike
     * showProfileEditor, it takes the title from the menu item via pushActionBarTitle. It does
     * nothing useful before onCreate has set instance, and any exception is logged.
     */
    public static void openProfileFragment(){
        try{
            MenuItem item = instance.navigationView.getMenu().getItem(5);
            item.setChecked(true);
            // Cleared first so that, if instantiation fails, nothing is pushed and currentFragment
            // stays null.
            instance.currentFragment = null;
            instance.setMenuItemsVisible(false , true );
            instance.pendingFragment = ProfileFragment.class;
            try {
                instance.currentFragment = ProfileFragment.class.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (instance.currentFragment != null) {
                FragmentTransaction fragmentTransaction;
                fragmentTransaction = instance.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.flContent, instance.currentFragment);
                instance.fragmentStack.push(instance.currentFragment);
                fragmentTransaction.commit();
                instance.menuIndexStack.push(5);
                instance.pushActionBarTitle(item.getTitle());
            }
        }catch(Exception ex){
            AutoUpdateHelper.logException(ex);
        }
    }

    /**
     * Runs on each drawer open, so name, email and avatar follow the latest session data. An empty
     * URL returns before loading, leaving the image as it was. A null URL throws on
     * equalsIgnoreCase and is logged by the catch.
     */
    private void refreshNavHeader() {
        try {
            if (userSession.isLoggedIn()) {
                txtName.setText(userSession.getUser().getFullName());
                txtEmail.setText(userSession.getUser().getEmail());

                String imageUrl = userSession.getUser().getLargeAvatarUrl();
                if (imageUrl.equalsIgnoreCase(""))
                    return;

                AutoUpdateHelper.loadImageFromUrl(imageUrl,
                        imageView, R.drawable.user, false);
            }
        }
        catch (Exception ex){
            AutoUpdateHelper.logException(ex);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // menuIndex is the item's position in the navigation menu. It is pushed with each fragment
        // so the back handler can check that item again. The shown screen stays current unless a
        // new one is pushed below.
        int menuIndex = 0;
        // Starts from the visible screen, so branches that push nothing leave currentFragment
        // pointing at it.
        currentFragment = fragmentStack.isEmpty() ? null : fragmentStack.lastElement() ;
        pendingFragment = null ;

        boolean isMenuHandled = false ;

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_dashboard) {
            // A checked item is already the visible screen. pendingFragment stays null and nothing
            // new is pushed.
            if( !item.isChecked()){
                setMenuItemsVisible(true, false );
                pendingFragment = DashboardFragment.class;
            }
        } else if (id == R.id.nav_offline) {
            // This item hosts the online switch, whose own click listener does the work. Returning
            // here skips the push and leaves the drawer open.
            return true ;
        }
        else if (id == R.id.nav_my_payments) {
            setMenuItemsVisible(false, false );
            menuIndex = 2 ;
            pendingFragment = MyPaymentFragment.class;
        }
        else if (id == R.id.nav_history) {
            if( item.isChecked() )
                menuIndex = 0 ;
            else {
                setMenuItemsVisible(false, false );
                menuIndex = 3 ;
                pendingFragment = HistoryFragment.class;
            }
        }
        else if (id == R.id.nav_setting ) {
            // Settings are allowed only while the stored driver layout is "layoutStartTrip"; in
            // any other state an alert is shown and nothing changes.
            if( !tripState.getDriverLayoutName().equalsIgnoreCase("layoutStartTrip")){
                UiMessages.showAlertText(activity , getString(R.string.msgRideNotStart));
                return true ;
            }
            // No class is set in this branch, so no new screen is pushed below. Only the
            // dashboard's pickup address is refreshed.
            DashboardFragment.refreshPickupAddress();
            menuIndex = 4 ;
        }
        else if( id == R.id.nav_my_profile ) {
            if( !item.isChecked() ) {
                menuIndex = 5 ;
                setMenuItemsVisible(false, true);
                pendingFragment = ProfileFragment.class;
            }
        }
        else if ( id == R.id.nav_navigate_pickup ) {
            try {
                // Builds a navigation URI from the accepted trip's pickup coordinates and
                // restricts the intent to the maps app. A failure to start it is logged. If
                // reading trip data throws (for example, with no accepted trip), the outer catch
                // instead opens the maps app's main activity without a destination.
                String latLng = tripState.getAcceptTripData().getPickupLocationLatLng();
                Uri navigationIntentUri = Uri.parse("google.navigation:q=" + latLng);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
                try {
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                catch (Exception ex ){
                    AutoUpdateHelper.logException(ex);
                }
            } catch (Exception ex) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW );
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                    try {
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    }
                    catch (Exception exx ){
                        AutoUpdateHelper.logException(exx);
                    }

                } catch (Exception ex1) {
                    AutoUpdateHelper.logException(ex1);
                }
            }

            // isMenuHandled skips the push below, so menuIndex is not used for this branch.
            menuIndex = 6 ;
            isMenuHandled = true ;
        }
        else if (id == R.id.nav_navigate) {
            try {
                // Same flow as the pickup branch, using the drop-off coordinates as the
                // destination.
                String latLng = tripState.getAcceptTripData().getDropoffLocationLatLng();
                Uri navigationIntentUri = Uri.parse("google.navigation:q=" + latLng);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
                try {
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                catch (Exception ex ){
                    AutoUpdateHelper.logException(ex);
                }
            } catch (Exception ex) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW );
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                    try {
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    }
                    catch (Exception exx ){
                        AutoUpdateHelper.logException(exx);
                    }
                } catch (Exception ex1) {
                    AutoUpdateHelper.logException(ex1);
                }
            }
            menuIndex = 7 ;
            isMenuHandled = true ;
        } else if (id == R.id.nav_help) {
            if( !item.isChecked() ) {
                setMenuItemsVisible(false, false);
                menuIndex = 8 ;
                pendingFragment = HelpFragment.class;
            }
            else
                menuIndex = 0 ;
        } else if (id == R.id.nav_about) {
            if( !item.isChecked() ) {
                setMenuItemsVisible(false, false);
                menuIndex = 9 ;
                pendingFragment = AboutFragment.class;
            }
            else
                menuIndex = 0 ;
        } else if (id == R.id.nav_signout) {
            // Sign-out happens only after confirmation; cancelling does nothing.
            ConfirmDialog.show(activity,
                    getString(R.string.forget_alert),
                    getString(R.string.sign_out_confirm), new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            try {
                                // The server sign-out is sent only when a network is available,
                                // but the session and trip state are cleared in either case.
                                // Signing out offline therefore still logs the driver out locally
                                // and opens the login screen.
                                if (AutoUpdateHelper.isNetworkAvailable(activity)) {
                                    AutoUpdateHelper.setLoginTopicSubscribed(false);
                                    // The user ID must be read here, before userSession.clear()
                                    // below removes the user.
                                    String userID = userSession.getUser().getID();
                                    SignOutTask task = new SignOutTask(userID);
                                    task.execute();
                                }

                                userSession.clear();
                                tripState.clear();
                                NavigationUtils.navigateTo(activity, LoginActivity.class);
                            }
                            catch (Exception ex){
                                AutoUpdateHelper.logException(ex);
                            }
                        }
                        @Override
                        public void cancel() {

                        }
                    });
            isMenuHandled = true ;
        }

        // When pendingFragment is null, newInstance throws, and the empty catch leaves all three
        // stacks unchanged.
        if( !isMenuHandled ) {
            try {
                currentFragment = (Fragment) pendingFragment.newInstance();

                if (currentFragment != null) {
                    FragmentTransaction fragmentTransaction;
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.flContent, currentFragment);
                    fragmentStack.push(currentFragment);
                    fragmentTransaction.commit();
                    // The menu index and title are pushed right after the fragment, so all three
                    // stacks grow by one together and the back handler's pops stay aligned.
                    menuIndexStack.push(menuIndex);
                    pushActionBarTitle(item.getTitle());
                }

            } catch (Exception ast) {

            }
        }

        // Reached by every branch except the offline item and the settings alert, which return
        // early.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens the profile editor on top of whatever is shown, with menu index 5 and only the save
     * action visible. Unlike openProfileFragment, it calls add even if instantiation failed and
     * currentFragment is null.
     */
    public void showProfileEditor(){
        navigationView.getMenu().getItem(5).setChecked(true);
        currentFragment = null ;
        pendingFragment = null;
        pendingFragment = ProfileFragment.class;
        try {
            currentFragment = ProfileFragment.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMenuItemsVisible(false, true );

        setActionBarTitleRes(R.string.strMnuMyProfile);

        FragmentTransaction fragmentTransaction;

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flContent , currentFragment );

        fragmentStack.push(currentFragment);
        menuIndexStack.push(5);
        titleStack.push(getSupportActionBar().getTitle().toString());

        fragmentTransaction.commit();
    }

    /**
     * Only a visible ProfileFragment receives activity results. Results arriving while any other
     * screen is current are dropped after the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        try {
            if (currentFragment instanceof ProfileFragment)
                currentFragment.onActivityResult(requestCode, resultCode, intent);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * An open drawer is closed first. On the root screen (one or no stacked fragment), back needs
     * a second press within 2 seconds to exit. Otherwise the top screen is removed and the one
     * beneath it is restored.
     */
    @Override
    public void onBackPressed() {
        AutoUpdateHelper.logMessage("onBackPressed");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            if( fragmentStack.size() <= 1 ) {
                if( exitPressed ) {
                    super.onBackPressed();
                    try{
                        finish();
                    }
                    catch (Exception ex){
                        AutoUpdateHelper.logException(ex);
                    }
                    return ;
                }
                exitPressed = true ;

                // The Handler is created on the main thread, so the reset runs there. Example: a
                // second press 1.5 s after the first exits; one at 2.5 s finds exitPressed false
                // and shows the snackbar again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPressed = false ;
                    }
                }, 2000);
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                        "Press BACK again to exit...", Snackbar.LENGTH_LONG);

                TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.YELLOW);
                snackbar.show();
            }
            else {

                FragmentTransaction fragmentTransaction;
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The lifecycle callbacks are called directly on the leaving fragment and on the
                // one being revealed, in addition to whatever the transaction triggers.
                fragmentStack.lastElement().onPause();
                // Example: fragments [Dashboard, History], titles [Dashboard, History], indexes
                // [0, 3]. After these pops, titles are [Dashboard] and indexes are [0], so indx =
                // get(0) = 0. The title matches the dashboard string, so the notification, sound
                // and distance items show; item 0 is checked; History is removed and Dashboard
                // becomes current.
                titleStack.pop();
                menuIndexStack.pop();
                try {
                    int index = menuIndexStack.size();
                    int indx =  menuIndexStack.get(index - 1);
                    index = titleStack.size();
                    String str = titleStack.get(index-1);
                    showActionBarTitle( str );
                    // Toolbar visibility is chosen by comparing the restored title text with the
                    // dashboard and profile strings, not by the menu index.
                    if( str.equalsIgnoreCase(getString(R.string.strMnuDashboard))) {
                        setMenuItemsVisible(true, false);
                    }
                    else if( str.equalsIgnoreCase(getString(R.string.strMnuMyProfile))){
                        setMenuItemsVisible(false, true);
                    }
                    else{
                        setMenuItemsVisible(false, false);
                    }

                    if( menuIndexStack.size() <= 0)
                        indx = 0 ;
                    navigationView.getMenu().getItem(indx).setChecked(true);

                    // The pop takes effect at once, but the removal happens only when the
                    // transaction commits below.
                    fragmentTransaction.remove( fragmentStack.pop() );
                    currentFragment = fragmentStack.lastElement();

                    fragmentStack.lastElement().onResume();
                    fragmentTransaction.show( fragmentStack.lastElement());
                    fragmentTransaction.commit();

                    try{


                        // After every back step the avatar is checked again. If it is still empty,
                        // the profile editor is pushed anew, so backing out of it brings it back
                        // while no avatar is set.
                        if( TextUtils.isEmpty(userSession.getUser().getLargeAvatarUrl())){
                            UiMessages.showMessage(activity ,R.string.msgUploadAvatar);
                            showProfileEditor();
                        }

                    }catch(Exception ex){
                        AutoUpdateHelper.logException(ex);
                    }
                }catch(Exception ex ){
                    AutoUpdateHelper.logException(ex);
                }
            }
        }
    }

    /**
     * Order matters here. The stacks must exist before any menu or back callback runs. The
     * location service is started here, then stopped below if the stored driver is offline. The
     * first screen is not opened here but from onCreateOptionsMenu or the permission callback.
     */
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this ;
        instance = this;

        userSession = new SessionPreferences( this );
        tripState = new TripPreferences( this );
        fragmentStack = new Stack<Fragment>();
        titleStack = new Stack<String>();
        menuIndexStack = new Stack<Integer>();

        // Keeps the display on for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        AutoUpdateHelper.startLocationService( activity );
        try{
            drawerLayout = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            // The toggle is registered as a drawer listener so the toolbar icon follows the
            // drawer. The extra listener refreshes the header each time the drawer opens. Any
            // failure in this block is ignored.
            drawerLayout.setDrawerListener(toggle);
            toggle.syncState();
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {

                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    refreshNavHeader();
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
        }
        catch (Exception ex){

        }

        try {
            setupNavigation();
        }
        catch (Exception ex){
            AutoUpdateHelper.logException(ex);
        }

        // Depends on setupNavigation having assigned navigationView; if it failed, this line
        // throws and onCreate aborts.
        Menu menu = navigationView.getMenu();
        MenuItem offlineMenu = menu.findItem(R.id.nav_offline);
        menu.findItem(R.id.nav_setting);
        View actionViewOffline = MenuItemHelper.getActionView(offlineMenu);
        onlineSwitch = actionViewOffline.findViewById(R.id.swhOnOff);

        DriverModel driverModel = userSession.getUser().getDriverDetail();
        AutoUpdateHelper.logMessage("driverModel.isOffline() :: " + driverModel.isOffline() );

        // The switch starts from the stored driver detail, so it shows the last state the server
        // accepted.
        onlineSwitch.setChecked(
                driverModel.isOffline());

        if( driverModel.isOffline())
            AutoUpdateHelper.stopLocationService(this);

        // The switch has already toggled when the click arrives, so isChecked is the new state:
        // checked requests offline. During a started trip only an alert is shown. Without a
        // network, only the dashboard is updated and no request is sent.
        onlineSwitch.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( tripState.getDriverLayoutName().equalsIgnoreCase("layoutStartTrip")){
                    UiMessages.showAlertText(activity , getString(R.string.msgNotOffline ));
                }
                else{
                    DashboardFragment.setAvailabilityStatus( onlineSwitch.isChecked() );
                    if (AutoUpdateHelper.isNetworkAvailable(activity)) {
                        boolean offline = onlineSwitch.isChecked();
                        OfflineTask  task = new OfflineTask(offline);
                        task.execute();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Notification, sound and save are static, so other classes can read them once this has
        // run.
        notificationItem = menu.findItem(R.id.action_notification);
        soundItem = menu.findItem(R.id.action_sound);
        distanceItem = menu.findItem(R.id.action_location_km);
        saveItem = menu.findItem(R.id.action_save);

        // With both location permissions granted, the first screen is shown from here, after the
        // toolbar items exist, because the profile editor sets their visibility. Otherwise
        // permissions are requested, and the first screen is shown from onRequestPermissionsResult.
        if( ContextCompat.checkSelfPermission(activity , "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity , "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED){
            AutoUpdateHelper.logMessage(" in panic action else");
            showHomeOrUpload();

        }
        else{
            ActivityCompat.requestPermissions(activity , new String[]{ Manifest.permission.ACCESS_FINE_LOCATION ,
                    Manifest.permission.ACCESS_COARSE_LOCATION } , permissionCode);
            AutoUpdateHelper.logMessage(" in panic action if");
        }

        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * Only grantResults[0] is tested; fine location was requested first, so it holds that answer.
     * A denial returns without opening any screen, leaving the content area empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            AutoUpdateHelper.logMessage("Permission Granted  :: " + permissionCode);

            switch (requestCode) {

                case permissionCode: {

                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        AutoUpdateHelper.logMessage("Permission Granted from DashboardFragment :: " + grantResults[0]);

                        if( ContextCompat.checkSelfPermission(activity , "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(activity , "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED){
                            showHomeOrUpload();
                        }

                    }
                    return;
                }

            }
        } catch (Exception ex) {
            AutoUpdateHelper.logException(ex);
        }

    }

    /**
     * Runs on every resume. On API 21 and later the restart job is scheduled; on older versions
     * the service is launched directly.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
        } else {
            new ServiceLauncher().launchService(getApplicationContext());
        }
    }

    public void setActionBarTitleRes(int resourceID){

        getSupportActionBar().setTitle(resourceID);
    }

    /**
     * The title is read back after setting it, so the stack holds the shown string, which the back
     * handler later compares with the dashboard and profile strings.
     */
    public void pushActionBarTitle(CharSequence str) {
        getSupportActionBar().setTitle(str);

        titleStack.push(getSupportActionBar().getTitle().toString());
    }

    public void showActionBarTitle(CharSequence str){
        getSupportActionBar().setTitle(str);
    }

    /**
     * The combinations used are (true, false) for the dashboard, (false, true) for the profile,
     * and (false, false) for every other screen. All four items must already be assigned by
     * onCreateOptionsMenu.
     */
    public void setMenuItemsVisible( boolean menuVisibility , boolean actionVisibility){
        notificationItem.setVisible(menuVisibility);
        soundItem.setVisible(menuVisibility);
        distanceItem.setVisible(menuVisibility);

        saveItem.setVisible(actionVisibility);
    }

    /**
     * Builds the sign-out JSON from the user ID and hands it to ApiClient.post with a callback.
     * The local session has already been cleared by the caller, so a failure or non-zero status
     * only affects the log.
     */
    private class SignOutTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {

        String userId = "" ;
        SignOutTask( String userId){
            this.userId = userId ;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... v) {
            try {

                SignoutRequestModel signoutRequestModel = new SignoutRequestModel(userId , true);

                Gson jsonParser = new Gson();

                String jsonData = jsonParser.toJson(signoutRequestModel);

                AutoUpdateHelper.logMessage("SignOutJson : " + jsonData );


                ApiClient .post("https://www.ridehub.example/api/userpod/Signout", jsonData, new Callback() {

                    @Override
                    public void onResponse(Response response) throws IOException {


                        if (response.isSuccessful()) {
                            String str = response.body().string();
                            AutoUpdateHelper.logMessage("responseStr Json : " + str);

                            // A status of 0 is only logged; no other status is acted on.
                            APIResponseModel  responseModel = JsonUtils.fromAPIResponse(str, UserModel.class);
                            if( responseModel.getStatus() == 0 ){
                                AutoUpdateHelper.logMessage( "" + responseModel.getMessage());

                            }
                        }

                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        AutoUpdateHelper.logException(e );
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

        /**
         * Registered as a dialog cancel listener; cancelling the dialog cancels the task.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }

    /**
     * Shows a loading dialog, then posts the driver ID, user ID and requested offline flag. The
     * dialog is dismissed on any response, on failure, on an exception or on cancel. Only a
     * successful response with status 0 changes local state.
     */
    private class OfflineTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {

        private LoadingDialog progressDialog;
        boolean offline = false ;

        OfflineTask(boolean offline){
            this.offline = offline ;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.show(activity, getString(R.string.please_wait), true, false, this);
        }

        @Override
        protected Void doInBackground(Void... voidParams) {
            try {
                UserModel userModel = userSession.getUser();
                DriverAvailalbeRequestModel requestModel = new DriverAvailalbeRequestModel(
                        userModel.getDriverDetail().getDriverID(),userModel.getID(), offline);

                Gson jsonParser = new Gson();

                String jsonData = jsonParser.toJson(requestModel);

                AutoUpdateHelper.logMessage("IsOfflineTaskJson : " + jsonData );

                ApiClient.post("https://www.ridehub.example/api/driverpod/SetDriverAvailability", jsonData , new Callback() {

                    @Override
                    public void onResponse(Response response) throws IOException {

                        // Dismissed before the success check, so an unsuccessful HTTP response
                        // also closes the dialog, but it leaves the stored state and the switch
                        // unchanged.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (response.isSuccessful()) {
                            String str = response.body().string();
                            AutoUpdateHelper.logMessage("responseStr IsOfflineTaskJson : " + str);

                            APIResponseModel  responseModel = JsonUtils.fromAPIResponse(str, UserModel.class);

                            if( responseModel.getStatus() == 0 ){
                                AutoUpdateHelper.logMessage( "" + responseModel.getMessage());

                                // Read-modify-write of the stored user, so the next onCreate
                                // initialises the switch and location service from the new offline
                                // flag.
                                UserModel userModel = userSession.getUser();
                                DriverModel driverModel = userModel.getDriverDetail();
                                driverModel.setOffline(offline );
                                userModel.setDriverDetail(driverModel);
                                userSession.setUser(userModel);
                                // The dashboard's active flag is the inverse of offline: going
                                // offline makes it false.
                                DashboardFragment.dashboardActive = !offline ;
                                // The server message goes through messageHandler, so the toast is
                                // shown on the main thread whichever thread runs this callback.
                                Message msg = new Message();
                                msg.getData().putString("message" , responseModel.getMessage());
                                msg.what = 2 ;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        AutoUpdateHelper.logException(e );
                        if (progressDialog  != null) {
                            progressDialog .dismiss();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Built during construction of the activity, which runs on the main thread, so the handler
     * uses the main looper. Only what == 2 shows a toast; any other message is consumed without
     * effect.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if( msg.what == 2 ){
                String message = msg.getData().getString("message");
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    });

}
