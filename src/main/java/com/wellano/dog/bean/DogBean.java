package com.wellano.dog.bean;

/**
 * A dog picture (drawable id) with its scene sound (raw id).
 */
public class DogBean {
    private String title;
    private int img;
    private int sound;

    public DogBean(String title, int img, int sound) {
        this.title = title;
        this.img = img;
        this.sound = sound;
    }

    public int getImg() {
        return img;
    }

    public int getSound() {
        return sound;
    }
}
