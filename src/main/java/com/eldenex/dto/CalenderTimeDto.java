/*
 * Stores one calendar slot as text: a calendar id, a date, start and end times and a status flag,
 * each empty until set. Nothing is parsed or validated, so dates and times keep exactly the form
 * they were given in.
 */
package com.eldenex.dto;

/** A time slot of a company calendar (Global.calenderTimeDtos); satus "1" = available. */
public class CalenderTimeDto {
    private String calander_id = "";
    private String date = "";
    private String starttime = "";
    private String endtime = "";
    private String satus = "";

    public String getCalander_id() { return calander_id; }
    public void setCalander_id(String calander_id) { this.calander_id = calander_id; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getStarttime() { return starttime; }
    public void setStarttime(String starttime) { this.starttime = starttime; }
    public String getEndtime() { return endtime; }
    public void setEndtime(String endtime) { this.endtime = endtime; }
    public String getSatus() { return satus; }
    public void setSatus(String satus) { this.satus = satus; }
}
