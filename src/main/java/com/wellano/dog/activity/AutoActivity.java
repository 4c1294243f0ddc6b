package com.wellano.dog.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.wellano.dog.R;

/**
 * The auto-renewal agreement as local text, shown when no agreement URL is configured.
 */
public class AutoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
