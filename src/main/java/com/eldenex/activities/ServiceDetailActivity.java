/*
 * Shows the details of one order, chosen by an index into one of several shared lists in Global,
 * and lets the user accept, reject, complete or chat about it. The stored user type and the static
 * flags in Constant decide which list and which set…Info method fill the screen. The chosen method
 * fills the name, rating, date, address and the service list with a summed price footer. Confirmed
 * actions store the order id and status in static Constant fields and start a WebserviceHelper
 * with an action number. Its reply comes back through requestFinished, which may start another
 * call, open ReviewActivity or switch the screen to completion mode. sendData separately posts the
 * per-service hours and costs as JSON through Volley.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldenex.R;
import com.eldenex.adapter.ProviderServiceAdapter;
import com.eldenex.adapter.RequestedServiceAdapter;
import com.eldenex.dto.GoProfileDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailActivity extends Activity implements RequestReceiver {
    /**
     * Holds the order's services, with a non-selectable header and, when there is at least one
     * service, a footer showing the summed price.
     */
    ListView serviceItemListview;
    /**
     * Static so that the static totolvalue can reach it. Only the completion dialogs assign it,
     * each time to the footer of the newest dialog, so it stays null until one of them has been
     * built.
     */
    static TextView totalAmountTxt;
    LinearLayout backlayout, rejectLayout, acceptLayout, profileLayout, acceptLbuttonayout, chatLayout, tabLayout;
    RatingBar ratingBar;
    TextView userNameTxt, aboutUserTxt, dateTxt, locationTxt;
    ImageView profileImage, completeImageView, chatImageView, cancelImageView;
    /**
     * Set to this activity in init and handed to each WebserviceHelper, so every webservice reply
     * arrives in requestFinished.
     */
    RequestReceiver receiver;
    /**
     * Progress indicator that sendData shows before posting. Only the success listener of that
     * request cancels it.
     */
    ProgressDialog dialog;
    RelativeLayout parentLayout;
    /**
     * Set to true only by the reject confirmation. When a "1" reply arrives while it is true,
     * requestFinished closes the screen.
     */
    boolean serviceFlage;
    /**
     * Captured once in init. The completion check compares the booked date and time against this
     * snapshot, which is the moment the screen was created, not the moment of the click.
     */
    Calendar calendar;
    /**
     * Index into whichever global list the chosen set…Info method reads. It is parsed from the
     * "position" extra and stays 0 when that extra is absent.
     */
    int position;
    /**
     * Running sum of service prices. Each set…Info method only adds to it, starting from the
     * field's default of 0, and init calls at most one of them.
     */
    int total;
    SharedPreferences sharedPreferences;

    // "1" for a requested service, "2" for a freelancer order
    String setCompete = "";


    /**
     * Inflates the layout, tints the status bar, then calls init and clickListener in that order.
     * The listeners and the set…Info methods use views that init looks up, so init must run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_detail);

        // setStatusBarColor only exists from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        init();
        clickListener();
    }

    /**
     * Besides the default back handling, plays the same slide-down exit animation as the back
     * layout.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }

    /**
     * Reads the user type and the position, looks up all views, then fills the screen with exactly
     * one set…Info method picked by user type and the static flags. The launching intent must
     * carry extras. A "position" value that is not an integer throws NumberFormatException out of
     * onCreate.
     */
    public void init() {

        dialog = new ProgressDialog(getApplicationContext());
        calendar = Calendar.getInstance();

        // The "loginstatus" preferences supply the "user_type" string that the screen variant and
        // the chat target are chosen by.
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        if (extras.getString("position") != null) {

            position = Integer.parseInt(extras.getString("position"));
        }

        // Stored separately so that the anonymous listeners and helper calls can pass this
        // activity as the RequestReceiver.
        receiver = this;

        userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        aboutUserTxt = (TextView) findViewById(R.id.aboutUserTxt);
        dateTxt = (TextView) findViewById(R.id.dateTxt);
        locationTxt = (TextView) findViewById(R.id.locationTxt);


        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        profileImage = (ImageView) findViewById(R.id.profileImage);
        completeImageView = (ImageView) findViewById(R.id.completeImageView);
        chatImageView = (ImageView) findViewById(R.id.chatImageView);
        cancelImageView = (ImageView) findViewById(R.id.cancelImageView);

        profileLayout = (LinearLayout) findViewById(R.id.profileLayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
        rejectLayout = (LinearLayout) findViewById(R.id.rejectLayout);
        acceptLayout = (LinearLayout) findViewById(R.id.acceptLayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        acceptLbuttonayout = (LinearLayout) findViewById(R.id.acceptLbuttonayout);
        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);


        serviceItemListview = (ListView) findViewById(R.id.serviceItemListview);


        // User types "1" and "4": FREELANCER_BOOKED_FLAGE takes priority over SERVICE_FLAGE. With
        // neither set, the history view is shown.
        if (sharedPreferences.getString("user_type", "").toString().equals("1") || sharedPreferences.getString("user_type", "").toString().equals("4")) {

            if (Constant.FREELANCER_BOOKED_FLAGE) {
                setOrderInfo();
            } else if (Constant.SERVICE_FLAGE) {
                setProviderInfo();
            } else {
                setHistoryInfo();
            }
            // The flags are static and shared, so they are cleared after use. A later opening of
            // this screen therefore falls back to the history view unless some other code sets
            // them again.
            Constant.FREELANCER_BOOKED_FLAGE = false;
            Constant.SERVICE_FLAGE = false;
        } else if (sharedPreferences.getString("user_type", "").toString().equals("2")) {

            // User type "2" always gets the requested-service view from reqestServiceList,
            // whatever the flags are, and this branch leaves the flags as they are.
            setProviderInfo();
        } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {


            // For user type "3", FREELANCER_BOOKED_FLAGE shows the company booking from
            // company_bookingList and SERVICE_FLAGE shows company_orderList. Otherwise the
            // freelancer history is shown. Any user type other than "1" to "4" leaves every detail
            // view unfilled.
            if (Constant.FREELANCER_BOOKED_FLAGE) {
                setCompanyProviderInfo();
            } else if (Constant.SERVICE_FLAGE) {
                setCompanyOrderInfo();
            } else {
                setHistoryInfo();
            }
            Constant.FREELANCER_BOOKED_FLAGE = false;
            Constant.SERVICE_FLAGE = false;

        }


    }

    /**
     * Recomputes the total of the completion dialog from Global.list and the counts in
     * Global.totalList at the same index. Prototype "0" multiplies the price by the count, and any
     * other prototype adds the flat price. For example, an hourly price "100" with count "3" plus
     * a flat price "50" gives "Totalt kr 350". Both lists must be the same length and numeric, and
     * totalAmountTxt must already point at a dialog footer.
     */
    public static void totolvalue() {
        int total = 0;

        for (int i = 0; i < Global.list.size(); i++) {
            Log.e("", "Prototype : " + Global.list.get(i).getPrototype());
            if (Global.list.get(i).getPrototype().equals("0")) {
                total = total + (Integer.parseInt(Global.list.get(i).getPrice()) * (Integer.parseInt(Global.totalList.get(i))));
            } else {
                total = total + Integer.parseInt(Global.list.get(i).getPrice());
            }
        }

        totalAmountTxt.setText("Totalt kr " + total);
    }

    /**
     * Registers every click handler. The handlers read position and setCompete at click time, not
     * at registration, so a later requestFinished that sets setCompete to "1" changes which list
     * the completion and review steps use.
     */
    public void clickListener() {

        // Completing is only possible on the order date once the booked time has been reached
        completeImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The order is read from the same list as below: reqestServiceList when setCompete is "1".
                    String orderDate = setCompete.equals("1") ? Global.reqestServiceList.get(position).getOrder_date() : Global.freelancer_orderList.get(position).getDate();
                    String orderTime = setCompete.equals("1") ? Global.reqestServiceList.get(position).getOrder_time() : Global.freelancer_orderList.get(position).getTime();
                    // Builds today's date as year-MM-dd to compare with the booked date as plain
                    // text. Calendar.MONTH counts from zero, hence the +1, and %02d pads, so March
                    // becomes "03" and the 5th becomes "05". Any other stored date format never
                    // matches.
                    if (orderDate.trim().equals(calendar.get(Calendar.YEAR) + "-" + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", (calendar.get(Calendar.DAY_OF_MONTH))))) {

                        // The booked time must have at least hours and minutes separated by ":". A
                        // time without a ":" throws inside the try, and the catch below swallows
                        // it.
                        String[] time = orderTime.trim().split(":");
                        Log.e("", "Time : " + orderTime.trim());
                        // Hours and minutes are each compared separately. With a booked time of
                        // 14:30, a snapshot of 14:45 passes here. 15:10 fails here (10 < 30) but
                        // passes the next branch (15 > 14). 14:20 fails both and gets the
                        // wait_for_time message.
                        if (calendar.getTime().getHours() >= Integer.parseInt(time[0].trim())
                                && calendar.getTime().getMinutes() >= Integer.parseInt(time[1].trim())) {
                            // Global.list and Global.totalList are shared and rebuilt from the
                            // selected order, so anything else holding them sees the new contents.
                            Global.list.clear();
                            Global.totalList.clear();

                            // flage ends up true only if the order has at least one service. An
                            // empty order skips the price dialog and gets a plain confirmation
                            // instead.
                            boolean flage = false;
                            if (setCompete.equals("1")) {
                                for (int i = 0; i < Global.reqestServiceList.get(position).getServiceList().size(); i++) {
                                    Global.list.add(Global.reqestServiceList.get(position).getServiceList().get(i));
                                    // Each service starts with a count of "1", which is the value
                                    // totolvalue multiplies hourly prices by.
                                    Global.totalList.add("1");
                                    flage = true;
                                }
                            } else if (setCompete.equals("2")) {
                                for (int i = 0; i < Global.freelancer_orderList.get(position).getServiceList().size(); i++) {
                                    Global.list.add(Global.freelancer_orderList.get(position).getServiceList().get(i));
                                    Global.totalList.add("1");
                                    flage = true;
                                }
                            }
                            if (flage) {
                                final Dialog dialog = new Dialog(ServiceDetailActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.service_request_popup);
                                dialog.show();

                                ListView serviceListView = (ListView) dialog.findViewById(R.id.servicelistview);
                                LinearLayout submitLayout = (LinearLayout) dialog.findViewById(R.id.submitLayout);
                                ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, serviceListView, false);
                                ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_footer, serviceListView, false);
                                // Points the static totalAmountTxt at this dialog's footer, so a
                                // later totolvalue call updates this dialog's total.
                                totalAmountTxt = (TextView) footer.findViewById(R.id.totalAmountTxt);

                                serviceListView.setAdapter(new RequestedServiceAdapter(ServiceDetailActivity.this, Global.list));
                                serviceListView.addHeaderView(header);

                                // The starting total is the plain sum of prices. This equals what
                                // totolvalue would compute while every count is still "1". Prices
                                // "200" and "150" give "Totalt kr 350".
                                int total = 0;
                                for (int i = 0; i < Global.list.size(); i++) {
                                    total = total + (Integer.parseInt(Global.list.get(i).getPrice()));
                                }
                                totalAmountTxt.setText("Totalt kr " + total);

                                serviceListView.addFooterView(footer);


                                submitLayout.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // The order id is passed through the static
                                        // Constant.ORDER_ID rather than as an argument, so it is
                                        // set just before bookingSerivice starts the request.
                                        if (setCompete.equals("1")) {
                                            Constant.ORDER_ID = (Global.reqestServiceList.get(position).getOrder_id()).toString();
                                        } else if (setCompete.equals("2")) {
                                            Constant.ORDER_ID = (Global.freelancer_orderList.get(position).getOrder_id()).toString();
                                        }

                                        bookingSerivice();
                                        dialog.dismiss();
                                    }
                                });


                            } else {


                                // No services to price, so the user only confirms with the
                                // complet_service message before the booking call.
                                final Dialog dialog = new Dialog(ServiceDetailActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.booked_dialog);
                                dialog.show();

                                TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);


                                massageTxt.setText(getResources().getString(R.string.complet_service));
                                LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancelLayout);
                                LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
                                OkayLayout.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Dismisses first and then resolves the order id and
                                        // starts the booking call, the same effect as the submit
                                        // path above.
                                        dialog.dismiss();

                                        if (setCompete.equals("1")) {
                                            Constant.ORDER_ID = (Global.reqestServiceList.get(position).getOrder_id()).toString();
                                        } else if (setCompete.equals("2")) {
                                            Constant.ORDER_ID = (Global.freelancer_orderList.get(position).getOrder_id()).toString();
                                        }

                                        bookingSerivice();
                                    }
                                });
                            }

                        } else if (calendar.getTime().getHours() > Integer.parseInt(time[0].trim())) {
                            Global.list.clear();
                            Global.totalList.clear();

                            boolean flage = false;
                            if (setCompete.equals("1")) {
                                for (int i = 0; i < Global.reqestServiceList.get(position).getServiceList().size(); i++) {
                                    Global.list.add(Global.reqestServiceList.get(position).getServiceList().get(i));
                                    Global.totalList.add("1");
                                    flage = true;
                                }
                            } else if (setCompete.equals("2")) {
                                for (int i = 0; i < Global.freelancer_orderList.get(position).getServiceList().size(); i++) {
                                    Global.list.add(Global.freelancer_orderList.get(position).getServiceList().get(i));
                                    Global.totalList.add("1");
                                    flage = true;
                                }
                            }
                            if (flage) {
                                final Dialog dialog = new Dialog(ServiceDetailActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.service_request_popup);
                                dialog.show();

                                ListView serviceListView = (ListView) dialog.findViewById(R.id.servicelistview);
                                LinearLayout submitLayout = (LinearLayout) dialog.findViewById(R.id.submitLayout);
                                ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, serviceListView, false);
                                ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_footer, serviceListView, false);
                                totalAmountTxt = (TextView) footer.findViewById(R.id.totalAmountTxt);

                                serviceListView.setAdapter(new RequestedServiceAdapter(ServiceDetailActivity.this, Global.list));

                                serviceListView.addHeaderView(header);

                                int total = 0;
                                for (int i = 0; i < Global.list.size(); i++) {
                                    total = total + (Integer.parseInt(Global.list.get(i).getPrice()));
                                }
                                // This branch labels the total with the localized total_txt
                                // string, while the first branch uses the literal "Totalt kr".
                                totalAmountTxt.setText(getResources().getString(R.string.total_txt) + " kr " + total + "");


                                serviceListView.addFooterView(footer);


                                submitLayout.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (setCompete.equals("1")) {
                                            Constant.ORDER_ID = (Global.reqestServiceList.get(position).getOrder_id()).toString();
                                        } else if (setCompete.equals("2")) {
                                            Constant.ORDER_ID = (Global.freelancer_orderList.get(position).getOrder_id()).toString();
                                        }

                                        bookingSerivice();
                                        dialog.dismiss();
                                    }
                                });


                            } else {


                                final Dialog dialog = new Dialog(ServiceDetailActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.booked_dialog);
                                dialog.show();

                                TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);


                                massageTxt.setText(getResources().getString(R.string.complet_service));
                                LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancelLayout);
                                LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
                                OkayLayout.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        if (setCompete.equals("1")) {

                                            Constant.ORDER_ID = (Global.reqestServiceList.get(position).getOrder_id()).toString();
                                        } else if (setCompete.equals("2")) {
                                            Constant.ORDER_ID = (Global.freelancer_orderList.get(position).getOrder_id()).toString();
                                        }

                                        bookingSerivice();

                                    }
                                });
                            }

                        } else {
                            // Same day, but the booked time has not been reached by either test
                            // above.
                            Snackbar.make(parentLayout, getResources().getString(R.string.wait_for_time), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        // Reached for any date that is not textually equal to today, whether
                        // earlier or later.
                        Snackbar.make(parentLayout, getResources().getString(R.string.wait_for_date), Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any failure in the check above, such as a bad index, a missing list or an
                    // unparsable time, is only printed, and the click then has no visible effect.
                    e.printStackTrace();
                }
            }
        });

        // Chooses the chat partner by user type and passes it to ChatActivity through the static
        // CHATWITHUSERNAME and FIRST_NAME fields. Types "1", "3" and "4" read
        // freelancer_orderList, and type "2" reads customer_orderList. Any other type does
        // nothing.
        chatLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (sharedPreferences.getString("user_type", "").toString().equals("1")) {

                    Constant.CHATWITHUSERNAME = Global.freelancer_orderList.get(position).getEmail();

                    Constant.FIRST_NAME = Global.freelancer_orderList.get(position).getFull_name();
                    Intent i = new Intent(ServiceDetailActivity.this, ChatActivity.class);
                    startActivity(i);
                } else if (sharedPreferences.getString("user_type", "").toString().equals("2")) {

                    Constant.CHATWITHUSERNAME = Global.customer_orderList.get(position).getEmail();
                    Constant.FIRST_NAME = Global.customer_orderList.get(position).getFull_name();
                    Intent i = new Intent(ServiceDetailActivity.this, ChatActivity.class);
                    startActivity(i);
                } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {
                    Constant.CHATWITHUSERNAME = Global.freelancer_orderList.get(position).getEmail();
                    Constant.FIRST_NAME = Global.freelancer_orderList.get(position).getFull_name();
                    Intent i = new Intent(ServiceDetailActivity.this, ChatActivity.class);
                    startActivity(i);
                } else if (sharedPreferences.getString("user_type", "").toString().equals("4")) {
                    Constant.CHATWITHUSERNAME = Global.freelancer_orderList.get(position).getEmail();
                    Constant.FIRST_NAME = Global.freelancer_orderList.get(position).getFull_name();
                    Intent i = new Intent(ServiceDetailActivity.this, ChatActivity.class);
                    startActivity(i);
                }
            }
        });

        // Same choice of chat partner as chatLayout, except that for user type "1" any exception
        // while reading freelancer_orderList falls back to the customer of the requested service.
        chatImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sharedPreferences.getString("user_type", "").toString().equals("1")) {
                    try {
                        Constant.CHATWITHUSERNAME = Global.freelancer_orderList.get(position).getEmail();

                        Constant.FIRST_NAME = Global.freelancer_orderList.get(position).getFull_name();
                        Intent i = new Intent(ServiceDetailActivity.this, ChatActivity.class);
                        startActivity(i);
                    } catch (Exception e) {
                        // Not a freelancer order, chat with the customer of the requested service instead
                        Constant.CHATWITHUSERNAME = Global.reqestServiceList.get(position).getCustomerEmail();

                        Constant.FIRST_NAME = Global.reqestServiceList.get(position).getFull_name();
                        Intent i = new Intent(ServiceDetailActivity.this, ChatActivity.class);
                        startActivity(i);
                    }

                } else if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
                    Constant.CHATWITHUSERNAME = Global.customer_orderList.get(position).getEmail();

                    Constant.FIRST_NAME = Global.customer_orderList.get(position).getFull_name();
                    Intent i = new Intent(ServiceDetailActivity.this, ChatActivity.class);
                    startActivity(i);
                } else if (sharedPreferences.getString("user_type", "").toString().equals("3")) {
                    Constant.CHATWITHUSERNAME = Global.freelancer_orderList.get(position).getEmail();
                    Constant.FIRST_NAME = Global.freelancer_orderList.get(position).getFull_name();
                    Intent i = new Intent(ServiceDetailActivity.this, ChatActivity.class);
                    startActivity(i);
                } else if (sharedPreferences.getString("user_type", "").toString().equals("4")) {
                    Constant.CHATWITHUSERNAME = Global.freelancer_orderList.get(position).getEmail();
                    Constant.FIRST_NAME = Global.freelancer_orderList.get(position).getFull_name();
                    Intent i = new Intent(ServiceDetailActivity.this, ChatActivity.class);
                    startActivity(i);
                }
            }
        });

        cancelImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Leaves with the same slide-down exit animation as onBackPressed.
        backlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);

            }
        });

        // Rejecting sends ACCEPTSTATUS "2"; serviceFlage makes requestFinished close the screen.
        rejectLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Asks for confirmation first. Only OK changes state, and cancel just closes the
                // dialog.
                final Dialog dialog = new Dialog(ServiceDetailActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.booked_dialog);
                dialog.show();

                TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);


                massageTxt.setText(getResources().getString(R.string.reject_request));
                LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancelLayout);
                LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
                OkayLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Reject always reads the order id from reqestServiceList, whichever list
                        // filled the screen.
                        Constant.ORDER_ID = (Global.reqestServiceList.get(position).getOrder_id()).toString();
                        Constant.ACCEPTSTATUS = "2";
                        // Set before the call starts, so it is already true when the reply reaches
                        // requestFinished.
                        serviceFlage = true;
                        acceptSerivice();
                    }
                });
                cancelLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Accept mirrors reject but sends ACCEPTSTATUS "1" and leaves serviceFlage as it is. A "1"
        // reply then keeps the screen open, sets setCompete to "1" and swaps the accept and reject
        // row for the tab row.
        acceptLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ServiceDetailActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.booked_dialog);
                dialog.show();

                TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);


                massageTxt.setText(getResources().getString(R.string.accept_request));
                LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.cancelLayout);
                LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
                OkayLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Constant.ORDER_ID = (Global.reqestServiceList.get(position).getOrder_id()).toString();
                        Constant.ACCEPTSTATUS = "1";
                        acceptSerivice();
                    }
                });
                cancelLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Fills the screen from reqestServiceList at position. It does not set setCompete, so that
     * field stays "" until an accept reply sets it to "1".
     */
    public void setProviderInfo() {


        profileLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap appends a new GoProfileDto to the shared Global.goprofileList. Nothing
                // in this class removes entries, so repeated taps add duplicates.
                GoProfileDto profileDto = new GoProfileDto();
                profileDto.setUserImage(Global.reqestServiceList.get(position).getUser_image());
                // Only this variant fills the profile description, and it takes it from the static
                // Constant.ABOUT instead of from the order.
                profileDto.setUserAboutDiscription(Constant.ABOUT);
                profileDto.setRating(Global.reqestServiceList.get(position).getRating());
                profileDto.setUserName(Global.reqestServiceList.get(position).getFull_name());
                profileDto.setAboutUser("(" + Global.reqestServiceList.get(position).getGender() + ", " + Global.reqestServiceList.get(position).getAge() + ")");
                Global.goprofileList.add(profileDto);
                Intent in = new Intent(ServiceDetailActivity.this, GoProfileActivity.class);
                startActivity(in);
            }
        });

        // Parsed outside any try, so a missing or non-numeric rating throws out of init and so out
        // of onCreate.
        ratingBar.setRating(Float.parseFloat(Global.reqestServiceList.get(position).getRating()));
        dateTxt.setText(Global.reqestServiceList.get(position).getOrder_date() + " " + Global.reqestServiceList.get(position).getOrder_time());
        locationTxt.setText(Global.reqestServiceList.get(position).getAddress());

        Log.e("", "List Position Size : " + Global.reqestServiceList.get(position).getServiceList().size());
        for (int i = 0; i < Global.reqestServiceList.get(position).getServiceList().size(); i++) {
            // Sums the flat prices with no hour multiplier. Prices "100" and "250" add 350 to
            // total.
            total = total + Integer.parseInt(Global.reqestServiceList.get(position).getServiceList().get(i).getPrice());
        }

        try {
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, serviceItemListview, false);
            // The header is added with isSelectable false, so tapping it does nothing.
            serviceItemListview.addHeaderView(header, null, false);


            ProviderServiceAdapter adapter = new ProviderServiceAdapter(getApplicationContext(), Global.reqestServiceList.get(position).getServiceList());
            serviceItemListview.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();

        }
        // The footer is only built for a non-empty service list, so an empty order shows no total.
        if (Global.reqestServiceList.get(position).getServiceList().size() != 0) {
            Constant.setListViewHeightBasedOnChildren(serviceItemListview);
            View footerView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_footer, null, false);
            // This local TextView hides the static field of the same name, so totolvalue never
            // updates this footer.
            TextView totalAmountTxt = (TextView) footerView.findViewById(R.id.totalAmountTxt);

            // With total 350 the footer reads total_txt followed by " kr 350".
            totalAmountTxt.setText(getResources().getString(R.string.total_txt) + " kr " + total + "");
            serviceItemListview.addFooterView(footerView);
        }

        try {
            // Keeps only the first space-separated token of the age and appends the year_old
            // string. An age of "34" shows as "(gender, 34 " plus that string plus ")". Errors in
            // this block are swallowed by the empty outer catch.
            String[] years = Global.reqestServiceList.get(position).getAge().split(" ");

            userNameTxt.setText(Global.reqestServiceList.get(position).getFull_name());
            aboutUserTxt.setText("(" + Global.reqestServiceList.get(position).getGender() + ", " + years[0] + " " + getResources().getString(R.string.year_old) + ")");

            try {
                // Loads the user image asynchronously and shows the user drawable as a placeholder
                // while it loads. A failure here only prints and does not affect the name and age
                // already set.
                Picasso.with(getApplicationContext()).load(Global.reqestServiceList.get(position).getUser_image()).placeholder(R.drawable.user).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills the screen from company_bookingList. When COMPANY_BOOK is set, it hides the accept and
     * reject row and clears the flag, so the hiding applies only to this one opening.
     */
    public void setCompanyProviderInfo() {

        if (Constant.COMPANY_BOOK) {
            acceptLbuttonayout.setVisibility(View.INVISIBLE);
            Constant.COMPANY_BOOK = false;
        }


        profileLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GoProfileDto profileDto = new GoProfileDto();
                profileDto.setUserImage((Global.company_bookingList.get(position).getUser_image()));

                profileDto.setRating(Global.company_bookingList.get(position).getRating());
                profileDto.setUserName(Global.company_bookingList.get(position).getCustomer_name());
                profileDto.setAboutUser("(" + Global.company_bookingList.get(position).getGender() + ", " + Global.company_bookingList.get(position).getAge() + ")");
                Global.goprofileList.add(profileDto);
                Intent in = new Intent(ServiceDetailActivity.this, GoProfileActivity.class);
                startActivity(in);
            }
        });

        // Unlike the other variants, a bad rating here is caught and printed, and the bar keeps
        // its layout default.
        try {
            ratingBar.setRating(Float.parseFloat(Global.company_bookingList.get(position).getRating()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dateTxt.setText(Global.company_bookingList.get(position).getOrder_date() + " " + Global.company_bookingList.get(position).getOrder_time());
        locationTxt.setText(Global.company_bookingList.get(position).getAddress());

        Log.e("", "List Position Size : " + Global.company_bookingList.get(position).getServiceList().size());
        for (int i = 0; i < Global.company_bookingList.get(position).getServiceList().size(); i++) {
            total = total + Integer.parseInt(Global.company_bookingList.get(position).getServiceList().get(i).getPrice());
        }

        try {
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, serviceItemListview, false);
            serviceItemListview.addHeaderView(header, null, false);


            ProviderServiceAdapter adapter = new ProviderServiceAdapter(getApplicationContext(), Global.company_bookingList.get(position).getServiceList());
            serviceItemListview.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (Global.company_bookingList.get(position).getServiceList().size() != 0) {
            Constant.setListViewHeightBasedOnChildren(serviceItemListview);
            View footerView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_footer, null, false);
            TextView totalAmountTxt = (TextView) footerView.findViewById(R.id.totalAmountTxt);
            totalAmountTxt.setText(getResources().getString(R.string.total_txt) + " kr" + total + "");
            serviceItemListview.addFooterView(footerView);
        }

        try {
            String age = Global.company_bookingList.get(position).getAge();
            String[] years = age.split(" ");
            userNameTxt.setText(Global.company_bookingList.get(position).getCustomer_name());
            aboutUserTxt.setText("(" + Global.company_bookingList.get(position).getGender() + ", " + years[0] + " " + getResources().getString(R.string.year_old) + ")");

            try {
                Picasso.with(getApplicationContext()).load(Global.company_bookingList.get(position).getUser_image()).placeholder(R.drawable.user).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }

    }


    /**
     * Fills the screen from company_orderList with the same steps as the other variants, and it
     * leaves the accept and reject row visible.
     */
    public void setCompanyOrderInfo() {

        profileLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GoProfileDto profileDto = new GoProfileDto();
                profileDto.setUserImage(Global.company_orderList.get(position).getUser_image());
                profileDto.setRating(Global.company_orderList.get(position).getRating());
                profileDto.setUserName(Global.company_orderList.get(position).getCustomer_name());
                profileDto.setAboutUser("(" + Global.company_orderList.get(position).getGender() + ", " + Global.company_orderList.get(position).getAge() + ")");
                Global.goprofileList.add(profileDto);
                Intent in = new Intent(ServiceDetailActivity.this, GoProfileActivity.class);
                startActivity(in);
            }
        });

        ratingBar.setRating(Float.parseFloat(Global.company_orderList.get(position).getRating()));
        dateTxt.setText(Global.company_orderList.get(position).getOrder_date() + " " + Global.company_orderList.get(position).getOrder_time());
        locationTxt.setText(Global.company_orderList.get(position).getAddress());

        Log.e("", "List Position Size : " + Global.company_orderList.get(position).getServiceList().size());
        for (int i = 0; i < Global.company_orderList.get(position).getServiceList().size(); i++) {
            total = total + Integer.parseInt(Global.company_orderList.get(position).getServiceList().get(i).getPrice());
        }

        try {
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, serviceItemListview, false);
            serviceItemListview.addHeaderView(header, null, false);


            ProviderServiceAdapter adapter = new ProviderServiceAdapter(getApplicationContext(), Global.company_orderList.get(position).getServiceList());
            serviceItemListview.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (Global.company_orderList.get(position).getServiceList().size() != 0) {
            Constant.setListViewHeightBasedOnChildren(serviceItemListview);
            View footerView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_footer, null, false);
            TextView totalAmountTxt = (TextView) footerView.findViewById(R.id.totalAmountTxt);
            totalAmountTxt.setText(getResources().getString(R.string.total_txt) + " kr" + total + "");

            serviceItemListview.addFooterView(footerView);
        }

        try {
            String age = Global.company_orderList.get(position).getAge();
            String[] years = age.split(" ");
            userNameTxt.setText(Global.company_orderList.get(position).getCustomer_name());
            aboutUserTxt.setText("(" + Global.company_orderList.get(position).getGender() + ", " + years[0] + " " + getResources().getString(R.string.year_old) + ")");

            try {
                Picasso.with(getApplicationContext()).load(Global.company_orderList.get(position).getUser_image()).placeholder(R.drawable.user).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Reads company_bookingList like setCompanyProviderInfo, but COMPANY_BOOK is checked and
     * cleared only when the profile is tapped, so the accept and reject row hides at that moment
     * rather than when the screen is filled.
     */
    public void setCompanyHistoryInfo() {

        profileLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs inside the click handler, so the button row changes only after the first
                // profile tap while the flag is set.
                if (Constant.COMPANY_BOOK) {
                    acceptLbuttonayout.setVisibility(View.GONE);
                    Constant.COMPANY_BOOK = false;
                }
                GoProfileDto profileDto = new GoProfileDto();
                profileDto.setUserImage(Global.company_bookingList.get(position).getUser_image());
                profileDto.setRating(Global.company_bookingList.get(position).getRating());
                profileDto.setUserName(Global.company_bookingList.get(position).getCustomer_name());
                profileDto.setAboutUser("(" + Global.company_bookingList.get(position).getGender() + ", " + Global.company_bookingList.get(position).getAge() + ")");
                Global.goprofileList.add(profileDto);
                Intent in = new Intent(ServiceDetailActivity.this, GoProfileActivity.class);
                startActivity(in);
            }
        });

        ratingBar.setRating(Float.parseFloat(Global.company_bookingList.get(position).getRating()));
        dateTxt.setText(Global.company_bookingList.get(position).getOrder_date() + " " + Global.company_bookingList.get(position).getOrder_time());
        locationTxt.setText(Global.company_bookingList.get(position).getAddress());

        Log.e("", "List Position Size : " + Global.company_bookingList.get(position).getServiceList().size());
        for (int i = 0; i < Global.company_bookingList.get(position).getServiceList().size(); i++) {
            total = total + Integer.parseInt(Global.company_bookingList.get(position).getServiceList().get(i).getPrice());
        }

        try {
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, serviceItemListview, false);
            serviceItemListview.addHeaderView(header, null, false);


            ProviderServiceAdapter adapter = new ProviderServiceAdapter(getApplicationContext(), Global.company_bookingList.get(position).getServiceList());
            serviceItemListview.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (Global.company_bookingList.get(position).getServiceList().size() != 0) {
            Constant.setListViewHeightBasedOnChildren(serviceItemListview);
            View footerView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_footer, null, false);
            TextView totalAmountTxt = (TextView) footerView.findViewById(R.id.totalAmountTxt);
            totalAmountTxt.setText(getResources().getString(R.string.total_txt) + " kr" + total + "");
            serviceItemListview.addFooterView(footerView);
        }

        try {
            String age = Global.company_bookingList.get(position).getAge();
            String[] years = age.split(" ");
            userNameTxt.setText(Global.company_bookingList.get(position).getCustomer_name());
            aboutUserTxt.setText("(" + Global.company_bookingList.get(position).getGender() + ", " + years[0] + " " + getResources().getString(R.string.year_old) + ")");

            try {
                Picasso.with(getApplicationContext()).load(Global.company_bookingList.get(position).getUser_image()).placeholder(R.drawable.user).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sets setCompete to "2" before anything else, so the completion check, the order id lookup
     * and the review intent all use freelancer_orderList.
     */
    public void setOrderInfo() {
        setCompete = "2";

        profileLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GoProfileDto profileDto = new GoProfileDto();
                profileDto.setUserImage(Global.freelancer_orderList.get(position).getUser_image());
                profileDto.setRating(Global.freelancer_orderList.get(position).getRating());
                profileDto.setUserName(Global.freelancer_orderList.get(position).getFull_name());
                profileDto.setAboutUser("(" + Global.freelancer_orderList.get(position).getGender() + ", " + Global.freelancer_orderList.get(position).getAge() + ")");
                Global.goprofileList.add(profileDto);
                Intent in = new Intent(ServiceDetailActivity.this, GoProfileActivity.class);
                startActivity(in);
            }
        });


        // A freelancer order has no accept or reject step here, so that row is hidden and the tab
        // row is shown instead.
        acceptLbuttonayout.setVisibility(View.INVISIBLE);

        tabLayout.setVisibility(View.VISIBLE);

        ratingBar.setRating(Float.parseFloat(Global.freelancer_orderList.get(position).getRating()));
        // Freelancer orders provide their date and time through getDate and getTime, the same
        // fields the completion check parses when setCompete is "2".
        dateTxt.setText(Global.freelancer_orderList.get(position).getDate() + " " + Global.freelancer_orderList.get(position).getTime());
        locationTxt.setText(Global.freelancer_orderList.get(position).getAddress());

        Log.e("", "List Position Size : " + Global.freelancer_orderList.get(position).getServiceList().size());
        for (int i = 0; i < Global.freelancer_orderList.get(position).getServiceList().size(); i++) {
            total = total + Integer.parseInt(Global.freelancer_orderList.get(position).getServiceList().get(i).getPrice());
        }

        try {
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, serviceItemListview, false);
            serviceItemListview.addHeaderView(header, null, false);


            ProviderServiceAdapter adapter = new ProviderServiceAdapter(getApplicationContext(), Global.freelancer_orderList.get(position).getServiceList());
            serviceItemListview.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (Global.freelancer_orderList.get(position).getServiceList().size() != 0) {
            Constant.setListViewHeightBasedOnChildren(serviceItemListview);
            View footerView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_footer, null, false);
            TextView totalAmountTxt = (TextView) footerView.findViewById(R.id.totalAmountTxt);
            totalAmountTxt.setText(getResources().getString(R.string.total_txt) + " kr " + total + "");
            serviceItemListview.addFooterView(footerView);
        }

        try {
            String age = Global.freelancer_orderList.get(position).getAge();
            String[] years = age.split(" ");
            userNameTxt.setText(Global.freelancer_orderList.get(position).getFull_name());
            aboutUserTxt.setText("(" + Global.freelancer_orderList.get(position).getGender() + ", " + years[0] + " " + getResources().getString(R.string.year_old) + ")");

            try {
                Picasso.with(getApplicationContext()).load(Global.freelancer_orderList.get(position).getUser_image()).placeholder(R.drawable.user).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows a past order from freelancer_hostoryList. The chat icon and the accept and reject row
     * are hidden, and setCompete stays "".
     */
    public void setHistoryInfo() {
        chatImageView.setVisibility(View.GONE);
        acceptLbuttonayout.setVisibility(View.GONE);

        profileLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GoProfileDto profileDto = new GoProfileDto();
                profileDto.setUserImage(Global.freelancer_hostoryList.get(position).getUser_image());
                profileDto.setRating(Global.freelancer_hostoryList.get(position).getRating());
                profileDto.setUserName(Global.freelancer_hostoryList.get(position).getFull_name());
                profileDto.setAboutUser("(" + Global.freelancer_hostoryList.get(position).getGender() + ", " + Global.freelancer_hostoryList.get(position).getAge() + ")");
                Global.goprofileList.add(profileDto);
                Intent in = new Intent(ServiceDetailActivity.this, GoProfileActivity.class);
                startActivity(in);
            }
        });


        ratingBar.setRating(Float.parseFloat(Global.freelancer_hostoryList.get(position).getRating()));
        dateTxt.setText(Global.freelancer_hostoryList.get(position).getDate() + " " + Global.freelancer_hostoryList.get(position).getTime());
        locationTxt.setText(Global.freelancer_hostoryList.get(position).getAddress());

        Log.e("", "List Position Size : " + Global.freelancer_hostoryList.get(position).getServiceList().size());
        for (int i = 0; i < Global.freelancer_hostoryList.get(position).getServiceList().size(); i++) {
            total = total + Integer.parseInt(Global.freelancer_hostoryList.get(position).getServiceList().get(i).getPrice());
        }

        try {
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, serviceItemListview, false);
            serviceItemListview.addHeaderView(header, null, false);


            ProviderServiceAdapter adapter = new ProviderServiceAdapter(getApplicationContext(), Global.freelancer_hostoryList.get(position).getServiceList());
            serviceItemListview.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (Global.freelancer_hostoryList.get(position).getServiceList().size() != 0) {
            Constant.setListViewHeightBasedOnChildren(serviceItemListview);
            View footerView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_footer, null, false);
            TextView totalAmountTxt = (TextView) footerView.findViewById(R.id.totalAmountTxt);
            totalAmountTxt.setText(getResources().getString(R.string.total_txt) + " kr " + total + "");
            serviceItemListview.addFooterView(footerView);
        }

        try {
            String age = Global.freelancer_hostoryList.get(position).getAge();
            String[] years = age.split(" ");
            userNameTxt.setText(Global.freelancer_hostoryList.get(position).getFull_name());
            aboutUserTxt.setText("(" + Global.freelancer_hostoryList.get(position).getGender() + ", " + years[0] + " " + getResources().getString(R.string.year_old) + ")");

            try {
                Picasso.with(getApplicationContext()).load(Global.freelancer_hostoryList.get(position).getUser_image()).placeholder(R.drawable.user).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Starts webservice action 23 with this activity as the receiver, so the reply arrives in
     * requestFinished. ORDER_ID and ACCEPTSTATUS must already be set.
     */
    public void acceptSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(23);
        helper.execute();
    }

    /**
     * Starts webservice action 26 with the order id already stored in Constant.ORDER_ID by the
     * completion dialogs.
     */
    public void bookingSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(26);
        helper.execute();
    }

    /**
     * Starts webservice action 22. Within this class it is only started from requestFinished when
     * a reply's first element is "001".
     */
    public void callSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(22);
        helper.execute();
    }

    /**
     * Posts the priced services of the current order as JSON to BOOK_SERVICE_PRICE_URL.
     * Global.list and Global.totalList must be aligned by index, and Constant.ORDER_ID must be
     * set. The progress dialog is shown before the request is built.
     */
    public void sendData() {


        try {

            dialog.setMessage((getApplicationContext().getResources().getString(R.string.please_wait)));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
            // A new Volley RequestQueue is created on every call.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String URL = Constant.BOOK_SERVICE_PRICE_URL;
            JSONObject jsonBody = new JSONObject();

            JSONArray jsonArray = new JSONArray();


            // Builds one entry per service with order_service_id, total_hour taken from the count,
            // and total_cost as a string. accumulate on a key not yet present behaves like put, so
            // each entry has single values.
            for (int i = 0; i < Global.list.size(); i++) {
                JSONObject jsonBody2 = new JSONObject();
                jsonBody2.accumulate("order_service_id", Global.list.get(i).getId());
                jsonBody2.accumulate("total_hour", Global.totalList.get(i));


                // Prototype "0" is billed per hour
                if (Global.list.get(i).getPrototype().equals("0")) {
                    // Hourly price "100" with count "3" gives total_cost "300". A flat price "50"
                    // gives "50", and its total_hour is still sent as the stored count.
                    jsonBody2.accumulate("total_cost", ((Integer.parseInt(Global.list.get(i).getPrice())) * (Integer.parseInt(Global.totalList.get(i)))) + "");
                } else {
                    jsonBody2.accumulate("total_cost", (Integer.parseInt(Global.list.get(i).getPrice())) + "");
                }

                jsonArray.put(jsonBody2);
            }


            // The body has the form {"order_id": id, "order_prise": [entries]}. An empty
            // Global.list sends an empty array.
            jsonBody.accumulate("order_id", Constant.ORDER_ID);
            jsonBody.accumulate("order_prise", jsonArray);

            Log.e("", "Json : " + jsonBody.toString());


            final String requestBody = jsonBody.toString();

            // On success it toasts the parsed response and cancels the progress dialog. The error
            // listener only logs.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override

                public void onResponse(String response) {
                    Log.e("", "Res : " + response);
                    Toast.makeText(getApplicationContext(), response + "", Toast.LENGTH_SHORT).show();
                    Log.i("VOLLEY", response);
                    dialog.cancel();
                }

            }, new Response.ErrorListener() {

                @Override

                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                }

            }) {

                // Declares the body as JSON so that the server reads the raw bytes from getBody
                // instead of form parameters.
                @Override

                public String getBodyContentType() {

                    return "application/json; charset=utf-8";

                }

                // Sends the prepared JSON string as UTF-8 bytes. If that encoding is unsupported,
                // it logs and the request is sent without a body.
                @Override

                public byte[] getBody() throws AuthFailureError {

                    try {

                        return requestBody == null ? null : requestBody.getBytes("utf-8");

                    } catch (UnsupportedEncodingException uee) {

                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");


                        return null;

                    }

                }

                // Replaces the server's body with the HTTP status code as text, so onResponse
                // receives something like "200" rather than the response content. The cache
                // headers are still parsed from the real response.
                @Override

                protected Response<String> parseNetworkResponse(NetworkResponse response) {


                    String responseString = "";


                    if (response != null) {

                        responseString = String.valueOf(response.statusCode);
                        Log.e("", "Res " + responseString);
                        Toast.makeText(getApplicationContext(), "res : " + responseString + "", Toast.LENGTH_SHORT).show();

                    }


                    return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));

                }

            };
            requestQueue.add(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the first element of the webservice reply. "001" chains into callSerivice.
     * "01" opens ReviewActivity with the position and setCompete as "flage", or does nothing while
     * setCompete is "". "1" marks the order as a requested service in progress. Any other code is
     * ignored.
     */
    @Override
    public void requestFinished(String[] data) throws Exception {

        if (data[0].equals("001")) {

            callSerivice();
        } else if (data[0].equals("01")) {
            if (setCompete.equals("1")) {
                Intent i = new Intent(ServiceDetailActivity.this, ReviewActivity.class);
                i.putExtra("position", position + "");
                i.putExtra("flage", "1");
                startActivity(i);
            } else if (setCompete.equals("2")) {
                Intent i = new Intent(ServiceDetailActivity.this, ReviewActivity.class);
                i.putExtra("position", position + "");
                i.putExtra("flage", "2");
                startActivity(i);
            }

        } else if (data[0].equals("1")) {
            // Switches to completion mode for a requested service, so a later completion or review
            // reads reqestServiceList.
            setCompete = "1";
            // After a reject, the screen closes. The visibility changes below still run but no
            // longer matter once the activity is finishing.
            if (serviceFlage) {
                finish();
            }
            acceptLbuttonayout.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }

    }
}
