/*
 * Builds a fixed pool of raw sound resource ids when the class loads and returns a random one on
 * each request. The pool is a public static mutable list, so changes to it affect later picks.
 */
package com.wellano.dog.bean;

import com.wellano.dog.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DogSoundUtils {
    /**
     * Holds 38 ids in order: category_1 to category_16 at indices 0 to 15, then dog1 to dog22 at
     * indices 16 to 37.
     */
    public static List<Integer> dogSoundList = new ArrayList<>();

    static {
        dogSoundList.add(R.raw.category_1);
        dogSoundList.add(R.raw.category_2);
        dogSoundList.add(R.raw.category_3);
        dogSoundList.add(R.raw.category_4);
        dogSoundList.add(R.raw.category_5);
        dogSoundList.add(R.raw.category_6);
        dogSoundList.add(R.raw.category_7);
        dogSoundList.add(R.raw.category_8);
        dogSoundList.add(R.raw.category_9);
        dogSoundList.add(R.raw.category_10);
        dogSoundList.add(R.raw.category_11);
        dogSoundList.add(R.raw.category_12);
        dogSoundList.add(R.raw.category_13);
        dogSoundList.add(R.raw.category_14);
        dogSoundList.add(R.raw.category_15);
        dogSoundList.add(R.raw.category_16);
        dogSoundList.add(R.raw.dog1);
        dogSoundList.add(R.raw.dog2);
        dogSoundList.add(R.raw.dog3);
        dogSoundList.add(R.raw.dog4);
        dogSoundList.add(R.raw.dog5);
        dogSoundList.add(R.raw.dog6);
        dogSoundList.add(R.raw.dog7);
        dogSoundList.add(R.raw.dog8);
        dogSoundList.add(R.raw.dog9);
        dogSoundList.add(R.raw.dog10);
        dogSoundList.add(R.raw.dog11);
        dogSoundList.add(R.raw.dog12);
        dogSoundList.add(R.raw.dog13);
        dogSoundList.add(R.raw.dog14);
        dogSoundList.add(R.raw.dog15);
        dogSoundList.add(R.raw.dog16);
        dogSoundList.add(R.raw.dog17);
        dogSoundList.add(R.raw.dog18);
        dogSoundList.add(R.raw.dog19);
        dogSoundList.add(R.raw.dog20);
        dogSoundList.add(R.raw.dog21);
        dogSoundList.add(R.raw.dog22);

    }

    /**
     * A fresh Random per call draws an index from 0 to size minus 1, each equally likely; with 38
     * entries index 20 returns dog5. An emptied list makes nextInt throw IllegalArgumentException.
     */
    public static Integer getDogSound() {
        Random random = new Random();
        int randomIndex = random.nextInt(dogSoundList.size());
        return dogSoundList.get(randomIndex);
    }
}
