/*
 * Holds one order for the freelancer and customer screens: customer and provider ids, a name, two
 * email fields, gender, age, rating, image and address, two date and time pairs, and the ordered
 * services. Every String starts as "" and the list starts as an empty ArrayList, so a fresh object
 * returns no null from any getter.
 */
package com.eldenex.dto;

import java.util.ArrayList;

/** An order seen by a freelancer or a customer (request, booking, calendar and history lists). */
public class OrderDto {
    private String order_id = "";
    private String customer_id = "";
    private String provider_id = "";
    private String full_name = "";
    /**
     * Separate from customerEmail; setting one leaves the other unchanged.
     */
    private String email = "";
    private String customerEmail = "";
    private String gender = "";
    private String age = "";
    private String rating = "";
    private String user_image = "";
    private String address = "";
    /**
     * date and time form one pair and order_date and order_time form another; no code here relates
     * the two pairs or converts them.
     */
    private String date = "";
    private String time = "";
    private String order_date = "";
    private String order_time = "";
    /**
     * getServiceList returns this list itself and setServiceList replaces it by reference, so
     * edits through either are shared with the caller.
     */
    private ArrayList<ServiceDto> serviceList = new ArrayList<>();

    public String getOrder_id() { return order_id; }
    public void setOrder_id(String order_id) { this.order_id = order_id; }
    public String getCustomer_id() { return customer_id; }
    public void setCustomer_id(String customer_id) { this.customer_id = customer_id; }
    public String getProvider_id() { return provider_id; }
    public void setProvider_id(String provider_id) { this.provider_id = provider_id; }
    public String getFull_name() { return full_name; }
    public void setFull_name(String full_name) { this.full_name = full_name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getCustomerEmail() { return customerEmail; }
    public void setCustomerEmail(String customerEmail) { this.customerEmail = customerEmail; }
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
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getOrder_date() { return order_date; }
    public void setOrder_date(String order_date) { this.order_date = order_date; }
    public String getOrder_time() { return order_time; }
    public void setOrder_time(String order_time) { this.order_time = order_time; }
    public ArrayList<ServiceDto> getServiceList() { return serviceList; }
    public void setServiceList(ArrayList<ServiceDto> serviceList) { this.serviceList = serviceList; }
}
