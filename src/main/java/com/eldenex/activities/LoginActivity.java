/*
 * Runs the sign-in screen. It reads email and password, passes them to WebserviceHelper through
 * static fields in Constant, and handles the server reply in requestFinished. That reply can open
 * an account chooser, save the profile and open the matching home screen, open a forgot-password
 * chooser, or show a message. Every request uses this activity as its RequestReceiver, so login,
 * account-choice and password-reset replies all come back through the same switch on result[0].
 * Between onResume and onPause, a LocationAssistant keeps Constant.LATITUDE and LONGITUDE up to
 * date, and a local broadcast receiver handles Firebase registration and push messages.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.LocationAssistant;
import com.eldenex.util.MarshMallowPermission;
import com.eldenex.util.NotificationUtils;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.TrackGPS;
import com.eldenex.util.WebserviceHelper;

/**
 * Acts as both the RequestReceiver and the LocationAssistant.Listener, so web replies and location
 * callbacks all arrive on this instance. The fields hold views looked up in init and the
 * preference files the login result is written to.
 */
public class LoginActivity extends Activity implements RequestReceiver, LocationAssistant.Listener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Created in onCreate and registered for two actions in onResume. The single
     * unregisterReceiver call in onPause removes both registrations because they share this
     * instance.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Set to this in init and passed to every WebserviceHelper, so each request's result returns
     * to requestFinished.
     */
    RequestReceiver receiver;
    LinearLayout loginlayout, signuplayout, forgotlayout, signInLayout;
    TrackGPS trackGPS;
    double latitude, longitude;
    LatLng latLng;
    EditText userPasswordEdit, userNameEdit;
    TextView forgotPasswordTxt;
    /**
     * Holds the forgot-password email dialog, and later the account picker built on reply 102. The
     * 101 branch dismisses whichever one this field holds at that moment.
     */
    Dialog dialog;
    RelativeLayout parentLayout;
    /**
     * sharedPreferences is the loginstatus file: init reads user_type from it and requestFinished
     * fills it with the profile. discountSharedPreferences is discount_prf, which receives the
     * first discount entry.
     */
    SharedPreferences sharedPreferences, discountSharedPreferences;
    MarshMallowPermission marshMallowPermission;

    /**
     * Built in init, which must run before onResume because onResume calls start on it.
     */
    private LocationAssistant assistant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to be called before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.loginscreen);
        // Keeps the soft keyboard hidden when the screen first appears, even though the form opens
        // with edit fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Status bar colouring exists only from API 21. The system-bar flag is what lets
        // setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // One receiver serves both local broadcast actions, and the action string chooses the
        // branch.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Reads the stored id again once registration completes, because the value
                    // read at start-up may still have been null.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    // Push messages only reach this receiver while the screen is between onResume
                    // and onPause, and each one shows as a long toast.
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                    if (txtMessage != null) {
                        txtMessage.setText(message);
                    }
                }
            }
        };
        // Order matters here. The token is read first. init must run before clickListener, because
        // the listeners attach to views that init looks up. Both run before onResume calls
        // assistant.start.
        displayFirebaseRegId();
        init();
        clickListener();

    }

    private TextView txtRegId, txtMessage;

    // Fetches reg id from shared preferences, stores it as the token
    // and logs it
    private void displayFirebaseRegId() {
        // Mode 0 is MODE_PRIVATE. A missing key returns null, so Constant.TOKEN stays null until a
        // registration id has been stored.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Constant.TOKEN = regId;
        Log.e(TAG, "Firebase reg id: " + regId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with stop in onPause, so location updates arrive only while the screen is in the
        // foreground.
        assistant.start();
        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Stops updates and drops both receiver registrations before the superclass pause runs,
        // mirroring onResume in reverse.
        assistant.stop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private void init() {
        // This activity is passed as both context and listener, so the location callbacks at the
        // end of the class receive the assistant's events.
        assistant = new LocationAssistant(this, this, LocationAssistant.Accuracy.HIGH, 5000L, false);
        assistant.setVerbose(true);
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        discountSharedPreferences = getSharedPreferences("discount_prf", MODE_PRIVATE);
        trackGPS = new TrackGPS(this);
        receiver = this;
        signuplayout = (LinearLayout) findViewById(R.id.signuplayout);
        forgotlayout = (LinearLayout) findViewById(R.id.forgotlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        signInLayout = (LinearLayout) findViewById(R.id.signInLayout);
        userPasswordEdit = (EditText) findViewById(R.id.userPasswordEdit);
        userNameEdit = (EditText) findViewById(R.id.userNameEdit);
        forgotPasswordTxt = (TextView) findViewById(R.id.forgotPasswordTxt);
        marshMallowPermission = new MarshMallowPermission(LoginActivity.this);

        // Runtime permissions exist only from API 23. The location check is nested inside the
        // storage branch, so location is requested here only when external storage was also not
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                marshMallowPermission.requestPermissionForExternalStorage();
                if (!marshMallowPermission.checkPermissionForLocation()) {
                    marshMallowPermission.requestPermissionForLocation();
                }
            }
        }
        // A user_type of 1 or 3 saved by an earlier login shows the thank-you dialog every time
        // the screen is created. Any other value, or no stored value (empty default), skips it.
        if (sharedPreferences.getString("user_type", "").equals("1") || sharedPreferences.getString("user_type", "").equals("3")) {
            // singupalert
            final Dialog dialog = new Dialog(LoginActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the custom layout's own shape show in place of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.singupalert);
            TextView alertTxt = (TextView) dialog.findViewById(R.id.alertTxt);
            alertTxt.setText(this.getResources().getString(R.string.thanks));
            LinearLayout doneLayout = (LinearLayout) dialog.findViewById(R.id.doneLayout);
            doneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void clickListener() {
        // Opens a dialog asking for an email. The reset request starts only if the field is
        // non-empty, and its reply arrives in requestFinished.
        forgotPasswordTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reassigns the shared dialog field, replacing any earlier reference. A later 101
                // reply therefore dismisses this dialog.
                dialog = new Dialog(LoginActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.forgotpassword);
                dialog.show();
                final EditText forgotemailEdit = (EditText) dialog.findViewById(R.id.forgotemailEdit);
                LinearLayout doneLayout = (LinearLayout) dialog.findViewById(R.id.doneLayout);
                doneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (forgotemailEdit.getText().toString().length() != 0) {
                            // callforgotSerivice takes no arguments, so the address reaches the
                            // request only through Constant.EMAIL and must be set before the call.
                            Constant.EMAIL = forgotemailEdit.getText().toString();
                            callforgotSerivice();
                            dialog.dismiss();
                        } else {
                            Snackbar.make(parentLayout, getResources().getString(R.string.enter_email), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // Sign-up opens MainActivity without finishing this screen, so Back returns to login.
        signuplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // Sign-in always goes through validation, and no request is sent until both fields contain
        // text.
        signInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });
    }

    /**
     * The three request methods differ only in the number passed to setAction. Each one builds a
     * fresh helper, so helpers are never reused, and every result returns to requestFinished
     * through receiver.
     */
    public void callSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, LoginActivity.this);
        helper.setAction(2);
        helper.execute();
    }

    /**
     * Called after a choice in userPopup, which first fills Constant.USER_ID, EMAIL and USER_TYPE
     * for the chosen account.
     */
    public void multiusercallSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, LoginActivity.this);
        helper.setAction(33);
        helper.execute();
    }

    public void callforgotSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, LoginActivity.this);
        helper.setAction(3);
        helper.execute();
    }

    /**
     * Email is checked before password, so with both fields empty only the email message shows.
     * Lengths are not trimmed, so a single space counts as input.
     */
    public void validation() {
        if (userNameEdit.getText().length() != 0) {
            if (userPasswordEdit.getText().length() != 0) {
                Constant.EMAIL = userNameEdit.getText().toString();
                Constant.PASSWORD = userPasswordEdit.getText().toString();
                callSerivice();
            } else {
                Snackbar.make(parentLayout, getResources().getString(R.string.enter_pass), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(parentLayout, getResources().getString(R.string.enter_email), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the account chooser from Global.userlist as it stands when the reply arrives. Each
     * row is shown only if some entry has its type (1, 2 or 3). For example, a list holding types
     * 1 and 3 shows the freelancer and company rows.
     */
    public void userPopup() {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_dialog);
        dialog.show();
        LinearLayout freelancerLayout = (LinearLayout) dialog.findViewById(R.id.freelancerLayout);
        LinearLayout customerLayout = (LinearLayout) dialog.findViewById(R.id.customerLayout);
        LinearLayout companyLayout = (LinearLayout) dialog.findViewById(R.id.companyLayout);
        for (int i = 0; i < Global.userlist.size(); i++) {
            if (Global.userlist.get(i).getUser_type().equals("1")) {
                freelancerLayout.setVisibility(View.VISIBLE);
            }
            if (Global.userlist.get(i).getUser_type().equals("2")) {
                customerLayout.setVisibility(View.VISIBLE);
            }
            if (Global.userlist.get(i).getUser_type().equals("3")) {
                companyLayout.setVisibility(View.VISIBLE);
            }
        }

        // Each row copies the first entry of its type into Constant (the break stops at the first
        // match) and then sends the follow-up request. That reply comes back to requestFinished
        // like a normal login.
        freelancerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < Global.userlist.size(); i++) {
                    if (Global.userlist.get(i).getUser_type().equals("1")) {
                        Constant.USER_ID = Global.userlist.get(i).getUser_id();
                        Constant.EMAIL = Global.userlist.get(i).getUser_email();
                        Constant.USER_TYPE = Global.userlist.get(i).getUser_type();
                        break;
                    }
                }
                multiusercallSerivice();
                dialog.dismiss();
            }
        });
        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < Global.userlist.size(); i++) {
                    if (Global.userlist.get(i).getUser_type().equals("2")) {
                        Constant.USER_ID = Global.userlist.get(i).getUser_id();
                        Constant.EMAIL = Global.userlist.get(i).getUser_email();
                        Constant.USER_TYPE = Global.userlist.get(i).getUser_type();
                        break;
                    }
                }
                multiusercallSerivice();
                dialog.dismiss();
            }
        });
        companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < Global.userlist.size(); i++) {
                    if (Global.userlist.get(i).getUser_type().equals("3")) {
                        Constant.USER_ID = Global.userlist.get(i).getUser_id();
                        Constant.EMAIL = Global.userlist.get(i).getUser_email();
                        Constant.USER_TYPE = Global.userlist.get(i).getUser_type();
                        break;
                    }
                }
                multiusercallSerivice();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        if (result[0].equals("1") && result[1].equals("Success, Which account does you want to login?")) {
            userPopup();
        } else if (result[0].equals("1")) {
            // Saves the first profile entry under loginstatus. The "" + prefix turns each value
            // into a String, so a null field is stored as the text "null".
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("status", "1");
            editor.putString("user_type", "" + Global.profileList.get(0).getUser_type());
            editor.putString("user_id", "" + Global.profileList.get(0).getUser_id());
            editor.putString("email", "" + Global.profileList.get(0).getEmail());
            editor.putString("fname", "" + Global.profileList.get(0).getFirstname());
            editor.putString("lname", "" + Global.profileList.get(0).getLastname());
            editor.putString("image", "" + Global.profileList.get(0).getUser_image());
            editor.putString("address", "" + Global.profileList.get(0).getAddress());
            editor.putString("dob", "" + Global.profileList.get(0).getDob());
            editor.putString("gender", "" + Global.profileList.get(0).getGender());
            editor.putString("about", "" + Global.profileList.get(0).getAbout());
            editor.putString("mobile", "" + Global.profileList.get(0).getMobile());
            editor.putString("refral_code", "" + Global.profileList.get(0).getReferral_code());
            editor.putString("company_name", "" + Global.profileList.get(0).getCompany_name());
            editor.putString("reg", "" + Global.profileList.get(0).getReg_no());
            editor.putString("lati", "" + Global.profileList.get(0).getLat());
            editor.putString("longi", "" + Global.profileList.get(0).getLng());
            editor.putString("batch", "" + Global.profileList.get(0).getComplete_serviceLevel());
            // commit writes synchronously, so the profile is saved before the next screen is
            // launched below.
            editor.commit();

            // Only the first DiscountDTO is stored. If reading it throws, for example on an empty
            // list, the block stops before editor2.commit, and discount_prf is cleared so no
            // earlier user's discount stays.
            try {
                SharedPreferences.Editor editor2 = discountSharedPreferences.edit();
                editor2.putString("id","" + Global.profileList.get(0).getDiscountList().get(0).getDisId());
                editor2.putString("customer_id","" + Global.profileList.get(0).getDiscountList().get(0).getCustomerId());
                editor2.putString("referaler_user_id","" + Global.profileList.get(0).getDiscountList().get(0).getReferalerUserId());
                editor2.putString("order_id","" + Global.profileList.get(0).getDiscountList().get(0).getOderId());
                editor2.putString("discount","" + Global.profileList.get(0).getDiscountList().get(0).getDiscount());
                editor2.putString("type","" + Global.profileList.get(0).getDiscountList().get(0).getType());
                editor2.putString("discount_type","" + Global.profileList.get(0).getDiscountList().get(0).getDiscountTyep());
                editor2.putString("status","" + Global.profileList.get(0).getDiscountList().get(0).getStatus());
                editor2.putString("referal_type","" + Global.profileList.get(0).getDiscountList().get(0).getReferalType());
                editor2.commit();
            }catch (Exception e){
                discountSharedPreferences.edit().clear().commit();
            }

            // Types 1 and 4 both open the freelancer home, 2 opens the customer home and 3 the
            // company home. The flags clear the task so Back does not return to login. Any other
            // type opens nothing and leaves this screen in place.
            if (Global.profileList.get(0).getUser_type().equals("1")) {
                Intent intent = new Intent(LoginActivity.this, Freelancer_HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (Global.profileList.get(0).getUser_type().equals("2")) {
                Intent intent = new Intent(LoginActivity.this, Customer_HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (Global.profileList.get(0).getUser_type().equals("3")) {
                Intent intent = new Intent(LoginActivity.this, Company_HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            if (Global.profileList.get(0).getUser_type().equals("4")) {
                Intent intent = new Intent(LoginActivity.this, Freelancer_HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } else if (result[0].equals("101")) {
            // Closes the dialog currently held in the field and shows the server's own text.
            dialog.dismiss();
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        } else if (result[0].equals("102")) {
            // Cleared first so a new pick does not carry the id or tag of an earlier choice.
            Constant.FORGOT_ID = "";
            Constant.TAG = "";
            dialog = new Dialog(LoginActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.forgotpassword_dialog);
            dialog.show();
            LinearLayout customerLayout = (LinearLayout) dialog.findViewById(R.id.customerLayout);
            LinearLayout freelancerLayout = (LinearLayout) dialog.findViewById(R.id.freelancerLayout);
            LinearLayout companyLayout = (LinearLayout) dialog.findViewById(R.id.comapnyLayout);
            // Shows one row for each user type found in Global.forgotlist. Tapping a row stores
            // the matching entry's email and id, plus the MultiEmail tag, in Constant, then
            // repeats the forgot request.
            for (int i = 0; i < Global.forgotlist.size(); i++) {
                if (Global.forgotlist.get(i).getUsertype().equals("1")) {
                    freelancerLayout.setVisibility(View.VISIBLE);
                }
                if (Global.forgotlist.get(i).getUsertype().equals("2")) {
                    customerLayout.setVisibility(View.VISIBLE);
                }
                if (Global.forgotlist.get(i).getUsertype().equals("3")) {
                    companyLayout.setVisibility(View.VISIBLE);
                }
            }
            customerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no break, so when several entries share the type the last one wins.
                    // If none match, TAG and FORGOT_ID stay empty from the reset above and EMAIL
                    // keeps its previous value.
                    for (int i = 0; i < Global.forgotlist.size(); i++) {
                        if (Global.forgotlist.get(i).getUsertype().equals("2")) {
                            Constant.TAG = "MultiEmail";
                            Constant.EMAIL = Global.forgotlist.get(i).getEmail();
                            Constant.FORGOT_ID = Global.forgotlist.get(i).getId();
                        }
                    }
                    callforgotSerivice();
                }
            });
            freelancerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < Global.forgotlist.size(); i++) {
                        if (Global.forgotlist.get(i).getUsertype().equals("1")) {
                            Constant.TAG = "MultiEmail";
                            Constant.EMAIL = Global.forgotlist.get(i).getEmail();
                            Constant.FORGOT_ID = Global.forgotlist.get(i).getId();
                        }
                    }
                    callforgotSerivice();
                }
            });
            companyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < Global.forgotlist.size(); i++) {
                        if (Global.forgotlist.get(i).getUsertype().equals("3")) {
                            Constant.TAG = "MultiEmail";
                            Constant.EMAIL = Global.forgotlist.get(i).getEmail();
                            Constant.FORGOT_ID = Global.forgotlist.get(i).getId();
                        }
                    }
                    callforgotSerivice();
                }
            });
        } else if (result[0].equals("100")) {
            // Reply 100 shows a fixed resource message, reply 0 shows the server text, and any
            // other code falls through to a generic message.
            Snackbar.make(parentLayout, "" + getResources().getString(R.string.forgot_email_password_txt), Snackbar.LENGTH_SHORT).show();
        } else if (result[0].equals("0")) {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(parentLayout, "" + getResources().getString(R.string.cur_email_password_txt), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores the outcome, so the permission requests made in init get no follow-up here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the assistant whatever the request code, including the outcome
        // of the settings change started in onNeedLocationSettingsChange.
        assistant.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onNeedLocationPermission() {
        // Hands the request back to the assistant. The explain, declined and settings dialogs
        // below are its other callbacks.
        assistant.requestAndPossiblyExplainLocationPermission();
    }

    @Override
    public void onExplainLocationPermission() {
        new AlertDialog.Builder(this)
                .setMessage("Look, we really Need your location.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Only OK asks for the permission again. NO just closes the dialog and
                        // leaves location unavailable.
                        assistant.requestLocationPermission();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog) {
        // OK runs the assistant's own fromDialog handler, and fromView is not used.
        new AlertDialog.Builder(this)
                .setMessage("You have permanently declined the location permission." +
                        "We needs your location because you know. Click \"OK\" to change the permission\n" +
                        "settings.")
                .setPositiveButton("OK", fromDialog)
                .show();
    }

    @Override
    public void onNeedLocationSettingsChange() {
        new AlertDialog.Builder(this)
                .setMessage("Oops - you seem to have disabled location services at the moment." +
                        "We needs your location. To continue, please click on \"OK\".")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Closes the dialog before asking the assistant to change settings. The
                        // result comes back through onActivityResult.
                        assistant.changeLocationSettings();
                    }
                })
                .show();
    }

    @Override
    public void onFallBackToSystemSettings(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog) {
        // As with the permanent-decline case, OK hands control to the assistant's fromDialog
        // handler.
        new AlertDialog.Builder(this)
                .setMessage("Oops - you seem to have disabled location services at the moment. " +
                        "We needs your location because bla bla bla. To continue, please click on \"OK\" and enable\n" +
                        "        location. If you\\'re worried about battery usage, be sure to switch to energy saving mode.")
                .setPositiveButton("OK", fromDialog)
                .show();
    }

    @Override
    public void onNewLocationAvailable(Location location) {
        // Null locations are ignored, so the last stored values stay in Constant. Coordinates are
        // stored as strings; for example, 48.5 becomes "48.5".
        if (location == null) return;
        Constant.LATITUDE = "" + location.getLatitude();
        Constant.LONGITUDE = "" + location.getLongitude();
    }

    /**
     * Mock-location warnings and assistant errors are ignored, with no dialog and no state change.
     */
    @Override
    public void onMockLocationsDetected(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog) {
    }

    @Override
    public void onError(LocationAssistant.ErrorType type, String message) {
    }
}
