/*
 * Shows the signed-in user's profile screen from the "loginstatus" preferences, with a menu of
 * tags that open other screens, and switches the account to another user type. init reads the
 * stored user type, finds the views and decides which tags and badges are shown, and clickListener
 * wires the menu. The switch and edit-profile actions start WebserviceHelper requests that report
 * back to requestFinished, which picks the next step from the reply: a sign-up screen, a password
 * dialog, a message, or saving the returned profile and restarting at the home screen for the new
 * type. Some request data is passed through static fields on Constant, which are filled in before
 * each request starts.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

/**
 * Acts as its own RequestReceiver, so every request started here, whatever its action number,
 * returns its result to requestFinished, which tells replies apart only by their content.
 */
public class ProfileSettings extends Activity implements RequestReceiver {
    LinearLayout backLayout, settingTag, switchUserTag, inviteTag, helpTag, editProfileLayout, AddStaffLayout, ManageStaffLayout;
    RelativeLayout parentLayout;
    ImageView userImage, batchImage;

    TextView userName, switchtextView;

    /**
     * Callback handed to every WebserviceHelper this screen creates; assigned to this in init, so
     * no request may start before init runs.
     */
    RequestReceiver receiver;
    /**
     * Session store named "loginstatus", opened in init; every user-type check in this class reads
     * "user_type" from it again, so a switch saved in requestFinished is seen at once.
     */
    SharedPreferences sharedPreferences;
    int tagPosition = 0;
    View addstaffView, ManageStaffview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // init must run before clickListener, because the listeners are attached to view fields
        // that init looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_settings);

        // setStatusBarColor exists only from API 21, and it only has an effect while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();

