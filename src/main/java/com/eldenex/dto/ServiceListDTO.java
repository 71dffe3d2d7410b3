package com.eldenex.dto;

import java.util.ArrayList;

/** A provider in the search result (Global.providerServiceList, Global.ProviderList). */
public class ServiceListDTO {
    private String userid = "";
    private String name = "";
    private String companyName = "";
    private String user_type = "";
    private String rating = "";
    private String acceptance = "";
    private String user_image = "";
    private String liveLat = "";
    private String liveLng = "";
    private String liveAddress = "";
    private String getExperience = "";
    private ArrayList<ServiceDto> serviceList = new ArrayList<>();
    private ArrayList<ServiceDto> anotherserviceList = new ArrayList<>();

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getUser_type() { return user_type; }
    public void setUser_type(String user_type) { this.user_type = user_type; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getAcceptance() { return acceptance; }
    public void setAcceptance(String acceptance) { this.acceptance = acceptance; }
    public String getUser_image() { return user_image; }
    public void setUser_image(String user_image) { this.user_image = user_image; }
    public String getLiveLat() { return liveLat; }
    public void setLiveLat(String liveLat) { this.liveLat = liveLat; }
    public String getLiveLng() { return liveLng; }
    public void setLiveLng(String liveLng) { this.liveLng = liveLng; }
    public String getLiveAddress() { return liveAddress; }
    public void setLiveAddress(String liveAddress) { this.liveAddress = liveAddress; }
    public String getGetExperience() { return getExperience; }
    public void setGetExperience(String getExperience) { this.getExperience = getExperience; }
    public ArrayList<ServiceDto> getServiceList() { return serviceList; }
    public void setServiceList(ArrayList<ServiceDto> serviceList) { this.serviceList = serviceList; }
    public ArrayList<ServiceDto> getAnotherserviceList() { return anotherserviceList; }
    public void setAnotherserviceList(ArrayList<ServiceDto> anotherserviceList) { this.anotherserviceList = anotherserviceList; }
}
