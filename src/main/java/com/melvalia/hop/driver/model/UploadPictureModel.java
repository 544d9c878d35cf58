/*
 * Pairs an id with an image already encoded as a Base64 string. The constructor stores both as
 * given, and nothing here encodes or checks them.
 */
package com.melvalia.hop.driver.model;

public class UploadPictureModel {

    public UploadPictureModel(String Id, String base64Image){
        this.Id = Id;
        this.Base64Image = base64Image;
    }

    public String getBase64Image() {
        return Base64Image;
    }

    public String getId() {
        return Id;
    }

    public void setBase64Image(String base64Image) {
        Base64Image = base64Image;
    }

    public void setId(String id) {
        Id = id;
    }

    private String Id;
    private String Base64Image;
}
