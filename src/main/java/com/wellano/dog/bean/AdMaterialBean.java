package com.wellano.dog.bean;

/**
 * One ad material (banner image or article). duration carries the package name of the app that
 * should open the link.
 */
public class AdMaterialBean {
    private String coverImage;
    private String title;
    private String materialDesc;
    private String link;
    private String duration;

    public String getCoverImage() {
        return coverImage;
    }

    public String getTitle() {
        return title;
    }

    public String getMaterialDesc() {
        return materialDesc;
    }

    public String getLink() {
        return link;
    }

    public String getDuration() {
        return duration;
    }
}
