/*
 * Holds everything a provider detail page can show. This includes identity and contact data,
 * personal data and rating, and several free texts: about, certificate note, experience, current
 * and previous workplace, cancelling policy and acceptance. It also holds the service level,
 * image, address and coordinates, two strings named certificate_url and workImage_url, and six
 * lists. String fields start as "" and lists start as empty ArrayLists. The getters return the
 * stored objects, not copies. Nothing here parses numbers or ties one list to another.
 */
package com.eldenex.dto;

import java.util.ArrayList;

/** Full profile of one provider (Global.serivceProviderList). */
public class ProviderDetailDto {
    private String userid = "";
    private String user_type = "";
    private String full_name = "";
    private String email = "";
    private String mobileNumber = "";
    private String gender = "";
    private String age = "";
    /**
     * Text, not a number; each ReviewDTO in reviewList carries its own separate rating string.
     */
    private String rating = "";
    private String about = "";
    private String about_certificate = "";
    private String experience = "";
    private String current_workplace = "";
    private String previous_workplace = "";
    private String canceling_policy = "";
    /**
     * Kept as free text, like canceling_policy; nothing converts it.
     */
    private String acceptance = "";
    private String complete_serviceLevel = "";
    private String user_image = "";
    private String providerAddress = "";
    /**
     * Coordinates are strings, so a map or distance calculation has to parse them elsewhere.
     */
    private String provider_lat = "";
    private String provider_lng = "";
    /**
     * Stored apart from the certificate list; setting one does not change the other.
     */
    private String certificate_url = "";
    private String workImage_url = "";
    /**
     * ServiceDto entries; the getter shares this list with the caller.
     */
    private ArrayList<ServiceDto> service_Offered = new ArrayList<>();
    private ArrayList<ReviewDTO> reviewList = new ArrayList<>();
    /**
     * Plain strings here, unlike ProfileDto, whose certificates are CertificateDto objects.
     */
    private ArrayList<String> certificate = new ArrayList<>();
    /**
     * Kept beside certificate as an independent list; any pairing of entries by index must be kept
     * by whatever fills both.
     */
    private ArrayList<String> cewrtificatestatus = new ArrayList<>();
    private ArrayList<String> work_Performed = new ArrayList<>();
    /**
     * Another independent list; no code here aligns its entries with work_Performed or
     * certificate.
     */
    private ArrayList<String> image_type = new ArrayList<>();

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUser_type() { return user_type; }
    public void setUser_type(String user_type) { this.user_type = user_type; }
    public String getFull_name() { return full_name; }
    public void setFull_name(String full_name) { this.full_name = full_name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getAbout() { return about; }
    public void setAbout(String about) { this.about = about; }
    public String getAbout_certificate() { return about_certificate; }
    public void setAbout_certificate(String about_certificate) { this.about_certificate = about_certificate; }
    public String getExperience() { return experience; }
    public void setExperience(String experience) { this.experience = experience; }
    public String getCurrent_workplace() { return current_workplace; }
    public void setCurrent_workplace(String current_workplace) { this.current_workplace = current_workplace; }
    public String getPrevious_workplace() { return previous_workplace; }
    public void setPrevious_workplace(String previous_workplace) { this.previous_workplace = previous_workplace; }
    public String getCanceling_policy() { return canceling_policy; }
    public void setCanceling_policy(String canceling_policy) { this.canceling_policy = canceling_policy; }
    public String getAcceptance() { return acceptance; }
    public void setAcceptance(String acceptance) { this.acceptance = acceptance; }
    public String getComplete_serviceLevel() { return complete_serviceLevel; }
    public void setComplete_serviceLevel(String complete_serviceLevel) { this.complete_serviceLevel = complete_serviceLevel; }
    public String getUser_image() { return user_image; }
    public void setUser_image(String user_image) { this.user_image = user_image; }
    public String getProviderAddress() { return providerAddress; }
    public void setProviderAddress(String providerAddress) { this.providerAddress = providerAddress; }
    public String getProvider_lat() { return provider_lat; }
    public void setProvider_lat(String provider_lat) { this.provider_lat = provider_lat; }
    public String getProvider_lng() { return provider_lng; }
    public void setProvider_lng(String provider_lng) { this.provider_lng = provider_lng; }
    public String getCertificate_url() { return certificate_url; }
    public void setCertificate_url(String certificate_url) { this.certificate_url = certificate_url; }
    public String getWorkImage_url() { return workImage_url; }
    public void setWorkImage_url(String workImage_url) { this.workImage_url = workImage_url; }
    public ArrayList<ServiceDto> getService_Offered() { return service_Offered; }
    /**
     * Swaps in the caller's list by reference, so later changes made through either variable are
     * shared.
     */
    public void setService_Offered(ArrayList<ServiceDto> service_Offered) { this.service_Offered = service_Offered; }
    public ArrayList<ReviewDTO> getReviewList() { return reviewList; }
    public void setReviewList(ArrayList<ReviewDTO> reviewList) { this.reviewList = reviewList; }
    public ArrayList<String> getCertificate() { return certificate; }
    public void setCertificate(ArrayList<String> certificate) { this.certificate = certificate; }
    public ArrayList<String> getCewrtificatestatus() { return cewrtificatestatus; }
    public void setCewrtificatestatus(ArrayList<String> cewrtificatestatus) { this.cewrtificatestatus = cewrtificatestatus; }
    public ArrayList<String> getWork_Performed() { return work_Performed; }
    public void setWork_Performed(ArrayList<String> work_Performed) { this.work_Performed = work_Performed; }
    public ArrayList<String> getImage_type() { return image_type; }
    public void setImage_type(ArrayList<String> image_type) { this.image_type = image_type; }
}