        clickListener();
    }

    /**
     * Loads the session, looks up the views, paints the tags their base colour and shows or hides
     * items by user type, then fills in the name and avatar. It runs only from onCreate, so the
     * visibility choices are not made again on resume.
     */
    public void init() {

        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        // Copies the stored type, id and email into static Constant fields; a missing key gives
        // "", so these fields are empty strings when no one is signed in.
        Constant.USER_TYPE = sharedPreferences.getString("user_type", "");
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        Constant.EMAIL = sharedPreferences.getString("email", "");
        settingTag = (LinearLayout) findViewById(R.id.settingTag);
        switchUserTag = (LinearLayout) findViewById(R.id.switchUserTag);
        inviteTag = (LinearLayout) findViewById(R.id.inviteTag);
        helpTag = (LinearLayout) findViewById(R.id.helpTag);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        editProfileLayout = (LinearLayout) findViewById(R.id.editProfileLayout);
        AddStaffLayout = (LinearLayout) findViewById(R.id.AddStaffLayout);
        ManageStaffLayout = (LinearLayout) findViewById(R.id.ManageStaffLayout);

        addstaffView = findViewById(R.id.addstaffView);
        ManageStaffview = findViewById(R.id.ManageStaffview);
        batchImage = (ImageView) findViewById(R.id.batchImage);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        userImage = (ImageView) findViewById(R.id.userImage);
        userName = (TextView) findViewById(R.id.userName);
        switchtextView = (TextView) findViewById(R.id.switchtextView);
        // "#FFD6695A" is the base colour of every menu tag; the click handlers below paint the
        // tapped tag "#FFBC594C" and put all the others back to this colour.
        settingTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        switchUserTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        inviteTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        helpTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        AddStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));
        ManageStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));

        // Each user type gets its own item set; a type outside "1" to "4", including an empty one,
        // changes no visibility and keeps the layout defaults. ManageStaffLayout is only made
        // visible for type "3"; other types leave it as the layout declares it.
        if (sharedPreferences.getString("user_type", "").toString().equals("2")) {

            AddStaffLayout.setVisibility(View.GONE);
            addstaffView.setVisibility(View.GONE);
        } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {

            AddStaffLayout.setVisibility(View.VISIBLE);
            addstaffView.setVisibility(View.VISIBLE);
            switchUserTag.setVisibility(View.GONE);
            ManageStaffLayout.setVisibility(View.VISIBLE);
            ManageStaffview.setVisibility(View.VISIBLE);


        } else if (sharedPreferences.getString("user_type", "").toString().equals("1")) {


            // The badge is shown for any non-empty "batch". Only "Bronze", "Silver" and "Gold" set
            // a drawable, so any other value shows the image with whatever source the layout gives
            // it.
            if (!sharedPreferences.getString("batch", "").toString().equals("")) {

                batchImage.setVisibility(View.VISIBLE);
                if (sharedPreferences.getString("batch", "").toString().equals("Bronze") ) {

                    batchImage.setImageResource(R.drawable.bronze);
                }  else if (sharedPreferences.getString("batch", "").toString().equals("Silver") ) {

                    batchImage.setImageResource(R.drawable.silver);
                } else if (sharedPreferences.getString("batch", "").toString().equals("Gold") ) {

                    batchImage.setImageResource(R.drawable.gold);
                }
            }

            AddStaffLayout.setVisibility(View.GONE);
            addstaffView.setVisibility(View.GONE);
            // Types "1" and "4" relabel the switch tag with R.string.switch_consumer; types "2"
            // and "3" keep the layout's text.
            switchtextView.setText(getResources().getString(R.string.switch_consumer));
        } else if (sharedPreferences.getString("user_type", "").toString().equals("4")) {

            AddStaffLayout.setVisibility(View.GONE);
            addstaffView.setVisibility(View.GONE);
            switchtextView.setText(getResources().getString(R.string.switch_consumer));
        }

        // Called after the visibility work so that a failure inside setuserData, which is caught
        // there, cannot stop the items above from being set up.
        setuserData();
    }

    /**
     * Refreshes the name and avatar each time the screen returns, so edits made in a child screen
     * that updated the preferences show up. On first launch it runs a second time, right after
     * init.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setuserData();
    }

    /**
     * Loads the avatar from the "image" URL, with R.drawable.user as the placeholder, and sets the
     * name. Type "3" shows "company_name"; every other type shows "fname lname", which is just " "
     * when both are missing. The name is set before the image, because Picasso throws on an
     * empty "image"; that exception is only printed.
     */
    public void setuserData() {

        try {
            if (sharedPreferences.getString("user_type", "").equals("3")) {

                userName.setText(sharedPreferences.getString("company_name", ""));
            } else {

                userName.setText(sharedPreferences.getString("fname", "") + " " + sharedPreferences.getString("lname", ""));
            }
            Picasso.with(getApplicationContext()).load(sharedPreferences.getString("image", "")).placeholder(R.drawable.user).into(userImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a handler to each menu item. Every tag except edit profile and back first resets
     * all six tags to the base colour, then marks itself. Nothing resets the colours on resume, so
     * the last tapped tag stays marked when the user comes back.
     */
    public void clickListener() {
        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types "2" and "3" open their edit screens at once; types "1" and "4" first
                // request their profile with action 24 and go on once requestFinished handles the
                // reply. Any other type does nothing.
                if (sharedPreferences.getString("user_type", "").toString().equals("2")) {

                    Intent intent = new Intent(ProfileSettings.this, Customer_EditProfile.class);
                    startActivity(intent);
                } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {

                    Intent intent = new Intent(ProfileSettings.this, Company_EditActivity.class);
                    startActivity(intent);
                } else if (sharedPreferences.getString("user_type", "").toString().equals("1")) {
                    // Sets Constant.PROFILESETTIG_FLAG so code outside this class can tell the
                    // profile request came from this screen; for type "4" the same flag is set
                    // just after the request is started.
                    Constant.PROFILESETTIG_FLAG = true;
                    getFreelancerProfile();
                } else if (sharedPreferences.getString("user_type", "").toString().equals("4")) {

                    getFreelancerProfile();
                    Constant.PROFILESETTIG_FLAG =true;

                }


            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition must follow finish right away to replace the default
                // exit animation with the slide-down.
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);

            }
        });
        // Opens StaffMemberActivity. This tag is only made visible for type "3" in init.
        ManageStaffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                switchUserTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                inviteTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                helpTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                AddStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));
                ManageStaffLayout.setBackgroundColor(Color.parseColor("#FFBC594C"));
                Intent intent = new Intent(ProfileSettings.this, StaffMemberActivity.class);
                startActivity(intent);
            }
        });

        // Opens Freelancer_SignUpActivity with Constant.STAFF_FLAGE set to "1". startActivity only
        // queues the launch, so the flag is set before the new screen's onCreate runs, even though
        // it is assigned after the call.
        AddStaffLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                settingTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                switchUserTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                inviteTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                helpTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                ManageStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));
                AddStaffLayout.setBackgroundColor(Color.parseColor("#FFBC594C"));
                Intent intent = new Intent(ProfileSettings.this, Freelancer_SignUpActivity.class);
                startActivity(intent);
                Constant.STAFF_FLAGE = "1";
            }
        });
        // Highlights the settings tag and opens SettingActivity.
        settingTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingTag.setBackgroundColor(Color.parseColor("#FFBC594C"));
                switchUserTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                inviteTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                helpTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                AddStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));
                ManageStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));
                Intent intent = new Intent(ProfileSettings.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        // Confirms the switch in a dialog built from R.layout.switch_dialog. Types "2" and "3" ask
        // for SWITCH_USER_TYPE "1" with the switch_to_freelancer message; types "1" and "4" ask
        // for "2" and keep the layout's message. Any other type opens no dialog.
        switchUserTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                switchUserTag.setBackgroundColor(Color.parseColor("#FFBC594C"));
                inviteTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                helpTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                AddStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));
                ManageStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));

                if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
                    final Dialog dialog = new Dialog(ProfileSettings.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.switch_dialog);
                    dialog.show();

                    TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);
                    massageTxt.setText(getResources().getString(R.string.switch_to_freelancer));
                    LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
                    LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancelLayout);
                    OkayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Refreshes the type and email from preferences and sets the target
                            // type on Constant, then starts action 32. The reply comes back
                            // through requestFinished, which may ask for a password or sign-up
                            // before the switch completes.
                            Constant.USER_TYPE = sharedPreferences.getString("user_type", "");
                            Constant.EMAIL = sharedPreferences.getString("email", "");
                            Constant.SWITCH_USER_TYPE = "1";
                            callSerivice();
                            dialog.dismiss();

                        }
                    });
                    // Cancel only closes the dialog; no request is made and the switch tag stays
                    // highlighted.
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();


                        }
                    });
                } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {
                    // Same flow as the type "2" branch: confirming asks to switch to type "1".
                    final Dialog dialog = new Dialog(ProfileSettings.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.switch_dialog);
                    dialog.show();

                    TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);
                    massageTxt.setText(getResources().getString(R.string.switch_to_freelancer));
                    LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
                    LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancelLayout);
                    OkayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Constant.USER_TYPE = sharedPreferences.getString("user_type", "");
                            Constant.EMAIL = sharedPreferences.getString("email", "");
                            Constant.SWITCH_USER_TYPE = "1";
                            callSerivice();
                            dialog.dismiss();

                        }
                    });
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();


                        }
                    });
                } else if (sharedPreferences.getString("user_type", "").toString().equals("1")) {
                    // For types "1" and "4" the message text is not set here, so the dialog shows
                    // whatever switch_dialog defines.
                    final Dialog dialog = new Dialog(ProfileSettings.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.switch_dialog);

                    dialog.show();
                    TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);
                    LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
                    LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancelLayout);

                    OkayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Constant.USER_TYPE = sharedPreferences.getString("user_type", "");
                            Constant.EMAIL = sharedPreferences.getString("email", "");
                            // The target here is "2", the opposite of the branches for types "2"
                            // and "3".
                            Constant.SWITCH_USER_TYPE = "2";
                            callSerivice();
                            dialog.dismiss();

                        }
                    });
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                } else if (sharedPreferences.getString("user_type", "").toString().equals("4")) {
                    // Same as the type "1" branch: confirming asks to switch to type "2".
                    final Dialog dialog = new Dialog(ProfileSettings.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.switch_dialog);

                    dialog.show();
                    TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);
                    LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
                    LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancelLayout);

                    OkayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Constant.USER_TYPE = sharedPreferences.getString("user_type", "");
                            Constant.EMAIL = sharedPreferences.getString("email", "");
                            Constant.SWITCH_USER_TYPE = "2";
                            callSerivice();
                            dialog.dismiss();

                        }
                    });
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                }
            }
        });
        // Highlights the invite tag and opens InvityActivity.
        inviteTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                switchUserTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                inviteTag.setBackgroundColor(Color.parseColor("#FFBC594C"));
                helpTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                AddStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));
                ManageStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));

                Intent intent = new Intent(ProfileSettings.this, InvityActivity.class);
                startActivity(intent);
            }
        });
        // Highlights the help tag and opens HelpSupportActivity.
        helpTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                switchUserTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                inviteTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                helpTag.setBackgroundColor(Color.parseColor("#FFBC594C"));
                AddStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));
                ManageStaffLayout.setBackgroundColor(Color.parseColor("#FFD6695A"));
                Intent intent = new Intent(ProfileSettings.this, HelpSupportActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts the switch request (action 32); it sends nothing itself, so Constant.USER_TYPE, EMAIL
     * and SWITCH_USER_TYPE must be set before the call, as the dialog handlers do.
     */
    public void callSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(32);
        helper.execute();

    }

    /**
     * Starts action 2 after the password dialog has put the email and the typed password into
     * Constant.EMAIL and Constant.PASSWORD; a successful reply reaches the generic "1" branch of
     * requestFinished.
     */
    public void loginSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(2);
        helper.execute();

    }

    /**
     * Starts action 38 with this screen as the receiver; its reply is handled by requestFinished
     * like every other request here.
     */
    public void getFreelancerProfilecallSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(38);
        helper.execute();

    }

    /**
     * Starts action 19; its reply also goes through requestFinished.
     */
    public void getproviderDetailSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(19);
        helper.execute();

    }

    /**
     * Starts action 24, used by the edit-profile handler for types "1" and "4".
     */
    public void getFreelancerProfile() {

        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(24);
        helper.execute();
    }

    @Override
    public void onBackPressed() {
        // Leaves with the same slide-down animation as the back item.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }


    /**
     * result[0] is the status and result[1] the message. Branches are matched in order: exact "0"
     * messages, any other "0", the two "1" password prompts, any other "1", then "0011", then
     * anything else. Specific messages must stay ahead of the catch-all branch with the same
     * status, or they would never be reached.
     */
    @Override
    public void requestFinished(String[] result) throws Exception {
        // The missing-account messages open the sign-up screen for the kind of account the message
        // names.
        if (result[0].equals("0") && result[1].equals("Please Sign Up! User is not found as a consumer")) {

            startActivity(new Intent(ProfileSettings.this, Customer_SignUpActivity.class));
        } else if (result[0].equals("0") && result[1].equals("Please Sign Up! User is not found as a freelancer")) {

            startActivity(new Intent(ProfileSettings.this, Freelancer_SignUpActivity.class));
        } else if (result[0].equals("0") && result[1].equals("Enter correct email and password")) {

            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        } else if (result[0].equals("0") && !result[1].equals("Enter correct email and password")) {

            // Any other "0" reply lands here. An unapproved account gets a long Snackbar;
            // otherwise the stored type picks a sign-up screen, "2" opening the freelancer one and
            // "1" the customer one, and types "3" and "4" get no feedback at all.
            if (result[1].equals("User is not approved by syplo admin.")) {

                Snackbar.make(parentLayout, result[1], Snackbar.LENGTH_LONG).show();
            } else {
                if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
                    startActivity(new Intent(ProfileSettings.this, Freelancer_SignUpActivity.class));
                } else if (sharedPreferences.getString("user_type", "").toString().equals("1")) {
                    startActivity(new Intent(ProfileSettings.this, Customer_SignUpActivity.class));
                }

            }

        } else if (result[0].equals("1") && result[1].equals("Please Enter password! User is found as a consumer")) {
            // The account exists but needs a password. The dialog has only a done button, so it
            // closes only through a non-empty entry or by the usual dialog dismissal.
            final Dialog dialog = new Dialog(ProfileSettings.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.password);
            final EditText passwordEdit = (EditText) dialog.findViewById(R.id.passwordEdit);
            dialog.show();

            LinearLayout doneLayout = (LinearLayout) dialog.findViewById(R.id.doneLayout);
            doneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty password keeps the dialog open and shows R.string.enter_password;
                    // otherwise the email and password go to Constant and loginSerivice sends
                    // them, so its reply comes back through this method again.
                    if (passwordEdit.getText().toString().length() == 0) {

                        Snackbar.make(parentLayout, getResources().getString(R.string.enter_password), Snackbar.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        Constant.EMAIL = sharedPreferences.getString("email", "");
                        Constant.PASSWORD = passwordEdit.getText().toString();
                        loginSerivice();
                    }
                }
            });
        } else if (result[0].equals("1") && result[1].equals("Please Enter password! User is found as a freelancer")) {
            // Same password flow as the consumer branch above, for the freelancer message.
            final Dialog dialog = new Dialog(ProfileSettings.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.password);
            final EditText passwordEdit = (EditText) dialog.findViewById(R.id.passwordEdit);

            dialog.show();

            LinearLayout doneLayout = (LinearLayout) dialog.findViewById(R.id.doneLayout);
            doneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (passwordEdit.getText().toString().length() == 0) {

                        Snackbar.make(parentLayout, getResources().getString(R.string.enter_password), Snackbar.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        Constant.EMAIL = sharedPreferences.getString("email", "");
                        Constant.PASSWORD = passwordEdit.getText().toString();
                        loginSerivice();
                    }
                }
            });
        } else if (result[0].equals("1")) {

            // Any other success saves the first entry of Global.profileList as the new session, so
            // that list must hold at least one profile when a "1" reply arrives, or get(0) throws.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("status", "1");
            // Each value is joined with "", so a null field is stored as the text "null"; for
            // example, a null company name would later show as "null" in setuserData for type "3".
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
            editor.putString("company_name", "" + Global.profileList.get(0).getCompany_name());
            editor.putString("reg", "" + Global.profileList.get(0).getReg_no());
            editor.putString("lati", "" + Global.profileList.get(0).getLat());
            editor.putString("longi", "" + Global.profileList.get(0).getLng());
            // commit writes synchronously, so the new session is saved before the next screen is
            // started below.
            editor.commit();

            // Picks the home screen from the new type: "1" and "4" both open
            // Freelancer_HomeActivity, "2" the customer home and "3" the company home. NEW_TASK
            // with CLEAR_TASK drops this screen and everything under it. Any other type saves the
            // session but leaves the user here.
            if (Global.profileList.get(0).getUser_type().equals("1")) {


                Intent intent = new Intent(ProfileSettings.this, Freelancer_HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            if (Global.profileList.get(0).getUser_type().equals("2")) {

                Intent intent = new Intent(ProfileSettings.this, Customer_HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            if (Global.profileList.get(0).getUser_type().equals("3")) {

                Intent intent = new Intent(ProfileSettings.this, Company_HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            if (Global.profileList.get(0).getUser_type().equals("4")) {

                Intent intent = new Intent(ProfileSettings.this, Freelancer_HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        else if (result[0].equals("0011")) {

            // "0011" opens FreelancerProfileActivity without reading result[1], so this is the one
            // branch where a one-element result is not indexed past position zero.
            startActivity(new Intent(ProfileSettings.this, FreelancerProfileActivity.class));

        } else {

            // Any other status shows the server's message as a long Snackbar.
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_LONG).show();
        }

    }


}
