// Stand-in for the vendor framework's update check (com.zsxf.framework.util.UpdateChecker): asks the backend
// stand-in for the latest version (GET api/version/latest) and shows a notice only when it is newer than the app's.
package com.zsxf.framework.util;

import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVersion;

import okhttp3.Call;

public class UpdateChecker {

    private final Context context;
    private final ReqVersion req;

    private UpdateChecker(Context context, ReqVersion req) {
        this.context = context;
        this.req = req;
    }

    public static UpdateChecker getInstance(Context context, ReqVersion req) {
        return new UpdateChecker(context, req);
    }

    public void checkForUpdates() {
        OkHttpUtils.get()
                .url("https://app.backend.example/api/version/latest")
                .addParams("app_id", req.getAppId())
                .addParams("app_code", req.getAppCode())
                .addParams("channel_number", req.getChannelNumber())
                .addParams("package_name", req.getPackageName())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonObject body = new Gson().fromJson(response, JsonObject.class);
                        if (!"0".equals(body.get("code").getAsString()) || !body.has("data")) {
                            return;
                        }
                        JsonObject latest = body.getAsJsonObject("data");
                        String latestCode = latest.get("appCode").getAsString();
                        if (compare(latestCode, req.getAppCode()) > 0) {
                            new AlertDialog.Builder(context)
                                    .setTitle("发现新版本 " + latestCode)
                                    .setMessage(latest.get("content").getAsString())
                                    .setPositiveButton("知道了", null)
                                    .show();
                        }
                    }
                });
    }

    /** Compares dotted versions part by part as numbers ("1.1.10" > "1.1.7"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
