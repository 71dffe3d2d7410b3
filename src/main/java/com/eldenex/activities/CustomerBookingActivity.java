/*
 * Shows a booking summary for one service provider, lets the customer apply a promo code, and
 * places the order. init copies the provider id from the launching intent and the user id from the
 * "loginstatus" preferences into Constant, then sends web request action 19. Every response comes
 * back through requestFinished, which branches on result[0]: "1" fills the screen from the first
 * entry of Global.serivceProviderList, "101" and "100" report a promo code result, and "01"
 * confirms a booking. State is shared through static Constant and Global fields and the
 * "discount_prf" preferences, where a promo code's details are stored. The book button writes the
 * order fields into Constant, clears the stored discount and sends action 21.
 */
package com.eldenex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.adapter.ProviderServiceAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

public class CustomerBookingActivity extends Activity implements RequestReceiver {
    LinearLayout  backLayout, booklayout;
    ListView serviceItemListview;
    ImageView profileImage;
    RelativeLayout parentLayout;
    RatingBar ratingBar1;
    TextView dateTimetxt, promocodeTxt, freelancerTxt, freelancerAbout, expTxt, freelancer_nameTxt, locationTxt;
    RequestReceiver receiver;
    /**
     * Static, so every instance shares one reference to the "loginstatus" preferences; init
     * reassigns it each time the activity is created.
     */
    static SharedPreferences sharedPreferences;
    /**
     * Sum of the offered service prices, built up in setProviderInfo and copied into
     * Constant.TOTALAMOUNT again when booking.
     */
    double total;
    ScrollView scrollView;
    /**
     * Preferences file "discount_prf", which holds the fields of an applied promo code once a
     * "101" response arrives.
     */
    SharedPreferences discountSharedPreferences;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_book);
        // setStatusBarColor exists only from API 21, so this check is what makes the NewApi lint
        // suppression above hold at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        init();
        clickListener();
    }

    public void init() {
        receiver = this;
        discountSharedPreferences = getSharedPreferences("discount_prf", MODE_PRIVATE);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        booklayout = (LinearLayout) findViewById(R.id.booklayout);
        serviceItemListview = (ListView) findViewById(R.id.serviceItemListview);
        profileImage = (ImageView) findViewById(R.id.profileImage);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        dateTimetxt = (TextView) findViewById(R.id.dateTimetxt);
        promocodeTxt = (TextView) findViewById(R.id.promocodeTxt);
        freelancerTxt = (TextView) findViewById(R.id.freelancerTxt);
        expTxt = (TextView) findViewById(R.id.expTxt);
        freelancer_nameTxt = (TextView) findViewById(R.id.freelancer_nameTxt);
        freelancerAbout = (TextView) findViewById(R.id.freelancerAbout);
        locationTxt = (TextView) findViewById(R.id.locationTxt);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);

        // The activity must be started with extras. A null provider_id leaves whatever
        // Constant.PROVIDER_ID already held.
        Bundle b = getIntent().getExtras();
        if (b.getString("provider_id") != null) {
            Constant.PROVIDER_ID = b.getString("provider_id");
        }
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        Log.e("", "USER_ID : " + Constant.USER_ID);
        // The promo code link is shown only when no discount type is stored, so a code applied
        // earlier is not offered again.
        if (discountSharedPreferences.getString("type", "").equals("")) {
            promocodeTxt.setVisibility(View.VISIBLE);
        }
        // Only starts the load; setProviderInfo makes the scroll view visible when result code "1"
        // arrives.
        callSerivice();
    }

    public void callSerivice() {
        WebserviceHelper wsHelper = new WebserviceHelper(receiver, this);
        wsHelper.setAction(19);
        wsHelper.execute();
    }

    /**
     * Constant.PROMOCODE must be set before this call, as the dialog's done handler does. The
     * response arrives as "101" (applied) or "100" (invalid).
     */
    public void subMitPromoCode() {
        WebserviceHelper wsHelper = new WebserviceHelper(receiver, this);
        wsHelper.setAction(49);
        wsHelper.execute();
    }

    /**
     * Sends the same action 21 as placeOrderSerivice1.
     */
    public void placeOrderSerivice() {
        WebserviceHelper wsHelper = new WebserviceHelper(receiver, this);
        wsHelper.setAction(21);
        wsHelper.execute();
    }

    /**
     * Reads only entry 0 of Global.serivceProviderList, so that list must be non-empty when result
     * "1" arrives.
     */
    @SuppressLint("NewApi")
    public void setProviderInfo()  {
        scrollView.setVisibility(View.VISIBLE);
        dateTimetxt.setText(Constant.SELECTDATE + " " + Constant.TIME);
        // For "Member" providers the company name from Constant replaces the freelancer label;
        // other user types keep the label as it is.
        if (Global.serivceProviderList.get(0).getUser_type().equals("Member")) {
            freelancerTxt.setText(Constant.COMPANY_NAME);
        }
        Constant.CANCEL_POLICY = Global.serivceProviderList.get(0).getCanceling_policy();

        // Example: prices "200" and "150.5" give total 350.5. The footer then reads "<total_txt>
        // kr 350.5", and TOTALAMOUNT and TOTALCOST become "350.5". A price that is not a number
        // throws NumberFormatException out of this method, because this loop is outside any try.
        for (int i = 0; i < Global.serivceProviderList.get(0).getService_Offered().size(); i++) {
            total = total + Double.parseDouble(Global.serivceProviderList.get(0).getService_Offered().get(i).getPrice());
        }

        try {
            ProviderServiceAdapter adapter = new ProviderServiceAdapter(getApplicationContext(), Global.serivceProviderList.get(0).getService_Offered());
            serviceItemListview.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The footer with the total is added only when at least one service is offered, so an
        // empty list shows no total, and Constant.TOTALAMOUNT and TOTALCOST are not set here.
        if (Global.serivceProviderList.get(0).getService_Offered().size() != 0) {
            Constant.setListViewHeightBasedOnChildren(serviceItemListview);
            LayoutInflater inflaterFooter = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewFooter = inflaterFooter.inflate(R.layout.list_footer, null, false);
            TextView totalAmountTxt = (TextView)viewFooter.findViewById(R.id.totalAmountTxt);
            totalAmountTxt.setText(getResources().getString(R.string.total_txt)+" kr "+total);
            Constant.TOTALAMOUNT = ""+total;
            Constant.TOTALCOST = ""+total;
            serviceItemListview.addFooterView(viewFooter);
        }
        // Outside any try, so a rating string that is not a number throws out of this method
        // before the address and profile fields are filled.
        ratingBar1.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getRating()));
        // CUSTOMER_COME chooses the address already held in Constant.ADDRESS. Otherwise the
        // provider's own address is shown.
        if (Constant.CUSTOMER_COME) {
            locationTxt.setText(Constant.ADDRESS);
        } else {
            locationTxt.setText(Global.serivceProviderList.get(0).getProviderAddress());
        }
        // Any exception in this block is logged and the remaining text fields keep their layout
        // values.
        try {
            if (!(Global.serivceProviderList.get(0).getExperience().equals(""))) {
                expTxt.setText(Global.serivceProviderList.get(0).getExperience() + " " + getResources().getString(R.string.experience_text));
            } else {
                expTxt.setText("");
            }

            // Only the first space-separated token is kept. Example: "34 years" with gender
            // "Female" gives "(Female, 34 <year_old>)".
            String[] age = Global.serivceProviderList.get(0).getAge().split(" ");
            freelancer_nameTxt.setText(Global.serivceProviderList.get(0).getFull_name());
            freelancerAbout.setText("(" + Global.serivceProviderList.get(0).getGender() + ", " + age[0] + " " + getResources().getString(R.string.year_old) + ")");
            // Has its own try, so a failing image load leaves the text fields set above intact.
            try {
                Picasso.with(getApplicationContext()).load(Global.serivceProviderList.get(0).getUser_image()).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the cleanup below still runs
        // afterwards.
        super.onBackPressed();
        // Only a stored promo whose discount_type is "0" is dropped when leaving; any other stored
        // discount stays for the next booking.
        if (discountSharedPreferences.getString("discount_type", "").equals("0")) {
            discountSharedPreferences = getSharedPreferences("discount_prf", MODE_PRIVATE);
            SharedPreferences.Editor discountEditor = discountSharedPreferences.edit();
            discountEditor.clear();
            discountEditor.commit();
        }
        finish();
    }

    public void clickListener() {
        promocodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                final Dialog dialog = new Dialog(CustomerBookingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.promocode);
                dialog.show();
                final EditText promocodeEdit = (EditText) dialog.findViewById(R.id.promocodeEdit);
                LinearLayout doneLayout = (LinearLayout) dialog.findViewById(R.id.doneLayout);
                doneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the input is checked, so an empty code is
                        // reported with a Snackbar on the parent layout rather than inside the
                        // dialog.
                        dialog.dismiss();
                        if (promocodeEdit.getText().toString().length() != 0) {
                            // The entered text is stored in Constant.PROMOCODE before action 49 is
                            // sent.
                            Constant.PROMOCODE = promocodeEdit.getText().toString();
                            subMitPromoCode();
                        } else {
                            Snackbar.make(parentLayout, getResources().getString(R.string.enter_promocode), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same discount cleanup as onBackPressed, but finishes without the default back
                // handling.
                if (discountSharedPreferences.getString("discount_type", "").equals("0")) {
                    discountSharedPreferences = getSharedPreferences("discount_prf", MODE_PRIVATE);
                    SharedPreferences.Editor discountEditor = discountSharedPreferences.edit();
                    discountEditor.clear();
                    discountEditor.commit();
                }
                finish();
            }
        });

        booklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Written again here because setProviderInfo sets it only when the service list is
                // non-empty.
                Constant.TOTALAMOUNT = "" + total;
                // The two flags use opposite codes. Example: acceptance "instant"
                // (case-insensitive) gives ORDER_ACCEPTANCE "1" and BOOKING_TYPE "0", and any
                // other value gives "0" and "1".
                if (Global.serivceProviderList.get(0).getAcceptance().toString().equalsIgnoreCase("Instant")) {
                    Constant.ORDER_ACCEPTANCE = "1";
                } else {
                    Constant.ORDER_ACCEPTANCE = "0";
                }
                Log.e("", "USER_ID : " + Constant.USER_ID);
                Constant.PROVIDER_ID = Global.serivceProviderList.get(0).getUserid();
                // When PROVIDER_ADD_CHECK is set, the provider's address and coordinates replace
                // the Constant address and ADDRESS_ACCEPTANCE is "0". Otherwise the address
                // already in Constant is kept and ADDRESS_ACCEPTANCE is "1".
                if (Constant.PROVIDER_ADD_CHECK) {
                    Constant.ADDRESS = Global.serivceProviderList.get(0).getProviderAddress();
                    Constant.LATITUDE = Global.serivceProviderList.get(0).getProvider_lat();
                    Constant.LONGITUDE = Global.serivceProviderList.get(0).getProvider_lng();
                    Constant.ADDRESS_ACCEPTANCE = "0";
                } else {
                    Constant.ADDRESS_ACCEPTANCE = "1";
                }
                // Reset after every booking, so a later booking uses the provider address only if
                // the flag is set again.
                Constant.PROVIDER_ADD_CHECK = false;
                if (Global.serivceProviderList.get(0).getAcceptance().equalsIgnoreCase("Instant")) {
                    Constant.BOOKING_TYPE = "0";
                } else {
                    Constant.BOOKING_TYPE = "1";
                }
                Constant.TRANSATION_STATUS="Approved";

                {
                    // All stored promo data is cleared on every booking, whatever its
                    // discount_type, before action 21 is sent.
                    discountSharedPreferences = getSharedPreferences("discount_prf", MODE_PRIVATE);
                    SharedPreferences.Editor discountEditor = discountSharedPreferences.edit();
                    discountEditor.clear();
                    discountEditor.commit();
                    placeOrderSerivice1();
                }
                Log.i("MondidoTest", "Payment success");

            }
        });
    }

    /**
     * Sends web request action 21; result code "01" in requestFinished confirms the booking.
     */
    public void placeOrderSerivice1() {
        WebserviceHelper wsHelper1 = new WebserviceHelper(receiver, this);
        wsHelper1.setAction(21);
        wsHelper1.execute();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        if (result[0].equals("1")) {
            setProviderInfo();
        } else if (result[0].equals("101")) {
            try {
                // Copies entry 0 of Global.DiscountList into discount_prf. The "" + prefix stores
                // a null getter value as the text "null". A failure here is only logged, and the
                // "applied" label and dialog below are still shown.
                SharedPreferences.Editor editor = discountSharedPreferences.edit();
                editor.putString("id", "" + Global.DiscountList.get(0).getDisId());
                editor.putString("customer_id", "" + Global.DiscountList.get(0).getCustomerId());
                editor.putString("referaler_user_id", "" + Global.DiscountList.get(0).getReferalerUserId());
                editor.putString("order_id", "" + Global.DiscountList.get(0).getOderId());
                editor.putString("discount", "" + Global.DiscountList.get(0).getDiscount());
                editor.putString("type", "" + Global.DiscountList.get(0).getType());
                editor.putString("discount_type", "" + Global.DiscountList.get(0).getDiscountTyep());
                editor.putString("status", "" + Global.DiscountList.get(0).getStatus());
                editor.putString("referal_type", "" + Global.DiscountList.get(0).getReferalType());
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            promocodeTxt.setText("Promocode applied");
            promocodeTxt.setTextColor(getResources().getColor(R.color.light_blue));
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.booked_dialog);
            dialog.show();
            TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);
            massageTxt.setText(result[1]);
            LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
            OkayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (result[0].equals("100")) {
            promocodeTxt.setText(getResources().getString(R.string.invalid_promocode));
            promocodeTxt.setTextColor(getResources().getColor(R.color.light_blue));
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.booked_dialog);
            dialog.show();
            TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);
            massageTxt.setText(result[1]);
            LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
            OkayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        }else if (result[0].equals("01")) {
                    // Must be dismissed with the Okay button, because touches outside the dialog
                    // are ignored.
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.booked_dialog);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    LinearLayout OkayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
                    TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);
                    // The message depends on Constant.BOOKING_TYPE, which the book handler set
                    // from the provider's acceptance.
                    if (Constant.BOOKING_TYPE.equals("0")) {
                        massageTxt.setText(getResources().getString(R.string.bookin_text));
                    } else {
                        massageTxt.setText(getResources().getString(R.string.bookin_text_Instant));
                    }
                    OkayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), Customer_HomeActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so back navigation
                            // cannot return to this booking screen. BOOKING_TYPE is reset
                            // afterwards.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            Constant.BOOKING_TYPE = "";
                        }
                    });

        }
    }
}
