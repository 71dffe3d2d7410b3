package com.eldenex.dto;

/** A service of the catalogue one can offer (Global.selectService); serviceCheck "1" = offered. */
public class SelectedServiceDto {
    private String serviceId = "";
    private String serviceName = "";
    private String servicePrice = "";
    private String serviceCheck = "";

    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getServicePrice() { return servicePrice; }
    public void setServicePrice(String servicePrice) { this.servicePrice = servicePrice; }
    public String getServiceCheck() { return serviceCheck; }
    public void setServiceCheck(String serviceCheck) { this.serviceCheck = serviceCheck; }
}
