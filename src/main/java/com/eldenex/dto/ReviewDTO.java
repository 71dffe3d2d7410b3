/*
 * Stores one review's comment text, the reviewer's first and last name, and a rating, all as
 * strings that start empty.
 */
package com.eldenex.dto;

/** A review of a provider. */
public class ReviewDTO {
    private String commnets = "";
    private String fristName = "";
    private String lastName = "";
    /**
     * Kept as text; this class does not parse or bound it.
     */
    private String rating = "";

    public String getCommnets() { return commnets; }
    public void setCommnets(String commnets) { this.commnets = commnets; }
    public String getFristName() { return fristName; }
    public void setFristName(String fristName) { this.fristName = fristName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
}
