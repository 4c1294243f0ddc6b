/*
 * Shows a three-column grid of DogBean entries and plays an entry's sound when its cell is tapped.
 * A loading overlay covers the page until playback finishes. initView takes the shared
 * DogBeanUtils.dataList when its own list is empty, builds an ArtifactListDataAdapter over it, and
 * routes item clicks into playDogSound after a bounds check. getPlatformAd holds an interstitial
 * ad flow: it skips VIP users and disabled ads, asks the ad server which platform to use, and then
 * either initializes the AnyThink SDK and shows an ATInterstitial once loaded, or hands the
 * response to AdCommonUtils. When either kind of ad closes, non-VIP users can be offered a dialog
 * leading to RechargeActivity.
 */
package com.wellano.dog.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.SelectDialog;
import com.wellano.dog.R;
import com.wellano.dog.activity.RechargeActivity;
import com.wellano.dog.adapter.ArtifactListDataAdapter;
import com.wellano.dog.bean.DogBean;
import com.wellano.dog.bean.DogBeanUtils;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.config.InitAdConfig;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.AdVideoCallBackListener;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ClassFramentLeft extends Fragment implements View.OnClickListener {

    private RecyclerView artifact_rec_view;
    private ArtifactListDataAdapter artifactAdapter;

    private RelativeLayout loading_item;

    private String TAG = "ClassFramentLeft";
    private Context context;
    private Activity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class_left, null);
        context = getContext();
        activity = getActivity();
        initView(rootView);
        return rootView;
    }


    /**
     * After the first initView this field holds the DogBeanUtils.dataList reference itself, so the
     * adapter and the click handler both read that same list.
     */
    private List<DogBean> dogBeanList = new ArrayList<>();

    private void initView(View rootView) {

        loading_item = rootView.findViewById(R.id.loading_item);

        artifact_rec_view = rootView.findViewById(R.id.artifact_rec_view);
        // Only an empty list is replaced, so a filled list is kept across view re-creation. If
        // dataList is itself empty, the check simply runs again on the next initView.
        if (dogBeanList.isEmpty()) {
            dogBeanList = DogBeanUtils.dataList;
        }

        Log.d("ClassFramentLeft", "----" + System.currentTimeMillis());

        try {
            // Three cells per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                    3);
            artifactAdapter = new ArtifactListDataAdapter(getActivity(), dogBeanList);
            artifact_rec_view.setLayoutManager(gridLayoutManager);
            artifact_rec_view.setAdapter(artifactAdapter);
            // The grid neither takes focus nor takes part in nested scrolling, which leaves
            // scrolling to the layout that contains it.
            artifact_rec_view.setFocusable(false);
            artifact_rec_view.setNestedScrollingEnabled(false);
            artifactAdapter.setOnItemClickListener(position -> {
                // Rejects positions outside the list, such as -1, before indexing, so playDogSound
                // only receives valid indices.
                if (position < 0 || position >= dogBeanList.size()) {
                    return;
                }
                playDogSound(position);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 播放宠物音效
     */
    private void playDogSound(int position) {

        try {
            DogBean dogBean = dogBeanList.get(position);

            //定义多媒体对象
            MediaPlayer player = MediaPlayer.create(getContext(), dogBean.getSound());
            //开始播放音频
            player.start();

            loading_item.setVisibility(View.VISIBLE);
            // Only the completion callback hides the overlay again, and it releases the player.
            player.setOnCompletionListener(mp -> {
                Log.d("tag", "播放完毕");
                mp.release();
                loading_item.setVisibility(View.GONE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }


    /**
     * Called by the parent's notifyFrament with 0. The body is empty, so the call has no effect
     * here.
     */
    public void updateEdit(int editMode) {
    }

    /**
     * Returns before sending anything for VIP users or when InitAdConfig.isShowAd() is false.
     * Otherwise it requests an in-screen ad configuration tagged with the stored channel number
     * and parses the server's reply to choose how to show the ad.
     */
    private void getPlatformAd() {
        try {
            //是否开启vip
            if (ResponseUtils.isVipUser()) {
                return;
            }

            if (!InitAdConfig.isShowAd()) {
                return;
            }

            ReqPlatAdBean req = new ReqPlatAdBean();
            req.setAdType("inscreen");
            req.setAppId("YOUR_APP_ID");
            // Uses the channel number saved under app_channel_no, falling back to a fixed default
            // when none has been saved.
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("1.1.7");
            req.setAdsenseCode("YOUR_ADSENSE_CODE");

            RequestPlatAd.getAdsenseData(req, new StringCallback() {
                // Request failures are ignored, so no ad is shown.
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String res = ResponseBaseUtils.getRealResponse(response);

                    if (ResponseUtils.isSuccess(res)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(res, RespPlatAdBean.class);
                        if (respPlatAdBean != null) {
                            if (respPlatAdBean.getData() != null) {
                                ReqAdParamBean data = respPlatAdBean.getData();
                                // A platform value of toponad, compared ignoring case, selects the
                                // ATSDK path. Any other value, including null, goes to
                                // AdCommonUtils.sendAdRequest.
                                if (StringUtils.equalsIgnoreCase(respPlatAdBean.getData().getAdPlatform(), "toponad")) {
                                    // The SDK key is the remark when it is non-empty; otherwise
                                    // the adKey is used.
                                    ATSDK.init(activity, data.getAdAppId(),
                                            StringUtils.isEmpty(respPlatAdBean.getData().getRemark()) ? respPlatAdBean.getData().getAdKey() : respPlatAdBean.getData().getRemark());

                                    // The interstitial is kept in mInterstitialAd so its listener
                                    // can check readiness and show it. load() is called only after
                                    // the listener is attached, so the loaded callback reaches
                                    // that listener.
                                    mInterstitialAd = new ATInterstitial(activity, data.getAdCodeId());
                                    mInterstitialAd.setAdListener(new ATInterstitialListener() {
                                        @Override
                                        public void onInterstitialAdLoaded() {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdLoaded");
                                            // Shows the ad as soon as loading completes, but only
                                            // when isAdReady confirms it.
                                            if (mInterstitialAd.isAdReady()) {
                                                mInterstitialAd.show(activity);
                                            }
                                        }

                                        @Override
                                        public void onInterstitialAdLoadFail(AdError adError) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdLoadFail");
                                        }

                                        @Override
                                        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdClicked");
                                        }

                                        @Override
                                        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdShow");
                                        }

                                        @Override
                                        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdClose");

                                            // The upsell dialog appears only for non-VIP users
                                            // while InitAdConfig.isOpenFlag() is true. Its confirm
                                            // button opens RechargeActivity, and its cancel button
                                            // only dismisses the dialog.
                                            if (!ResponseUtils.isVipUser()&&InitAdConfig.isOpenFlag()) {
                                                SelectDialog.show(context, "温馨提示", "充值成为会员去广告！",
                                                        "去广告", (dialog, which) -> {
                                                            Intent intent = new Intent(context, RechargeActivity.class);
                                                            startActivity(intent);
                                                        },
                                                        "取消", (dialog, which) -> {
                                                        }).setCanCancel(true);
                                            }
                                        }

                                        @Override
                                        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdVideoStart");
                                        }

                                        @Override
                                        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdVideoEnd");
                                        }

                                        @Override
                                        public void onInterstitialAdVideoError(AdError adError) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdVideoError");
                                        }
                                    });
                                    mInterstitialAd.load();
                                } else {
                                    // Clears reqPermission on the response data before passing it
                                    // to AdCommonUtils.sendAdRequest, together with the activity.
                                    data.setReqPermission(false);
                                    AdCommonUtils.sendAdRequest(data, activity, activity, null, new AdVideoCallBackListener() {
                                        @Override
                                        public void playComplete() {
                                            Log.d(TAG, "playComplete: ");
                                        }

                                        @Override
                                        public void skipped() {
                                            Log.d(TAG, "skipped: ");
                                        }

                                        @Override
                                        public void rewardVerify(boolean rewardVerify, int code, String errorMessage) {
                                            Log.d(TAG, "rewardVerify: ");
                                        }

                                        @Override
                                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                            Log.d(TAG, "onRewardArrived: ");
                                        }

                                        @Override
                                        public void success(String message) {
                                            Log.d(TAG, "success: ");
                                            //视频播放成功的回调
                                        }

                                        @Override
                                        public void fail(String message) {
                                            Log.d(TAG, "fail: ");
                                            //视频播放失败的回调
                                        }

                                        @Override
                                        public void error(String error) {
                                            Log.d(TAG, "fail: ");
                                        }

                                        @Override
                                        public void onTimeout(String error) {
                                            Log.d(TAG, "onTimeout: ");
                                            //视频播放过程超时回调
                                        }

                                        // Uses the same upsell rule as the interstitial close
                                        // handler above.
                                        @Override
                                        public void close(String message) {
                                           //关闭
                                            if (!ResponseUtils.isVipUser()&&InitAdConfig.isOpenFlag()) {
                                                SelectDialog.show(context, "温馨提示", "充值成为会员去广告！",
                                                        "去广告", (dialog, which) -> {
                                                            Intent intent = new Intent(context, RechargeActivity.class);
                                                            startActivity(intent);
                                                        },
                                                        "取消", (dialog, which) -> {
                                                        }).setCanCancel(true);
                                            }
                                        }
                                    }, false);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building and sending the request land here. The
            // callbacks run later, outside this try.
            e.printStackTrace();
        }
    }


    /**
     * A new instance is assigned on each toponad response, replacing any earlier one. Its own
     * listener reads it to check readiness and show it.
     */
    private ATInterstitial mInterstitialAd;

}
