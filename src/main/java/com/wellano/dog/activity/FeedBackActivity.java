/*
 * Runs two backend calls through RequestFeedBack: one that adds an opinion and one that fetches
 * earlier feedback. getList runs once from onCreate and again after each successful submit, so a
 * new entry shows up without leaving the screen. The list it loads replaces the adapter's data
 * through updateData. Errors either show a toast (submit) or are only logged (list), and neither
 * clears the shown list.
 */
package com.wellano.dog.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellano.dog.R;
import com.wellano.dog.adapter.FeedBackListAdapter;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.request.RequestFeedBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Sends an opinion (and an optional phone number) and lists the feedback sent before.
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FeedBackActivity";
    private EditText et_opinion, et_phone;
    private FeedBackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        et_opinion = findViewById(R.id.et_opinion);
        et_phone = findViewById(R.id.et_phone);
        RecyclerView recView = findViewById(R.id.feedback_rec_view);
        recView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list and is filled only when getList answers.
        adapter = new FeedBackListAdapter(this, new ArrayList<>());
        recView.setAdapter(adapter);
        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // The opinion is trimmed, so input made only of spaces is rejected before any request is
        // sent.
        String opinion = et_opinion.getText().toString().trim();
        if (StringUtils.isEmpty(opinion)) {
            Toast.makeText(this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone number is optional and is sent trimmed, possibly as an empty string.
        RequestFeedBack.add(opinion, et_phone.getText().toString().trim(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(FeedBackActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                    Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // Only the opinion is cleared, so the phone number stays filled in for the
                    // next submission.
                    et_opinion.setText("");
                    getList();
                } else {
                    Toast.makeText(FeedBackActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getList() {
        RequestFeedBack.getList(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load leaves the list showing whatever it held before.
                Log.e(TAG, "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                if (ResponseUtils.isSuccess(realResponse)) {
                    Gson gson = new Gson();
                    // The body is parsed twice: first as an object, then its "data" member as a
                    // list. If "data" is absent, Gson gets a null element and returns null, which
                    // the following check skips.
                    List<FeedBackBean> list = gson.fromJson(gson.fromJson(realResponse, JsonObject.class).get("data"),
                            new TypeToken<List<FeedBackBean>>() {
                            }.getType());
                    if (list != null) {
                        adapter.updateData(list);
                    }
                }
            }
        });
    }
}
