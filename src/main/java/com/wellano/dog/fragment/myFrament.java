/*
 * Shows the login and VIP state stored through ResponseUtils and sends taps to login, recharge,
 * settings or the FAQ. onResume redraws everything from storage, so nothing here caches user data.
 * Login runs in a chain: authLogin starts the login screen, onActivityResult saves the returned
 * token, getUserInfo fetches and stores the profile and redraws, and only then getCubeData stores
 * the remaining "cube" count and its function id. A failed profile request logs the user out
 * again.
 */
package com.wellano.dog.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.wellano.dog.R;
import com.wellano.dog.activity.FrequentlyActivity;
import com.wellano.dog.activity.RechargeActivity;
import com.wellano.dog.activity.SetActivity;
import com.wellano.dog.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.ui.LoginBaseActivity;

import okhttp3.Call;

/**
 * 我的: user header (login when logged out) and the entries to recharge, settings and the FAQ.
 */
public class myFrament extends Fragment implements View.OnClickListener {

    private String TAG = "myFrament";
    private ImageView my_user_head;
    private TextView my_user_name, my_vip_desc, my_frequently;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, null);
        my_user_head = view.findViewById(R.id.my_user_head);
        my_user_name = view.findViewById(R.id.my_user_name);
        my_vip_desc = view.findViewById(R.id.my_vip_desc);
        my_frequently = view.findViewById(R.id.my_frequently);
        // The whole user row is the login target; once logged in, onClick ignores taps on it.
        view.findViewById(R.id.my_user_line).setOnClickListener(this);
        view.findViewById(R.id.my_recharge).setOnClickListener(this);
        view.findViewById(R.id.my_set).setOnClickListener(this);
        my_frequently.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The FAQ entry follows the switch convention of the other config keys: "0" is on.
        my_frequently.setVisibility("0".equals(SPUtils.getInstance().getString("app.frequently.switch")) ? View.VISIBLE : View.GONE);
        // Redrawing here shows user data that changed while the fragment was hidden, e.g. a logout
        // leaves "点击登录" on return.
        updateUserView();
    }

    private void updateUserView() {
        // Answers can arrive after the fragment has left its activity.
        if (!isAdded()) {
            return;
        }
        if (ResponseUtils.isLogin()) {
            my_user_name.setText(ResponseUtils.getUserName());
            if (ResponseUtils.isVipUser()) {
                // isVipUser needs type "1" and an expiry still ahead. The days are floored, so an
                // expiry 2.5 days away shows 还剩2天.
                my_vip_desc.setText(String.format("会员到期时间还剩%s天", ResponseUtils.getExpiresDateDays()));
            } else {
                my_vip_desc.setText("未开通会员");
            }
            if (!StringUtils.isEmpty(ResponseUtils.getUserAvatar())) {
                Glide.with(getActivity()).load(ResponseUtils.getUserAvatar()).fitCenter().into(my_user_head);
                // The return skips the default avatar below, so the default is loaded both when
                // logged out and when logged in with no stored avatar.
                return;
            }
        } else {
            my_user_name.setText("点击登录");
            my_vip_desc.setText("登录后可开通会员");
        }
        Glide.with(getActivity()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_user_line:
                if (!ResponseUtils.isLogin()) {
                    authLogin();
                }
                break;
            case R.id.my_recharge:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.my_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.my_frequently:
                startActivity(new Intent(getActivity(), FrequentlyActivity.class).putExtra("frequentlyBoole", false));
                break;
        }
    }

    /**
     * Same extras as RechargeActivity.authLogin. The token comes back under "resultKey".
     */
    public void authLogin() {
        Intent intent = new Intent(getActivity(), LoginBaseActivity.class);
        intent.putExtra("myAppId", "sound_dog");
        // Must match the 2457 checked in onActivityResult; changing one without the other drops
        // the login result.
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("appVersion", "1.1.7");
        // Falls back to "huawei" when InitUmConfig found no channel to store.
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "huawei"));
        intent.putExtra("platform", "android");
        startActivityForResult(intent, 2457);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only a non-empty token under "resultKey" counts as a login,
        // and a closed login screen with no data does nothing.
        if (requestCode == 2457 && data != null) {
            String resultKey = data.getStringExtra("resultKey");
            if (!StringUtils.isEmpty(resultKey)) {
                ResponseUtils.setUserToken(resultKey);
                // The token is saved first because getUserInfo and getCubeData read it back from
                // storage rather than taking it as an argument.
                getUserInfo();
            }
        }
    }

    private void getUserInfo() {
        ReqUser reqUser = new ReqUser();
        reqUser.setToken(ResponseUtils.getUserToken());
        reqUser.setAppId("sound_dog");
        RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error clears the token just saved, so the user ends up logged out and
                // the view shows the login prompt.
                ResponseUtils.loginOut();
                updateUserView();
            }

            @Override
            public void onResponse(String response, int id) {
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                // A non-success answer keeps the new token, so the view still shows the user as
                // logged in, with the stored name, type and expiry left as they were.
                if (ResponseUtils.isSuccess(realResponse)) {
                    RespUserInfoBean.UserInfo data = new Gson().fromJson(realResponse, RespUserInfoBean.class).getData();
                    ResponseUtils.setUserName(data.getUserName());
                    ResponseUtils.setUserAvatar(data.getAvatar());
                    ResponseUtils.setUserType(data.getUserType());
                    ResponseUtils.setExpiresDate(data.getEndDate());
                    // Runs only after the profile fields are stored, so the remaining-count
                    // request is never sent for a failed profile.
                    getCubeData();
                }
                // Redraws after both success and failure answers, not only after a stored profile.
                updateUserView();
            }
        });
    }

    private void getCubeData() {
        ReqUserFuction req = new ReqUserFuction();
        req.setAppId("sound_dog");
        req.setToken(ResponseUtils.getUserToken());
        req.setProductCode("cube");
        RequestUserFuction.getUserFunction(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG, "TAG 网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                if (ResponseUtils.isSuccess(realResponse)) {
                    RespReqUserFuctionBean res = new Gson().fromJson(realResponse, RespReqUserFuctionBean.class);
                    // Remaining uses are the maximum minus those used, e.g. 10 and 3 store 7. Both
                    // values are stored as long, so readers must use getLong.
                    long cube = res.getData().getMaxNum() - res.getData().getUseNum();
                    long funcId = res.getData().getId();
                    SPUtils.getInstance().put("cube", cube);
                    SPUtils.getInstance().put("funcId", funcId);
                } else {
                    // A non-success answer resets both to 0; a network error leaves whatever was
                    // stored before.
                    SPUtils.getInstance().put("cube", 0L);
                    SPUtils.getInstance().put("funcId", 0L);
                }
            }
        });
    }
}
