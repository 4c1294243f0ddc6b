/*
 * Settings screen. initView wires the rows to the shared onClick dispatcher and shows the
 * account-cancel and sign-out rows only while ResponseUtils reports a login. It also shows two
 * stored values: the recommend switch, and the filing label read from SPUtils key
 * app.filing.switch, which StartActivity's startup config fetch saves. Cancelling the account
 * (logOff) asks the server first and clears the local session only on a success reply. Signing out
 * (loginOut) clears the session locally at once and closes the screen. Both paths set the
 * user-data-update flag to "1" and revoke the WEIXIN authorization through UMShareAPI.
 */
package com.wellano.dog.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.v2.SelectDialog;
import com.wellano.dog.R;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.config.InitAdConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * Acts as its own click listener, so most rows share one switch in onClick; the recommend switch
 * and the filing label use their own anonymous listeners.
 */
public class SetActivity extends AppCompatActivity implements View.OnClickListener {

    private PromptDialog promptDialog;
    /**
     * Kept as fields because logOff's network callback and loginOut hide these rows after the
     * session ends, without rebuilding the screen.
     */
    private LinearLayout remove_container, login_out_container;
    private TextView unregistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.touming)
                .autoDarkModeEnable(true).init();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        promptDialog = new PromptDialog(this);
        setContentView(R.layout.activity_set_main);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.comment_container).setOnClickListener(this);
        findViewById(R.id.clear_cache_container).setOnClickListener(this);
        remove_container = findViewById(R.id.remove_container);
        remove_container.setOnClickListener(this);
        login_out_container = findViewById(R.id.login_out_container);
        login_out_container.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.version_txt)).setText("1.1.7");
        findViewById(R.id.ll_zc).setOnClickListener(this);
        findViewById(R.id.ll_xy).setOnClickListener(this);
        // Visibility is set once from the login state when the screen is created; after that, only
        // logOff and loginOut change it, by hiding both rows.
        if (ResponseUtils.isLogin()) {
            remove_container.setVisibility(View.VISIBLE);
            login_out_container.setVisibility(View.VISIBLE);
        } else {
            remove_container.setVisibility(View.GONE);
            login_out_container.setVisibility(View.GONE);
        }
        // The initial state mirrors InitAdConfig.isOpenRecommendFlag, but a tap writes the new
        // state straight to SPUtils rather than through InitAdConfig.
        SwitchCompat switcher = findViewById(R.id.switcher);
        if (InitAdConfig.isOpenRecommendFlag()) {
            switcher.setChecked(true);
        } else {
            switcher.setChecked(false);
        }
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the toggled state when this listener runs. Turning
                // the switch on stores "0", and turning it off stores "1".
                if (switcher.isChecked()) {

                    SPUtils.getInstance().put("app.recommend.switch", "0");
                } else {
                    SPUtils.getInstance().put("app.recommend.switch", "1");
                }
            }
        });
        unregistered = findViewById(R.id.Unregistered);
        // Falls back to the built-in label when the key is missing or empty, for example before
        // StartActivity's startup fetch has saved a value.
        String filing = SPUtils.getInstance().getString("app.filing.switch");
        if (!StringUtils.isEmpty(filing)) {
            unregistered.setText(filing);
        } else {
            unregistered.setText("未备案");
        }
        // Opens a fixed URI with ACTION_VIEW, leaving it to whichever app handles web links; the
        // label's text does not change the target.
        unregistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every case ends in break except ll_zc, which falls into default
        // and stops there with no further effect.
        switch (v.getId()) {
            case R.id.clear_cache_container:
                clearCache();
                break;
            case R.id.comment_container:
                toComment();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.remove_container:
                // Still checks the login even though the row is hidden when logged out. The cancel
                // button's handler is empty, and setCanCancel(true) lets the user dismiss the
                // dialog without choosing.
                if (ResponseUtils.isLogin()) {
                    SelectDialog.show(this, "温馨提示", "您确定要注销吗？", "确定", (dialog, which) -> logOff(), "取消", (dialog, which) -> {

                    }).setCanCancel(true);
                }
                break;
            case R.id.login_out_container:
                logOut();//登出App(第三方包)清除授权
                break;
            // Both policy rows open CommentActivity and pass a title plus a config keyword as
            // extras.
            case R.id.ll_xy:
                startActivity(new Intent(SetActivity.this, CommentActivity.class).putExtra("title", "用户协议").putExtra("keyword", "app.protocol.url"));
                break;
            case R.id.ll_zc:
                startActivity(new Intent(SetActivity.this, CommentActivity.class).putExtra("title", "隐私政策").putExtra("keyword", "app.privacy.url"));
            default:
                break;
        }
    }

    //注销用户
    public void logOff() {
        // Sends the stored token with the fixed app id to the account-cancellation request. The
        // try only covers building and sending the request; failures reported later arrive in
        // onError instead.
        try {
            ReqUser reqUser = new ReqUser();
            reqUser.setToken(ResponseUtils.getUserToken());
            reqUser.setAppId("sound_dog");
            RequestGetUserInfo.userLogOff(reqUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(SetActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                }

                // The session is cleared only once the server has removed the account.
                @Override
                public void onResponse(String response, int id) {
                    // getRealResponse unwraps the raw body before isSuccess checks it. Any
                    // non-success reply shows the failure toast and leaves the session and rows
                    // untouched.
                    if (!ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                        Toast.makeText(SetActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ResponseUtils.loginOut();
                    ResponseUtils.setUserDataUpdate("1");
                    // Unlike loginOut, the screen stays open after cancellation; only the two
                    // account rows are hidden.
                    remove_container.setVisibility(View.GONE);
                    login_out_container.setVisibility(View.GONE);
                    //清除微信授权
                    UMShareAPI.get(SetActivity.this).deleteOauth(SetActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation only when signed in; otherwise the tap has no effect.
     */
    public void logOut() {
        if (ResponseUtils.isLogin()) {
            tipLoginOut("您确定要退出吗？");
        }
    }

    /**
     * Shows a confirmation dialog with the given message; only the confirm button leads to
     * loginOut, and cancel does nothing.
     */
    private void tipLoginOut(String msg) {
        SelectDialog.show(this, "温馨提示", msg, "确定", (dialog, which) -> loginOut(), "取消", (dialog, which) -> {

        }).setCanCancel(true);
    }

    /**
     * Clears the local session without a server call, hides the account rows and finishes the
     * activity. The WEIXIN revocation runs asynchronously with empty callbacks, so finish() does
     * not wait for it, and its outcome does not affect the local sign-out.
     */
    public void loginOut() {
        remove_container.setVisibility(View.GONE);
        login_out_container.setVisibility(View.GONE);
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        //清除微信授权
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
        finish();
    }


    /**
     * Posts a toast 2000 ms later on a Handler bound to the calling thread's Looper; no other work
     * is done here.
     */
    public void clearCache() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(SetActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
            }
        }, 2000);
    }

    /**
     * Branches on InitAdConfig.isOpenFlag. When true, a dialog offers either the evaluate dialog
     * or the feedback screen; when false, it goes straight to FeedBackActivity.
     */
    public void toComment() {
        // 调评分
        if (InitAdConfig.isOpenFlag()) {
            SelectDialog.show(this, "温馨提示", "动动手给应用打个分吧！", "立即评价", (dialog, which) -> EvaluateDialogUtil.showEvaluateDialog(this, null), "我要吐槽", (dialog, which) -> startActivity(new Intent(SetActivity.this, FeedBackActivity.class))).setCanCancel(true);

        } else {
            startActivity(new Intent(SetActivity.this, FeedBackActivity.class));
        }
    }
}
