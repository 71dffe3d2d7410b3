/*
 * Stores a chat contact's email, full name and image reference as strings that start empty; the
 * class only keeps and returns them.
 */
package com.eldenex.dto;

/** A user one can chat with (Global.chatList). */
public class ChatDTO {
    private String email = "";
    private String fullName = "";
    private String userImage = "";

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
}
