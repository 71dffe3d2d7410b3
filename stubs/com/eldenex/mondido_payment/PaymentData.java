// Stand-in for the Mondido payment SDK's PaymentData: the fields of a payment and its hash.
package com.eldenex.mondido_payment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a payment's fields, of which only the hash can be read back; createHash digests the first
 * six fields plus the secret, leaving order, URLs and metadata out.
 */
public class PaymentData {
    private String merchantId = "", paymentRef = "", customerRef = "", amount = "", currency = "", test = "";
    private String orderId, successUrl, errorUrl, hash;
    private final Map<String, String> metadata = new LinkedHashMap<>();

    public void setMerchantId(String v) {
        merchantId = v;
    }

    public void setPaymentRef(String v) {
        paymentRef = v;
    }

    public void setCustomerRef(String v) {
        customerRef = v;
    }

    public void setAmount(String v) {
        amount = v;
    }

    public void setCurrency(String v) {
        currency = v;
    }

    public void setTest(String v) {
        test = v;
    }

    public void setOrderId(String v) {
        orderId = v;
    }

    public void setSuccessUrl(String v) {
        successUrl = v;
    }

    public void setErrorUrl(String v) {
        errorUrl = v;
    }

    public void addMetadata(String key, String value) {
        metadata.put(key, value);
    }

    /** MD5 (hex) of the payment's fields followed by the secret. */
    public String createHash(String secret) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((merchantId + paymentRef + customerRef + amount + currency + test + secret).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void setHash(String v) {
        hash = v;
    }

    public String getHash() {
        return hash;
    }
}
