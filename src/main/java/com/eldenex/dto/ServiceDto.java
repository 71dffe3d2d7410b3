package com.eldenex.dto;

/** One service of a provider or an order (price is a whole number string, prototype "0" = hourly). */
public class ServiceDto {
    private String id = "";
    private String subcategory = "";
    private String price = "";
    private String prototype = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSubcategory() { return subcategory; }
    public void setSubcategory(String subcategory) { this.subcategory = subcategory; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getPrototype() { return prototype; }
    public void setPrototype(String prototype) { this.prototype = prototype; }
}
