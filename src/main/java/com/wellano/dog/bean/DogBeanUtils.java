/*
 * Holds one shared list of fifteen DogBean entries, built once when the class is first loaded and
 * never rebuilt. The list is public and mutable, so every reader sees the same instance and any
 * change to it.
 */
package com.wellano.dog.bean;

import com.wellano.dog.R;

import java.util.ArrayList;
import java.util.List;

public class DogBeanUtils {
    /**
     * Index i pairs drawable dog(i+1) with scene_(i+1), for example index 0 with dog1 and scene_1,
     * index 14 with dog15 and scene_15; every entry gets an empty string.
     */
    public static List<DogBean> dataList = new ArrayList<>();

    static {
        dataList.add(new DogBean("", R.drawable.dog1, R.raw.scene_1));
        dataList.add(new DogBean("", R.drawable.dog2, R.raw.scene_2));
        dataList.add(new DogBean("", R.drawable.dog3, R.raw.scene_3));
        dataList.add(new DogBean("", R.drawable.dog4, R.raw.scene_4));
        dataList.add(new DogBean("", R.drawable.dog5, R.raw.scene_5));
        dataList.add(new DogBean("", R.drawable.dog6, R.raw.scene_6));
        dataList.add(new DogBean("", R.drawable.dog7, R.raw.scene_7));
        dataList.add(new DogBean("", R.drawable.dog8, R.raw.scene_8));
        dataList.add(new DogBean("", R.drawable.dog9, R.raw.scene_9));
        dataList.add(new DogBean("", R.drawable.dog10, R.raw.scene_10));
        dataList.add(new DogBean("", R.drawable.dog11, R.raw.scene_11));
        dataList.add(new DogBean("", R.drawable.dog12, R.raw.scene_12));
        dataList.add(new DogBean("", R.drawable.dog13, R.raw.scene_13));
        dataList.add(new DogBean("", R.drawable.dog14, R.raw.scene_14));
        dataList.add(new DogBean("", R.drawable.dog15, R.raw.scene_15));
    }
}
