/*
 * Holds one discount record as strings: its own id, the customer, the referring user, the order,
 * an amount, and the type, discount type, status and referral type codes. Every field starts as ""
 * and the class only stores and returns values.
 */
package com.eldenex.dto;

/** A discount (referral or promo code) of the user. */
public class DiscountDTO {
    private String disId = "";
    private String customerId = "";
    private String referalerUserId = "";
    private String oderId = "";
    /**
     * The amount is text, such as "10"; whether it means a percentage or a sum is not decided in
     * this class.
     */
    private String discount = "";
    private String type = "";
    private String discountTyep = "";
    private String status = "";
    private String referalType = "";

    public String getDisId() { return disId; }
    public void setDisId(String disId) { this.disId = disId; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getReferalerUserId() { return referalerUserId; }
    public void setReferalerUserId(String referalerUserId) { this.referalerUserId = referalerUserId; }
    public String getOderId() { return oderId; }
    public void setOderId(String oderId) { this.oderId = oderId; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDiscountTyep() { return discountTyep; }
    public void setDiscountTyep(String discountTyep) { this.discountTyep = discountTyep; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getReferalType() { return referalType; }
    public void setReferalType(String referalType) { this.referalType = referalType; }
}
