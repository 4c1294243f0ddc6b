/*
 * Serves two modes chosen by an intent flag: a titled web page, or locally stored FAQ text. Each
 * mode hides the view it does not use. The fields are filled by ButterKnife.bind, so they may be
 * used only after that call in onCreate.
 */
package com.wellano.dog.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.dog.R;

import butterknife.ButterKnife;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * With extra "frequentlyBoole" true it shows extra "title" and loads extra "url"; otherwise it
 * shows the FAQ text stored under "frequently" by StartActivity.
 */
public class FrequentlyActivity extends AppCompatActivity {

    // Assigned by FrequentlyActivity_ViewBinding.
    WebView webPrivacy;
    ImageView imageBack;
    View topBar;
    SmoothRefreshLayout refreshLayout;
    TextView txtFrequently;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequently);
        // Must follow setContentView, because binding looks up views in the layout just set.
        ButterKnife.bind(this);
        // A missing flag counts as false, which selects the stored-text mode.
        if (getIntent().getBooleanExtra("frequentlyBoole", false)) {
            ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
            txtFrequently.setVisibility(View.GONE);
            webPrivacy.setWebViewClient(new WebViewClient());
            webPrivacy.loadUrl(getIntent().getStringExtra("url"));
        } else {
            webPrivacy.setVisibility(View.GONE);
            // The movement method lets the TextView scroll its own long text.
            txtFrequently.setMovementMethod(new ScrollingMovementMethod());
            txtFrequently.setText(SPUtils.getInstance().getString("frequently"));
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.imageBack) {
            finish();
        }
    }
}
