/*
 * Holds the logged-in user's account data. This covers the id and type, contact and personal
 * details, company name and registration number, and coordinates kept as text. It also holds a
 * service-level value and four lists: discounts, offered services, certificates and work photos.
 * String fields start as "" and every list starts as an empty ArrayList. The list getters return
 * the stored lists themselves, so a list handed from here to an adapter, such as
 * UpdateServiceOfferAdapter, is changed in place by that adapter's edits.
 */
package com.eldenex.dto;

import java.util.ArrayList;

/** The logged-in user (Global.profileList). */
public class ProfileDto {
    private String user_id = "";
    private String user_type = "";
    private String email = "";
    private String firstname = "";
    private String lastname = "";
    private String user_image = "";
    private String address = "";
    private String dob = "";
    private String gender = "";
    private String about = "";
    private String mobile = "";
    /**
     * Kept as plain text; this class neither generates nor checks the code.
     */
    private String referral_code = "";
    private String company_name = "";
    private String reg_no = "";
    /**
     * Latitude and longitude are strings, so any numeric use needs a parse outside this class.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Stored as text with no range check.
     */
    private String complete_serviceLevel = "";
    private ArrayList<DiscountDTO> discountList = new ArrayList<>();
    private ArrayList<ServiceDto> serviceList = new ArrayList<>();
    /**
     * Each entry's image is either a URL or a local path; UpdateCertificateAdapter tells the two
     * apart by an "http" prefix.
     */
    private ArrayList<CertificateDto> certiLsit = new ArrayList<>();
    /**
     * Same entry type as the certificates, so UpdatePhotosAdapter shows these the same way.
     */
    private ArrayList<CertificateDto> photosLsit = new ArrayList<>();

    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getUser_type() { return user_type; }
    public void setUser_type(String user_type) { this.user_type = user_type; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstname() { return firstname; }
    public void setFirstname(String firstname) { this.firstname = firstname; }
    public String getLastname() { return lastname; }
    public void setLastname(String lastname) { this.lastname = lastname; }
    public String getUser_image() { return user_image; }
    public void setUser_image(String user_image) { this.user_image = user_image; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getDob() { return dob; }
    public void setDob(String dob) { this.dob = dob; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getAbout() { return about; }
    public void setAbout(String about) { this.about = about; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getReferral_code() { return referral_code; }
    public void setReferral_code(String referral_code) { this.referral_code = referral_code; }
    public String getCompany_name() { return company_name; }
    public void setCompany_name(String company_name) { this.company_name = company_name; }
    public String getReg_no() { return reg_no; }
    public void setReg_no(String reg_no) { this.reg_no = reg_no; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public String getComplete_serviceLevel() { return complete_serviceLevel; }
    public void setComplete_serviceLevel(String complete_serviceLevel) { this.complete_serviceLevel = complete_serviceLevel; }
    public ArrayList<DiscountDTO> getDiscountList() { return discountList; }
    public void setDiscountList(ArrayList<DiscountDTO> discountList) { this.discountList = discountList; }
    public ArrayList<ServiceDto> getServiceList() { return serviceList; }
    /**
     * Replaces the reference only; an adapter that still holds the old list keeps showing and
     * editing the old list.
     */
    public void setServiceList(ArrayList<ServiceDto> serviceList) { this.serviceList = serviceList; }
    public ArrayList<CertificateDto> getCertiLsit() { return certiLsit; }
    public void setCertiLsit(ArrayList<CertificateDto> certiLsit) { this.certiLsit = certiLsit; }
    public ArrayList<CertificateDto> getPhotosLsit() { return photosLsit; }
    public void setPhotosLsit(ArrayList<CertificateDto> photosLsit) { this.photosLsit = photosLsit; }
}
