package com.eldenex.dto;

/** One account of an e-mail that has several (Global.userlist). */
public class UserDto {
    private String user_type = "";
    private String user_id = "";
    private String user_email = "";

    public String getUser_type() { return user_type; }
    public void setUser_type(String user_type) { this.user_type = user_type; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getUser_email() { return user_email; }
    public void setUser_email(String user_email) { this.user_email = user_email; }
}
