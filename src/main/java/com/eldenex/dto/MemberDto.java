/*
 * Stores one company staff member's id, full name, phone number, email, address and image
 * reference as strings, each empty until set, with no validation.
 */
package com.eldenex.dto;

/** A staff member of a company (Global.memberList). */
public class MemberDto {
    /**
     * The member's only identifier here, kept under the name customer_id.
     */
    private String customer_id = "";
    private String full_name = "";
    /**
     * Kept as a String, so leading zeros and a plus sign are preserved exactly as given.
     */
    private String mobileNumber = "";
    private String customerEmail = "";
    private String address = "";
    private String user_image = "";

    public String getCustomer_id() { return customer_id; }
    public void setCustomer_id(String customer_id) { this.customer_id = customer_id; }
    public String getFull_name() { return full_name; }
    public void setFull_name(String full_name) { this.full_name = full_name; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getCustomerEmail() { return customerEmail; }
    public void setCustomerEmail(String customerEmail) { this.customerEmail = customerEmail; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getUser_image() { return user_image; }
    public void setUser_image(String user_image) { this.user_image = user_image; }
}
