package com.wellano.dog.bean;

/**
 * A line of dog words with its voice clip (raw id).
 */
public class DogWordsBean {
    private String title;
    private int sound;

    public DogWordsBean(String title, int sound) {
        this.title = title;
        this.sound = sound;
    }

    public String getTitle() {
        return title;
    }

    public int getSound() {
        return sound;
    }
}
