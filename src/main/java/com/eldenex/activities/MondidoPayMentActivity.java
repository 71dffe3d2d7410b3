/*
 * Works out the amount to charge from a stored discount, opens a hosted card payment in a WebView
 * and, on success, places the order through WebserviceHelper. onCreate reads the "discount_prf"
 * preferences into static Constant fields and writes the final amount back to
 * Constant.TOTALAMOUNT. createTestPaymentData turns that amount into a two-decimal string and
 * hashes the payment fields with a secret. The success callback clears the discount preferences
 * before sending action 21, and requestFinished shows a booking dialog when the first result is
 * "01".
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.mondido_payment.MondidoPayment;
import com.eldenex.mondido_payment.MondidoPaymentListener;
import com.eldenex.mondido_payment.PaymentData;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

public class MondidoPayMentActivity extends Activity implements RequestReceiver {

    RequestReceiver receiver;
    SharedPreferences discountSharedPreferences;
    /**
     * Despite its name, this holds the amount to charge after any discount, not the discount
     * itself.
     */
    double discount;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mondido_main);
        receiver = this;

        discountSharedPreferences = getSharedPreferences("discount_prf",
                Context.MODE_PRIVATE);

        Constant.DISCOUNT = discountSharedPreferences.getString("discount", "");
        Constant.DISCOUNT_ID = discountSharedPreferences.getString("id", "");
        Constant.TYPE = discountSharedPreferences.getString("type", "");



        // With no discount type stored, the total is parsed and written back unchanged, for
        // example "150" becomes "150.0". A value that does not parse as a number makes parseDouble
        // throw NumberFormatException and ends onCreate.
        if (discountSharedPreferences.getString("type", "").equals("")) {
            discount = Double.parseDouble(Constant.TOTALAMOUNT.trim());
            Constant.TOTALAMOUNT = discount + "";

        } else if (discountSharedPreferences.getString("type", "").equals("0")) {

            // Type "0" is a percentage off TOTALCOST: a cost of 200 with discount "10" gives 200 *
            // 10 / 100 = 20, then 200 - 20 = 180, stored as "180.0".
            discount = Double.parseDouble(Constant.TOTALCOST.trim()) *
                    Double.parseDouble(discountSharedPreferences.getString("discount", "")) / 100;
            discount = Double.parseDouble(Constant.TOTALCOST.trim()) - discount;
            Constant.TOTALAMOUNT = discount + "";
        } else {

            // Any other type subtracts a fixed sum, floored at zero: a cost of 200 with discount
            // "250" gives max(0, -50) = 0.0.
            discount = Math.max(0, Double.parseDouble(Constant.TOTALCOST.trim()) - Double.parseDouble(discountSharedPreferences.getString("discount", "")));
            Constant.TOTALAMOUNT = discount + "";

        }




        MondidoPayment mondidoPayment = new MondidoPayment();
        // The payment data is built only after discount holds its final value, because
        // createTestPaymentData reads it for the amount.
        PaymentData paymentData = createTestPaymentData();
        Log.e("", "hash key : " + paymentData.getHash());




        mondidoPayment.
                makeHostedPaymentWithResponseListener(
                        (WebView) findViewById(R.id.webView), paymentData,
                        new MondidoPaymentListener() {
                            @Override
                            public void paymentStarted() {
                                Log.i("MondidoTest", "Payment started");
                            }

                            @Override
                            public void paymentSucess() {
                                Constant.TRANSATION_STATUS = "Approved";

                                // The discount is cleared as soon as payment succeeds so it is not
                                // applied to a later payment, and only then is the order placed.
                                discountSharedPreferences = getSharedPreferences("discount_prf",
                                        Context.MODE_PRIVATE);
                                Editor editor = discountSharedPreferences.edit();
                                editor.clear();
                                editor.commit();
                                placeOrderSerivice();

                                Log.i("MondidoTest", "Payment success");
                            }

                            @Override
                            public void paymentFailed() {
                                Log.i("MondidoTest", "Payment failed");
                            }

                            @Override
                            public void paymentError() {
                                Log.i("MondidoTest", "Payment error");
                            }
                        });
    }

    public void placeOrderSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver,
                this);
        // Action 21 is sent only from the payment-success callback; its result comes back to
        // requestFinished through receiver.
        helper.setAction(21);
        helper.execute();
    }


    private PaymentData createTestPaymentData() {
        PaymentData paymentData = new PaymentData();

//         Your Mondido merchant id
        paymentData.setMerchantId("YOUR_MERCHANT_ID");

//         Reference identifying the payment
        paymentData.setPaymentRef("payment_ref" + UUID.randomUUID());

//         Consumer reference
        paymentData.setCustomerRef("customer_ref" + (int) (Math.random() * 10000));

        // Truncates to whole cents before formatting: 179.996 becomes floor(17999.6) / 100 =
        // 179.99. setScale(2, HALF_UP) then fixes the text at two decimals, so 180.0 is sent as
        // "180.00".
        discount=Math.floor(discount * 100) / 100;
//         Amount to charge consumer
        BigDecimal bd = new BigDecimal(discount).setScale(2, RoundingMode.HALF_UP);
        System.out.println(bd);
        paymentData.setAmount(bd+"");

//         What currency it should be in
        paymentData.setCurrency("sek");

        paymentData.setTest("");

        paymentData.setOrderId(generateRandomOrderId());

//         The url to redirect after success payment
        paymentData.setSuccessUrl("https://pay.mondido.com/success");

//         The url to redirect to on error
        paymentData.setErrorUrl("https://pay.mondido.com/fail");
//         Set some metadata
        paymentData.addMetadata("metadata[products][1][name]", "productName");
        paymentData.addMetadata("metadata[products][1][color]", "red");

//         Create hash and set it
        String secret = "YOUR_SECRET";
        // The hash is created last, once every other field has been set on paymentData, and is
        // then stored on that same object.
        String hash = paymentData.createHash(secret);
        paymentData.setHash(hash);

        return paymentData;
    }

    private String generateRandomOrderId() {
        return "test" + UUID.randomUUID();
    }


    @Override
    public void requestFinished(String[] results) throws Exception {

        // Only "01" gets a response here. The dialog cannot be closed by touching outside it, so
        // the user leaves through the OK button, which clears the task, opens
        // Customer_HomeActivity and resets Constant.BOOKING_TYPE.
        if (results[0].equals("01")) {

            final Dialog dialog = new Dialog(MondidoPayMentActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.booked_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            LinearLayout okayLayout = (LinearLayout) dialog.findViewById(R.id.OkayLayout);
            TextView massageTxt = (TextView) dialog.findViewById(R.id.massageTxt);

            // A BOOKING_TYPE of "0" shows the standard booking text, and any other value shows the
            // instant-booking text.
            if (Constant.BOOKING_TYPE.equals("0")) {
                massageTxt.setText(getResources().getString(R.string.bookin_text));
            } else {
                massageTxt.setText(getResources().getString(R.string.bookin_text_Instant));
            }
            okayLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(MondidoPayMentActivity.this,
                            Customer_HomeActivity.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Constant.BOOKING_TYPE = "";


                }
            });


        }
    }
}
