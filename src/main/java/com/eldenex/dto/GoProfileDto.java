/*
 * Stores the image reference, name, rating and two about texts for a provider page, all strings
 * that start empty.
 */
package com.eldenex.dto;

/** What a provider profile page shows (Global.goprofileList). */
public class GoProfileDto {
    private String userImage = "";
    private String userName = "";
    /**
     * Text, not a number; nothing here parses it.
     */
    private String rating = "";
    private String aboutUser = "";
    /**
     * Kept separate from aboutUser; setting one does not touch the other.
     */
    private String userAboutDiscription = "";

    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getAboutUser() { return aboutUser; }
    public void setAboutUser(String aboutUser) { this.aboutUser = aboutUser; }
    public String getUserAboutDiscription() { return userAboutDiscription; }
    public void setUserAboutDiscription(String userAboutDiscription) { this.userAboutDiscription = userAboutDiscription; }
}
