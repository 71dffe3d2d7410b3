package com.eldenex.util;

import com.eldenex.dto.BankDto;
import com.eldenex.dto.CalenderTimeDto;
import com.eldenex.dto.CertificateDto;
import com.eldenex.dto.ChatDTO;
import com.eldenex.dto.CompanyOrderDTO;
import com.eldenex.dto.DiscountDTO;
import com.eldenex.dto.ForgotDto;
import com.eldenex.dto.GeoGraphDto;
import com.eldenex.dto.GoProfileDto;
import com.eldenex.dto.MemberDto;
import com.eldenex.dto.OrderDto;
import com.eldenex.dto.ProfileDto;
import com.eldenex.dto.ProviderDetailDto;
import com.eldenex.dto.ReviewDTO;
import com.eldenex.dto.SelectedServiceDto;
import com.eldenex.dto.ServiceDto;
import com.eldenex.dto.ServiceListDTO;
import com.eldenex.dto.UserDto;

import java.util.ArrayList;

/** Shared lists. WebserviceHelper refills a list when a reply's "global" object names it. */
public class Global {
    public static ArrayList<ProfileDto> profileList = new ArrayList<>();
    public static ArrayList<UserDto> userlist = new ArrayList<>();
    public static ArrayList<ForgotDto> forgotlist = new ArrayList<>();
    public static ArrayList<ProviderDetailDto> serivceProviderList = new ArrayList<>();
    public static ArrayList<ServiceListDTO> providerServiceList = new ArrayList<>();
    public static ArrayList<ServiceListDTO> ProviderList = new ArrayList<>();
    public static ArrayList<OrderDto> reqestServiceList = new ArrayList<>();
    public static ArrayList<OrderDto> freelancer_orderList = new ArrayList<>();
    public static ArrayList<OrderDto> freelancer_calenderList = new ArrayList<>();
    public static ArrayList<OrderDto> customer_orderList = new ArrayList<>();
    public static ArrayList<OrderDto> freelancer_hostoryList = new ArrayList<>();
    public static ArrayList<OrderDto> customer_hostoryList = new ArrayList<>();
    public static ArrayList<CompanyOrderDTO> company_orderList = new ArrayList<>();
    public static ArrayList<CompanyOrderDTO> company_bookingList = new ArrayList<>();
    public static ArrayList<MemberDto> memberList = new ArrayList<>();
    public static ArrayList<ReviewDTO> reviewList = new ArrayList<>();
    public static ArrayList<ChatDTO> chatList = new ArrayList<>();
    public static ArrayList<CalenderTimeDto> calenderTimeDtos = new ArrayList<>();
    public static ArrayList<SelectedServiceDto> selectService = new ArrayList<>();
    public static ArrayList<GeoGraphDto> geographList = new ArrayList<>();
    public static ArrayList<GoProfileDto> goprofileList = new ArrayList<>();
    public static ArrayList<BankDto> banklist = new ArrayList<>();
    public static ArrayList<DiscountDTO> DiscountList = new ArrayList<>();
    public static ArrayList<CertificateDto> updatePic = new ArrayList<>();
    public static ArrayList<CertificateDto> updateCeficate = new ArrayList<>();
    public static ArrayList<ServiceDto> list = new ArrayList<>();
    public static ArrayList<ServiceDto> allupdteservcie = new ArrayList<>();
    public static ArrayList<String> totalList = new ArrayList<>();
    public static ArrayList<String> cardnumverlist = new ArrayList<>();
    public static ArrayList<String> certificateList = new ArrayList<>();
    public static ArrayList<String> selectedinstaImage = new ArrayList<>();
}
