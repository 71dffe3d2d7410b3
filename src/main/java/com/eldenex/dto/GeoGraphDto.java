/*
 * Stores a named area with latitude and longitude kept as text, plus a selection flag.
 */
package com.eldenex.dto;

/** A service area of a freelancer (Global.geographList). */
public class GeoGraphDto {
    private String name = "";
    private String lat = "";
    private String lng = "";
    /**
     * As a Java boolean field it defaults to false, so a new area starts unselected.
     */
    private boolean ischeck;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public boolean getIscheck() { return ischeck; }
    public void setIscheck(boolean ischeck) { this.ischeck = ischeck; }
}
