/*
 * Builds a side menu that shows the signed-in user's name and picture from the "loginstatus"
 * preferences and sends each tapped entry to a screen chosen by the stored user_type. The
 * highlighted entry comes from the static Constant.tagPosition, and each tap sets it before
 * navigating, so the menu built by the next screen highlights the same entry. Chat and logout go
 * through WebserviceHelper with this fragment as the receiver, and requestFinished acts on the
 * first result code. Click listeners are attached in onActivityCreated, after onCreateView has
 * looked up the views they use.
 */
package com.eldenex.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eldenex.R;
import com.eldenex.service.AndroidLocationServices;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

public class MenuFragment extends Fragment implements RequestReceiver {
    private static final String TAG = "MenuFragment";
    private View rootView;
    TextView userName;
    ImageView userImahge;
    LinearLayout homeTag, calenderTag, profileTag, historyTag, chatTag, logoutTag;
    /**
     * sharedPreferences holds the login preferences opened in onCreate; the click handlers and
     * updateName read user_type from it, and requestFinished reopens it before clearing it.
     */
    SharedPreferences sharedPreferences,discountSharedPreferences;
    /**
     * uname and profileimages are filled by onCreate and updateName and pushed to the views in
     * onCreateView and onResume.
     */
    String uname, profileimages,imgSett;
    /**
     * Holds this fragment so WebserviceHelper sends its results back to requestFinished.
     */
    RequestReceiver receiver;
    SlidingMenu sm;


    public static MenuFragment newInstance() {

        return new MenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receiver must be set before any tap calls callSerivice or callChetSerivice, because both
        // pass it to WebserviceHelper.
        receiver = this;
        sharedPreferences = getActivity().getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        // Copies the stored user id into the static Constant.USER_ID, where other code can read it
        // without opening the preferences.
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        // Types "2", "1" and "4" show "fname lname" and type "3" shows company_name; all four read
        // the same image key. For any other user_type, uname and profileimages stay null.
        if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
            uname = sharedPreferences.getString("fname", "") + " " + sharedPreferences.getString("lname", "");
            profileimages = sharedPreferences.getString("image", "");

        } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {
            uname = sharedPreferences.getString("company_name", "");
            profileimages = sharedPreferences.getString("image", "");

        } else if (sharedPreferences.getString("user_type", "").toString().equals("1")) {
            uname = sharedPreferences.getString("fname", "") + " " + sharedPreferences.getString("lname", "");
            profileimages = sharedPreferences.getString("image", "");
            Log.e("", "name : " + uname + "\n Image" + profileimages);
        }
        // This is a separate if rather than another else-if, but a user_type of "4" cannot match
        // the earlier branches, so the result is the same.
        if (sharedPreferences.getString("user_type", "").toString().equals("4")) {
            uname = sharedPreferences.getString("fname", "") + " " + sharedPreferences.getString("lname", "");
            profileimages = sharedPreferences.getString("image", "");
            Log.e("", "name : " + uname + "\n Image" + profileimages);
        }

