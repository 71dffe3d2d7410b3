/*
 * Stores the user type, email and id of one matched account as strings, each empty until set;
 * there is no other logic.
 */
package com.eldenex.dto;

/** One account found by forgot-password (Global.forgotlist). */
public class ForgotDto {
    private String usertype = "";
    private String email = "";
    private String id = "";

    public String getUsertype() { return usertype; }
    public void setUsertype(String usertype) { this.usertype = usertype; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
