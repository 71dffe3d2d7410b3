/*
 * Lets a customer set a new password once the terms box is ticked, checks the two password fields,
 * puts the new password in the static Constant.PASSWORD and starts a WebserviceHelper call whose
 * result comes back to requestFinished. On a result of "1" it shows a dialog. Tapping its done
 * button saves the first profile in Global.profileList and that profile's first discount to two
 * preference files. It then looks up the user's key in a Firebase "users" tree over REST, creates
 * the key if it is absent, and opens the customer home screen as a fresh task. Any other result
 * shows response[1] in a Snackbar.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.client.Firebase;
import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing RequestReceiver lets the activity pass itself to WebserviceHelper and receive the
 * outcome in requestFinished.
 */
public class Customer_ChangePassword extends Activity implements RequestReceiver {
    LinearLayout submitlayout, backlayout;
    /**
     * Set to this activity in init, so the anonymous listeners and callSerivice can hand the
     * activity to the helper.
     */
    RequestReceiver receiver;
    /**
     * Opened in init. "loginstatus" gets the login flag and profile fields after a successful
     * change, and "discount_prf" gets the first discount's fields.
     */
    SharedPreferences sharedPreferences, discountSharedPreferences;
    EditText newPasswordEdit, conPasswordEdit;
    RelativeLayout parentLayout;
    TextView syploLinkTxt;
    CheckBox termCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or Android
        // throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.customer_changepassword);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The Firebase client needs an Android context before any Firebase reference is built, as
        // fireBaseRegistration does later.
        Firebase.setAndroidContext(this);
        // setStatusBarColor exists only from API 21, and the bar colour only applies with the
        // draws-system-bar-backgrounds flag added first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // init must run before clickListener, because the listeners are attached to views that
        // init looks up.
        init();
        clickListener();
    }

    private void init() {
        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        discountSharedPreferences = getSharedPreferences("discount_prf", MODE_PRIVATE);
        submitlayout = (LinearLayout) findViewById(R.id.submitlayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        newPasswordEdit = (EditText) findViewById(R.id.newPasswordEdit);
        conPasswordEdit = (EditText) findViewById(R.id.conPasswordEdit);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        syploLinkTxt = (TextView) findViewById(R.id.syploLinkTxt);
        termCheckBox = (CheckBox) findViewById(R.id.termCheckBox);
    }

    private void clickListener() {

        syploLinkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no app can open the link, startActivity throws. The exception is only logged,
                // and the user stays on this screen.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://salon-site.example"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        submitlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation runs only with the terms box ticked. Otherwise the accept_check
                // message is shown and nothing is sent.
                if (termCheckBox.isChecked()) {
                    validation();
                } else {
                    Snackbar.make(parentLayout, getResources().getString(R.string.accept_check), Snackbar.LENGTH_SHORT)
                            .show();
                }
            }

        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // Setting any click listener makes the background layout clickable, so taps on it are
        // taken and do nothing.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

    }

    /**
     * Action 1 selects which request the helper makes. Its result arrives asynchronously in
     * requestFinished.
     */
    public void callSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(1);
        helper.execute();
    }

    /**
     * The checks run in order, and only the first failure is shown. For example, "abc" in the new
     * field has length 3, which is below 6, so password_long appears and the confirm field is
     * never looked at. The match check compares the full strings exactly, case included.
     */
    public void validation() {
        if (newPasswordEdit.getText().length() == 0) {
            Snackbar.make(parentLayout, getResources().getString(R.string.password_alert), Snackbar.LENGTH_SHORT)
                    .show();
        } else if (newPasswordEdit.getText().length() < 6) {
            Snackbar.make(parentLayout, getResources().getString(R.string.password_long), Snackbar.LENGTH_SHORT)
                    .show();
        } else if (conPasswordEdit.getText().length() == 0) {
            Snackbar.make(parentLayout, getResources().getString(R.string.con_password_alert), Snackbar.LENGTH_SHORT)
                    .show();
        } else if (!newPasswordEdit.getText().toString().equals(conPasswordEdit.getText().toString())) {
            Snackbar.make(parentLayout, getResources().getString(R.string.password_match_alert), Snackbar.LENGTH_SHORT)
                    .show();
        } else {
            // The new password goes into the static Constant.PASSWORD just before callSerivice.
            // Nothing passes it to the helper as an argument, so this order matters.
            Constant.PASSWORD = newPasswordEdit.getText().toString();
            callSerivice();
        }

    }

    @Override
    public void requestFinished(String[] response) throws Exception {
        if (response[0].equals("1")) {
            final Dialog dialog = new Dialog(Customer_ChangePassword.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.singupalert);
            // Touching outside does not close the dialog, so the done button is the way on to
            // saving and the Firebase step.
            dialog.setCanceledOnTouchOutside(false);
            TextView alertTxt = (TextView) dialog.findViewById(R.id.alertTxt);
            alertTxt.setText(getResources().getString(R.string.thanks_customer));
            LinearLayout doneLayout = (LinearLayout) dialog.findViewById(R.id.doneLayout);
            doneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Every profile field is stored as a string through "" + value. A null getter
                    // result is therefore saved as the text "null", not left missing.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("status", "1");
                    editor.putString("user_type", Global.profileList.get(0).getUser_type() + "");
                    editor.putString("user_id", Global.profileList.get(0).getUser_id() + "");
                    editor.putString("email", Global.profileList.get(0).getEmail() + "");
                    editor.putString("fname", Global.profileList.get(0).getFirstname() + "");
                    editor.putString("lname", Global.profileList.get(0).getLastname() + "");
                    editor.putString("image", Global.profileList.get(0).getUser_image() + "");
                    editor.putString("address", Global.profileList.get(0).getAddress() + "");
                    editor.putString("dob", Global.profileList.get(0).getDob() + "");
                    editor.putString("gender", Global.profileList.get(0).getGender() + "");
                    editor.putString("about", Global.profileList.get(0).getAbout() + "");
                    editor.putString("mobile", Global.profileList.get(0).getMobile() + "");
                    editor.putString("refral_code", Global.profileList.get(0).getReferral_code() + "");
                    editor.putString("company_name", Global.profileList.get(0).getCompany_name() + "");
                    editor.putString("reg", Global.profileList.get(0).getReg_no() + "");
                    // commit writes synchronously, so the login data is on disk before
                    // fireBaseRegistration starts.
                    editor.commit();
                    // If the discount list is empty or null, get(0) throws and the discount values
                    // are never committed. The exception is logged and the flow still reaches
                    // fireBaseRegistration.
                    try {
                        SharedPreferences.Editor discountEditor = discountSharedPreferences.edit();
                        discountEditor.putString("id", Global.profileList.get(0).getDiscountList().get(0).getDisId() + "");
                        discountEditor.putString("customer_id", Global.profileList.get(0).getDiscountList().get(0).getCustomerId() + "");
                        discountEditor.putString("referaler_user_id", Global.profileList.get(0).getDiscountList().get(0).getReferalerUserId() + "");
                        discountEditor.putString("order_id", Global.profileList.get(0).getDiscountList().get(0).getOderId() + "");
                        discountEditor.putString("discount", Global.profileList.get(0).getDiscountList().get(0).getDiscount() + "");
                        discountEditor.putString("type", Global.profileList.get(0).getDiscountList().get(0).getType() + "");
                        discountEditor.putString("discount_type", Global.profileList.get(0).getDiscountList().get(0).getDiscountTyep() + "");
                        discountEditor.putString("status", Global.profileList.get(0).getDiscountList().get(0).getStatus() + "");
                        discountEditor.putString("referal_type", Global.profileList.get(0).getDiscountList().get(0).getReferalType() + "");
                        discountEditor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs only after both preference files have been written.
                    fireBaseRegistration();
                }
            });
            dialog.show();
        } else {
            Snackbar.make(parentLayout, "" + response[1], Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * A progress dialog stays up until the Volley request succeeds or fails. Both callbacks
     * dismiss it, except when the first line of onResponse throws.
     */
    public void fireBaseRegistration() {
        final ProgressDialog pd = new ProgressDialog(Customer_ChangePassword.this);
        pd.setMessage("Loading...");
        pd.show();

        // Asks only for this user's own entry, not the whole "users" tree.
        String url = Constant.FIREBASE_URL + "users.json?orderBy=%22$key%22&equalTo=" + Uri.encode("\"" + Constant.EMAIL.replace(".", "") + "\"");

        StringRequest request = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Firebase reference = new Firebase(Constant.FIREBASE_URL + "users");
                // Constant.EMAIL is overwritten with its dot-free form, matching the key used in
                // the query. Firebase keys may not contain '.'.
                Constant.EMAIL = Constant.EMAIL.replace(".", "");
                if (response.equals("null")) {
                    // No entry exists yet, so one is created with the value true before going
                    // home.
                    reference.child(Constant.EMAIL).setValue(true);

                    Intent i = new Intent(Customer_ChangePassword.this, Customer_HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the home
                    // screen does not return to this screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    try {
                        JSONObject users = new JSONObject(response);
                        // Only the "null" body case is tested before this point, so a non-empty
                        // object still gets checked for this user's key.
                        if (!users.has(Constant.EMAIL)) {
                            Intent i = new Intent(Customer_ChangePassword.this, Customer_HomeActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            reference.child(Constant.EMAIL).setValue(true);
                        } else {

                            Intent i = new Intent(Customer_ChangePassword.this, Customer_HomeActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }

                    } catch (JSONException e) {
                        // On a parse failure no screen is opened, but the progress dialog is still
                        // dismissed below.
                        e.printStackTrace();
                    }
                }
                pd.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the failure is only printed and the dialog closed. The
                // preferences saved earlier stay written.
                System.out.println("" + volleyError);
                pd.dismiss();
            }
        });

        // A new queue is made for each call. The finished listener stops it after its one request,
        // so its worker threads do not linger.
        final RequestQueue rQueue = Volley.newRequestQueue(Customer_ChangePassword.this);
        rQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> finished) {
                rQueue.stop();
            }
        });
        rQueue.add(request);
    }
}