        Log.e("", "name : " + uname + "\n Image" + profileimages);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.sliding_menu_items, container, false);
        userImahge = (ImageView) rootView.findViewById(R.id.userImahge);
        userName = (TextView) rootView.findViewById(R.id.userName);
        homeTag = (LinearLayout) rootView.findViewById(R.id.homeTag);
        calenderTag = (LinearLayout) rootView.findViewById(R.id.calenderTag);
        profileTag = (LinearLayout) rootView.findViewById(R.id.profileTag);
        historyTag = (LinearLayout) rootView.findViewById(R.id.historyTag);
        logoutTag = (LinearLayout) rootView.findViewById(R.id.logoutTag);
        chatTag = (LinearLayout) rootView.findViewById(R.id.chatTag);


        // Highlights the entry whose index the previous tap stored: 0 home, 1 calendar, 2 profile,
        // 3 chat, 4 history, 5 logout. A value outside 0–5 leaves every entry in its layout
        // colour.
        if (Constant.tagPosition == 0) {
            homeTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        } else if (Constant.tagPosition == 1) {
            calenderTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        } else if (Constant.tagPosition == 2) {
            profileTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        } else if (Constant.tagPosition == 3) {
            chatTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        } else if (Constant.tagPosition == 4) {
            historyTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        } else if (Constant.tagPosition == 5) {
            logoutTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
        }


        userName.setText(uname);
        // Any exception from the image load is caught and printed, so the view is still returned
        // with the name shown.
        try {
            Picasso.with(getActivity()).load(profileimages).placeholder(R.drawable.user).into(userImahge);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rewrites the name and picture on every resume, which is how values refreshed by
        // updateName reach the views, since updateName only changes the fields.
        try {

            userName.setText(uname);
            Picasso.with(getActivity()).load(profileimages).placeholder(R.drawable.user).into(userImahge);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Attached here rather than in onCreate because the listeners need the views that
        // onCreateView assigns, and onActivityCreated runs after it.
        clicklistener();
    }

    /**
     * Sends action 6 with this fragment as receiver; a first result of "1" is handled in
     * requestFinished by clearing the stored login and opening LoginActivity.
     */
    public void callSerivice() {
        // logout request
        WebserviceHelper helper = new WebserviceHelper(receiver,
                getActivity());
        helper.setAction(6);
        helper.execute();
    }

    /**
     * Sends action 46; a first result of "101" makes requestFinished open ChatListActivity.
     */
    public void callChetSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver,
                getActivity());
        helper.setAction(46);
        helper.execute();
    }

    private void clicklistener() {


        // Each handler follows one pattern: colour its own entry as selected, reset the other
        // five, store its index in Constant.tagPosition, then act. All six entries must be reset
        // each time, or two could appear selected.
        homeTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                homeTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                calenderTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                profileTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                historyTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                logoutTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                chatTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                Constant.tagPosition = 0;


                // Chooses the home screen by user_type; types "1" and "4" share
                // Freelancer_HomeActivity. The current activity is finished so the back stack does
                // not grow with each menu tap, and any other type only changes the highlight.
                if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
                    Intent intent = new Intent(getActivity(), Customer_HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {
                    Intent intent = new Intent(getActivity(), Company_HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (sharedPreferences.getString("user_type", "").toString().equals("1") || sharedPreferences.getString("user_type", "").toString().equals("4")) {
                    Intent intent = new Intent(getActivity(), Freelancer_HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }
        });
        calenderTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                homeTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                calenderTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                profileTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                historyTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                logoutTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                chatTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                Constant.tagPosition = 1;


                // Types "1" and "4" have separate branches here but open the same
                // FreelancerCalenderBooking screen.
                if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
                    Intent intent = new Intent(getActivity(), CustomerCalenderBooking.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {
                    Intent intent = new Intent(getActivity(), CompanyCalenderBooking.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (sharedPreferences.getString("user_type", "").toString().equals("1")) {
                    Intent intent = new Intent(getActivity(), FreelancerCalenderBooking.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (sharedPreferences.getString("user_type", "").toString().equals("4")) {
                    Intent intent = new Intent(getActivity(), FreelancerCalenderBooking.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }
        });
        profileTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                profileTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                historyTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                homeTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                calenderTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                logoutTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                chatTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                Constant.tagPosition = 2;


                // Unlike the other entries, profile does not finish the current activity, so
                // pressing back returns to the screen the menu was opened from.
                Intent intent = new Intent(getActivity(), ProfileSettings.class);
                startActivity(intent);

            }
        });
        chatTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                chatTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                logoutTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                profileTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                historyTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                homeTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                calenderTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                Constant.tagPosition = 3;
                // All three branches make the same call, so only a user_type outside "1" to "4"
                // skips the chat request.
                if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
                    callChetSerivice();
                } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {
                    callChetSerivice();

                } else if (sharedPreferences.getString("user_type", "").toString().equals("1") || sharedPreferences.getString("user_type", "").toString().equals("4")) {
                    callChetSerivice();
                }


            }
        });

        historyTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                historyTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                homeTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                calenderTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                profileTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                logoutTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                chatTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                Constant.tagPosition = 4;

                if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
                    Intent intent = new Intent(getActivity(), CustomerHistory.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {
                    Intent intent = new Intent(getActivity(), CompanyHistory.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (sharedPreferences.getString("user_type", "").toString().equals("1") || sharedPreferences.getString("user_type", "").toString().equals("4")) {
                    Intent intent = new Intent(getActivity(), FreelancerHistory.class);
                    startActivity(intent);
                    getActivity().finish();
                }


            }
        });

        logoutTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                logoutTag.setBackgroundColor(Color.parseColor("#FFD6695A"));
                profileTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                historyTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                homeTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                calenderTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                chatTag.setBackgroundColor(Color.parseColor("#e77c6e"));
                Constant.tagPosition = 5;


                // Logout asks for confirmation first; Cancel only dismisses the dialog, leaving
                // tagPosition at 5 and the logout entry highlighted.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.signoutalert);
                dialog.show();


                TextView cancelTxt = (TextView) dialog.findViewById(R.id.cancelTxt);

                TextView okayTxt = (TextView) dialog.findViewById(R.id.okayTxt);


                cancelTxt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                okayTxt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // The location service is stopped before the logout request is sent, so it
                        // no longer runs after the user confirms.
                        Intent intent = new Intent(getActivity(), AndroidLocationServices.class);
                        getActivity().stopService(intent);

                        callSerivice();

                    }
                });


            }
        });


    }


    @Override
    public void requestFinished(String[] results) throws Exception {

        // On "1", both the login and discount preferences are cleared with commit, which writes
        // synchronously, so the data is gone before LoginActivity starts. The clear-task and
        // new-task flags remove every existing activity from the back stack.
        if (results[0].equals("1")) {
            sharedPreferences = getActivity().getSharedPreferences("loginstatus",
                    Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();

            discountSharedPreferences = getActivity().getSharedPreferences("discount_prf",
                    Context.MODE_PRIVATE);
            Editor editor1 = discountSharedPreferences.edit();
            editor1.clear();
            editor1.commit();


            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


        } else if (results[0].equals("101")) {
            Intent intent = new Intent(getActivity(), ChatListActivity.class);
            startActivity(intent);
            getActivity().finish();

        } else {
            // Any code other than "1" or "101" shows results[1] in a Snackbar on this fragment's
            // view.
            Snackbar.make(getView(), "" + results[1], Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Re-reads the name and image from the login preferences without touching the views; the new
     * values appear the next time onResume runs. Types "1" and "4" share one branch here.
     */
    public void updateName() {

        if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
            uname = sharedPreferences.getString("fname", "") + " " + sharedPreferences.getString("lname", "");
            profileimages = sharedPreferences.getString("image", "");
        } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {
            uname = sharedPreferences.getString("company_name", "");
            profileimages = sharedPreferences.getString("image", "");
        } else if (sharedPreferences.getString("user_type", "").toString().equals("1") || sharedPreferences.getString("user_type", "").toString().equals("4")) {
            uname = sharedPreferences.getString("fname", "") + " " + sharedPreferences.getString("lname", "");
            profileimages = sharedPreferences.getString("image", "");
            Log.e("", "name : " + uname + "\n Image" + profileimages);
        }
    }

}
