/*
 * Opens a web page whose address comes from the backend rather than from the caller. onCreate
 * fills the title and starts a config request through RequestConfig. The asynchronous callback
 * then unwraps the response, checks success, parses a ConfigBean and loads the first entry's value
 * into the web view. Until that answer arrives the page stays blank. A failed request or an empty
 * config list also leaves it blank.
 */
package com.wellano.dog.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.wellano.dog.R;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.request.RequestConfig;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;

import okhttp3.Call;

/**
 * Agreement page: extra "title" is shown, extra "keyword" names the backend config entry whose
 * value is the URL loaded in the web view.
 */
public class CommentActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "CommentActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        // The request runs asynchronously, so the web view must be assigned before this call.
        RequestConfig.getData(getIntent().getStringExtra("keyword"), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged, and the user sees an empty page.
                Log.e(TAG, "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                if (ResponseUtils.isSuccess(realResponse)) {
                    ConfigBean configBean = new Gson().fromJson(realResponse, ConfigBean.class);
                    // Only the first config entry is used. A null body, null data or empty list
                    // loads nothing.
                    if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                        webView.loadUrl(configBean.getData().get(0).getConfigValue());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
