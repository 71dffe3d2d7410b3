package com.eldenex.dto;

/** A certificate or work photo: image is a URL, or a local file path before upload. */
public class CertificateDto {
    private String image = "";

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
