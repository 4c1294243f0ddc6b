// Stand-in for the vendor framework's sign-in screen (com.zsxf.framework.ui.LoginBaseActivity): a user name and a
// login button; the backend stand-in (POST api/login) gives a token, returned under the extra named by "resultKey".
package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText userName = new EditText(this);
        userName.setHint("用户名");
        userName.setText("user");
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login(userName.getText().toString().trim()));
        root.addView(userName);
        root.addView(login);
        setContentView(root);
    }

    private void login(String userName) {
        OkHttpUtils.post()
                .url("https://app.backend.example/api/login")
                .addParams("app_id", getIntent().getStringExtra("myAppId"))
                .addParams("user_name", userName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonObject body = new Gson().fromJson(response, JsonObject.class);
                        if (!"0".equals(body.get("code").getAsString())) {
                            Toast.makeText(LoginBaseActivity.this, body.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String token = body.getAsJsonObject("data").get("token").getAsString();
                        setResult(RESULT_OK, new Intent().putExtra(getIntent().getStringExtra("resultKey"), token));
                        finish();
                    }
                });
    }
}
