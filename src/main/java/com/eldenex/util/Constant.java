package com.eldenex.util;

import android.widget.ListView;

/**
 * Shared static state. The screens set these fields before a web service call;
 * WebserviceHelper sends every public static String/boolean/int field as a form field
 * and writes back the fields named in the reply's "constant" object.
 */
public class Constant {

    // Server addresses (settings; tests and the start command call setServer).
    public static String BASE_URL = "http://localhost:8080/";
    public static String FIREBASE_URL = BASE_URL + "firebase/";
    public static String BOOK_SERVICE_PRICE_URL = BASE_URL + "action/45";

    /** Points the app at a server; BOOK_SERVICE_PRICE_URL is action 45 (JSON body of order prices). */
    public static void setServer(String baseUrl) {
        BASE_URL = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        FIREBASE_URL = BASE_URL + "firebase/";
        BOOK_SERVICE_PRICE_URL = BASE_URL + "action/45";
    }

    // User and account
    public static String USER_ID = "", USER_TYPE = "", EMAIL = "", PASSWORD = "", OLDPASSWORD = "", TOKEN = "";
    public static String FIRST_NAME = "", LAST_NAME = "", DOB = "", ADDRESS = "", MOBILE_NO = "", GENDER = "";
    public static String YOUR_SELF = "", ABOUT = "", IMAGE = "", IMAGEFLAGE = "", INSTAIMAGESTRING = "";
    public static String FORGOT_ID = "", TAG = "", SWITCH_USER_TYPE = "", STAFF_FLAGE = "", COMPANY_ID = "";
    public static String LATITUDE = "", LONGITUDE = "", PROVIDER_LATITUDE = "", PROVIDER_LONGITUDE = "", REGIONADDRESS = "";
    public static String EXPERIENCE = "", PREVIOUSWORKPLACE = "", CURRENT_WORKPLACE = "", ISSMS = "", ISEMAIL = "";
    public static String BANKNAME = "", ACOUNTNO = "", CLEARINGNO = "", CHATWITHUSERNAME = "";

    // Orders, booking and payment
    public static String ORDER_ID = "", ACCEPTSTATUS = "", CUSTOME_ID = "", PROVIDER_ID = "", COMPANY_NAME = "", POSITION = "";
    public static String SELECTDATE = "", SERVICEDATE = "", TIME = "", DATE = "", START_TIME = "", END_TIME = "", UPDATE_TIME = "";
    public static String STATUS = "", CALENDER_ID = "", CANCEL_POLICY = "", TOTALAMOUNT = "", TOTALCOST = "", PROMOCODE = "";
    public static String ORDER_ACCEPTANCE = "", ADDRESS_ACCEPTANCE = "", BOOKING_TYPE = "", TRANSATION_STATUS = "";
    public static String DISCOUNT = "", DISCOUNT_ID = "", TYPE = "";
    public static String REVIEW_TYPE = "", REVIEW_COMMENTS = "", REVIEW_RATING = "";
    public static String HIGH = "", LOW = "", FIXED = "", HOURLY = "";

    // Screen flags
    public static boolean FREELANCER_BOOKED_FLAGE, SERVICE_FLAGE, COMPANY_BOOK, FLAGE, ORDER_STATUS, PROVIDER_DETAIL_FLAGE;
    public static boolean PROFILESETTIG_FLAG, DELETEFLAG, FREELANCER_FLAGE, CUSTOMER_COME, PROVIDER_ADD_CHECK, MAPFLAGE;
    public static boolean FREELANCER, COMAPNY, MEMBER, RATINGONE, RATINGTWO, RATINGTHREE, RATINGFOUR, RATINGFIVE, EXPE, NEW, REFINE;
    public static boolean ADDRESS_FLAG, ADDRESS_FLAGE, PROVIDE_FLAGE, FREELANCERCALENDER_FLAGE, WORKFLAGE;
    public static int tagPosition;

    public static boolean emailValidation(String email) {
        return email != null && email.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Utility.setListViewHeightBasedOnChildren(listView);
    }
    public static String SEARCH_SERVICE_ID = "";
    public static String SERVICE_ID = "";
    public static String REG_NO = "";
}
