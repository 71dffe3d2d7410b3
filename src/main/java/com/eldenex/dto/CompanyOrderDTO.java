/*
 * Holds one order as a company sees it: the customer's name, email, gender, age, rating, image and
 * address, an about text, the order date and time, and the ordered services. Every String field
 * starts as "" and the list starts empty, so a new object returns no null until a setter stores
 * one.
 */
package com.eldenex.dto;

import java.util.ArrayList;

/** An order seen by a company (Global.company_orderList, Global.company_bookingList). */
public class CompanyOrderDTO {
    private String order_id = "";
    private String customer_name = "";
    private String customer_email = "";
    private String gender = "";
    private String age = "";
    /**
     * Kept as text, as is age; nothing here converts or bounds them.
     */
    private String rating = "";
    private String user_image = "";
    private String address = "";
    private String about = "";
    /**
     * The date and time are separate strings; this class does not combine or check them.
     */
    private String order_date = "";
    private String order_time = "";
    /**
     * getServiceList returns this list itself, so adding to the result changes the order, and
     * setServiceList swaps in the caller's list by reference.
     */
    private ArrayList<ServiceDto> serviceList = new ArrayList<>();

    public String getOrder_id() { return order_id; }
    public void setOrder_id(String order_id) { this.order_id = order_id; }
    public String getCustomer_name() { return customer_name; }
    public void setCustomer_name(String customer_name) { this.customer_name = customer_name; }
    public String getCustomer_email() { return customer_email; }
    public void setCustomer_email(String customer_email) { this.customer_email = customer_email; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getUser_image() { return user_image; }
    public void setUser_image(String user_image) { this.user_image = user_image; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAbout() { return about; }
    public void setAbout(String about) { this.about = about; }
    public String getOrder_date() { return order_date; }
    public void setOrder_date(String order_date) { this.order_date = order_date; }
    public String getOrder_time() { return order_time; }
    public void setOrder_time(String order_time) { this.order_time = order_time; }
    public ArrayList<ServiceDto> getServiceList() { return serviceList; }
    public void setServiceList(ArrayList<ServiceDto> serviceList) { this.serviceList = serviceList; }
}
