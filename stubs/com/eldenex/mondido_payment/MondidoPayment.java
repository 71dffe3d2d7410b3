// Stand-in for the Mondido payment SDK (its hosted payment page needs Mondido's host): it never takes a
// payment; every payment starts and then fails, and the WebView says so.
package com.eldenex.mondido_payment;

import android.webkit.WebView;

public class MondidoPayment {
    public void makeHostedPaymentWithResponseListener(WebView webView, PaymentData data, MondidoPaymentListener listener) {
        listener.paymentStarted();
        if (webView != null)
            webView.loadData("<p>Payments are not available.</p>", "text/html", "UTF-8");
        listener.paymentFailed();
    }
}
