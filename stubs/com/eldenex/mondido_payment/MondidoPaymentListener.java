// Stand-in for the Mondido payment SDK's listener (the SDK and its hosted payment page are outside code):
// told how a payment went.
package com.eldenex.mondido_payment;

public interface MondidoPaymentListener {
    void paymentStarted();

    void paymentSucess();

    void paymentFailed();

    void paymentError();
}
