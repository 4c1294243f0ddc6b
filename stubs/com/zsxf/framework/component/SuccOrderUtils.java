// Stand-in for the vendor framework's recent-orders notice (com.zsxf.framework.component.SuccOrderUtils): asks the
// backend stand-in for recent paid orders (GET api/order/succList) and shows them in the given ViewFlipper.
package com.zsxf.framework.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

import okhttp3.Call;

public class SuccOrderUtils {

    public static void getSuccOrderList(ReqOrderBean req, Context context, ViewFlipper flipper) {
        OkHttpUtils.get()
                .url("https://app.backend.example/api/order/succList")
                .addParams("app_id", req.getAppId())
                .addParams("page_index", req.getPageIndex())
                .addParams("page_size", req.getPageSize())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonObject body = new Gson().fromJson(response, JsonObject.class);
                        if (body == null || !"0".equals(body.get("code").getAsString()) || !body.has("data")) {
                            return;
                        }
                        for (JsonElement e : body.getAsJsonArray("data")) {
                            JsonObject order = e.getAsJsonObject();
                            TextView text = new TextView(context);
                            text.setSingleLine(true);
                            text.setText(order.get("userName").getAsString() + " 开通了 " + order.get("productName").getAsString());
                            flipper.addView(text);
                        }
                        if (flipper.getChildCount() > 0) {
                            flipper.setVisibility(View.VISIBLE);
                            flipper.startFlipping();
                        }
                    }
                });
    }
}
