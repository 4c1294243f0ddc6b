/*
 * Shows a three-column grid of dog entries from DogBeanUtils.dataList and plays the tapped entry's
 * sound, keeping a loading view visible until playback completes. A top banner is then set up
 * empty and filled later by setBannerList's network callback, but only when
 * InitAdConfig.isTaobaoFlag() holds; that callback replaces bannerTopList, which the banner click
 * handler indexes. getPlatformAd asks for an interstitial ad configuration and either loads it
 * through ATSDK and ATInterstitial or hands it to AdCommonUtils, depending on the returned
 * platform name. After either kind of ad closes, a user who is not VIP may be offered a recharge
 * dialog. The context and activity captured in onCreateView are shared by all these later
 * callbacks.
 */
package com.wellano.dog.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.wellano.dog.base.UmUtils;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.AdBean;
import com.wellano.dog.bean.AdMaterialBean;
import com.wellano.dog.bean.DogBean;
import com.wellano.dog.bean.DogBeanUtils;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.bean.req.ReqGetAdListBean;
import com.wellano.dog.bean.resp.RespAdBean;
import com.wellano.dog.config.InitAdConfig;
import com.wellano.dog.constants.ConfigKey;
import com.wellano.dog.request.RequestGetAdList;
import com.wellano.dog.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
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

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class ArtifactFrament extends Fragment implements View.OnClickListener {
    private RecyclerView artifact_rec_view;
    /**
     * Set in onCreateView before initView runs, so listeners and dialogs created later use these
     * stored references rather than asking the fragment again.
     */
    private Context context;
    private Activity activity;
    private String TAG = "ArtifactFrament";
    private RelativeLayout loading_item;
    private Banner banner_top;
    private LinearLayout banner_top_line;
    /**
     * initView points this at DogBeanUtils.dataList itself, so the adapter and playDogSound both
     * index that same shared list.
     */
    private List<DogBean> dogBeanList = new ArrayList<>();//数据
    private ArtifactListDataAdapter artifactAdapter;
    private PromptDialog promptDialog;
    /**
     * Holds the materials whose cover images the banner shows, in the same order, so a banner
     * position indexes straight into it; stays empty until setBannerList gets a non-empty result.
     */
    private List<AdMaterialBean> bannerTopList = new ArrayList<>();//顶部滚动图片
    /**
     * Handed to the banner before any data arrives and never filled; the real images reach the
     * banner through update() in setBannerList.
     */
    private List<String> imageUrlTopData = new ArrayList<>();

    /**
     * Reassigned on each 'toponad' response; the load listener reads this field, so it must be
     * assigned before load() is called.
     */
    private ATInterstitial mInterstitialAd;//聚合插屏广告样式

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout parameters are not resolved
        // against container; context and activity are stored before initView because listeners
        // created there use them.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_artifact, null);
        context = getContext();
        activity = getActivity();
        initView(view);
        return view;
    }


    private void initView(View view) {
        promptDialog = new PromptDialog(getActivity());
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        loading_item = view.findViewById(R.id.loading_item);
        artifact_rec_view = view.findViewById(R.id.artifact_rec_view);
        dogBeanList = DogBeanUtils.dataList;
        try {
            // Three columns, one entry per cell: for example, 7 entries fill two rows plus one
            // cell of a third.
            GridLayoutManager mgr = new GridLayoutManager(getContext(), 3);
            //初始化数据
            artifactAdapter = new ArtifactListDataAdapter(getActivity(), dogBeanList);
            artifact_rec_view.setLayoutManager(mgr);
            artifact_rec_view.setAdapter(artifactAdapter);
            artifact_rec_view.setFocusable(false);
            // With nested scrolling off, the grid does not take part in nested scrolling with its
            // parent views.
            artifact_rec_view.setNestedScrollingEnabled(false);
            artifactAdapter.setOnItemClickListener((int position) -> {
                // Negative positions and positions past the end are ignored, so the get() in
                // playDogSound cannot go out of range.
                if (position >= 0 && position < dogBeanList.size()) {
                    playDogSound(position);
                }
            });
        } catch (Exception e) {
            // A failure while building the grid is only logged, and initBanner still runs, so the
            // banner is set up even if the grid is not.
            e.printStackTrace();
        }
        initBanner(view);

    }

    //播放狗音频
    private void playDogSound(int position) {
        try {
            DogBean dogBean = dogBeanList.get(position);
            // Every tap creates a new player, released when it completes. MediaPlayer.create
            // returns null when the resource cannot be prepared, so start() throws and the catch
            // below swallows it before the loading indicator is shown.
            MediaPlayer player = MediaPlayer.create(getContext(), dogBean.getSound());
            player.start();
            // The loading view is shown only after start() succeeds.
            loading_item.setVisibility(View.VISIBLE);
            // Each player hides the shared loading view when it finishes, so with overlapping taps
            // the view disappears at the first completion even if another sound is still playing.
            player.setOnCompletionListener(mp -> {
                Log.d("tag", "播放完毕");
                mp.release();
                loading_item.setVisibility(View.GONE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告请求
    private void getPlatformAd() {
        try {
            // Users who are VIP, or for whom the ad config says no ads, get no request at all; the
            // check runs once, before any network work.
            if (ResponseUtils.isVipUser() || !InitAdConfig.isShowAd()) {
                return;
            }
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("inscreen");//创建区域
            reqPlatAdBean.setAppId(ConfigKey.MY_APP_ID);//应用Id
            // The channel comes from SPUtils under ConfigKey.APP_CHANNEL_NO, with a fixed fallback
            // name when nothing was stored.
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString(ConfigKey.APP_CHANNEL_NO, "huawei"));//渠道
            reqPlatAdBean.setAppCode("1.1.7");
            reqPlatAdBean.setAdsenseCode("1098571665555587072");//广告触发
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    // The raw body goes through getRealResponse, and only text that
                    // ResponseUtils.isSuccess accepts is parsed into RespPlatAdBean.
                    String data = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(data)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(data, RespPlatAdBean.class);
                        if (respPlatAdBean != null) {
                            if (respPlatAdBean != null && respPlatAdBean.getData() != null) {
                                ReqAdParamBean bean = respPlatAdBean.getData();
                                // The platform name is compared ignoring case, so 'toponad' or
                                // 'TopOnAd' takes the ATSDK interstitial path and any other value
                                // goes to AdCommonUtils.
                                if (StringUtils.equalsIgnoreCase(respPlatAdBean.getData().getAdPlatform(), "toponad")) {
                                    // The SDK key is the remark when it is non-empty and adKey
                                    // otherwise: with an empty remark and adKey 'k1', 'k1' is
                                    // passed.
                                    ATSDK.init(activity, bean.getAdAppId(), StringUtils.isEmpty(respPlatAdBean.getData().getRemark()) ? respPlatAdBean.getData().getAdKey() : respPlatAdBean.getData().getRemark());

                                    // 初始化插全屏广告（【单层广告】）
                                    mInterstitialAd = new ATInterstitial(activity, bean.getAdCodeId());
                                    // The listener is attached before load(), so the loaded
                                    // callback can show the ad as soon as it arrives; isAdReady is
                                    // checked again there before show().
                                    mInterstitialAd.setAdListener(new ATInterstitialListener() {
                                        @Override
                                        public void onInterstitialAdLoaded() {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdLoaded");
                                            if (mInterstitialAd.isAdReady()) {
                                                mInterstitialAd.show(activity);
                                            }
                                        }

                                        @Override
                                        public void onInterstitialAdLoadFail(AdError adError) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdLoadFail");
                                        }

                                        @Override
                                        public void onInterstitialAdClicked(ATAdInfo entity) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdClicked");
                                        }

                                        @Override
                                        public void onInterstitialAdShow(ATAdInfo entity) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdShow");
                                        }

                                        @Override
                                        public void onInterstitialAdClose(ATAdInfo entity) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdClose");
                                            // VIP status and isOpenFlag are read again at close
                                            // time, so a user who became VIP meanwhile gets no
                                            // prompt; 去广告 opens RechargeActivity and 取消 does
                                            // nothing.
                                            if (!ResponseUtils.isVipUser() && InitAdConfig.isOpenFlag()) {
                                                SelectDialog.show(context, "温馨提示", "充值成为会员去广告！", "去广告", (dialog, which) -> {
                                                    Intent intent = new Intent(context, RechargeActivity.class);
                                                    startActivity(intent);
                                                }, "取消", (dialog, which) -> {
                                                }).setCanCancel(true);
                                            }
                                        }

                                        @Override
                                        public void onInterstitialAdVideoStart(ATAdInfo entity) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdVideoStart");
                                        }

                                        @Override
                                        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdVideoEnd");
                                        }

                                        @Override
                                        public void onInterstitialAdVideoError(AdError adError) {
                                            Log.d(TAG, " TopOn SDK onInterstitialAdVideoError");
                                        }
                                    });
                                    mInterstitialAd.load();
                                } else {
                                    bean.setReqPermission(false);
                                    // Of these callbacks only close() does more than log: it
                                    // applies the same VIP and isOpenFlag check and recharge
                                    // prompt as the interstitial close handler.
                                    AdCommonUtils.sendAdRequest(bean, activity, activity, null, new AdVideoCallBackListener() {
                                        @Override
                                        public void playComplete() {
                                            Log.d(TAG, "playComplete: ");
                                        }

                                        @Override
                                        public void skipped() {
                                            Log.d(TAG, "skipped: ");
                                        }

                                        @Override
                                        public void rewardVerify(boolean b, int i, String s) {
                                            Log.d(TAG, "rewardVerify: ");
                                        }

                                        @Override
                                        public void onRewardArrived(boolean b, int i, Bundle bundle) {
                                            Log.d(TAG, "onRewardArrived: ");
                                        }

                                        @Override
                                        public void success(String s) {
                                            Log.d(TAG, "success: ");
                                        }

                                        @Override
                                        public void fail(String s) {
                                            Log.d(TAG, "fail: ");
                                        }

                                        @Override
                                        public void error(String s) {
                                            Log.d(TAG, "fail: ");
                                        }

                                        @Override
                                        public void onTimeout(String s) {
                                            Log.d(TAG, "onTimeout: ");
                                        }

                                        @Override
                                        public void close(String s) {
                                            if (!ResponseUtils.isVipUser() && InitAdConfig.isOpenFlag()) {
                                                SelectDialog.show(context, "温馨提示", "充值成为会员去广告！", "去广告", (dialog, which) -> {
                                                    Intent intent = new Intent(context, RechargeActivity.class);
                                                    startActivity(intent);
                                                }, "取消", (dialog, which) -> {
                                                }).setCanCancel(true);
                                            }
                                        }
                                    }, false);
                                }
                            }
                        }
                    }
                }

                // Network errors are ignored: no ad is shown and the request is not retried.
                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        } catch (Exception e) {
            // This catch covers only building and sending the request; the callbacks run later,
            // outside this try.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void initBanner(View view) {
        banner_top = view.findViewById(R.id.banner_top);
        banner_top_line = view.findViewById(R.id.banner_top_line);
        // The banner container starts hidden and is shown only by setBannerList when at least one
        // material arrives, so with isTaobaoFlag off or an empty result it never appears.
        banner_top_line.setVisibility(View.GONE);
        if (InitAdConfig.isTaobaoFlag()) {
            //广告位入参
            setBannerList("tab2_banner_top", 1);
        }
        //设置banner样式
        banner_top.setBannerStyle(1);
        //设置图片加载器
        banner_top.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner_top.setImages(imageUrlTopData);
        //设置banner动画效果
        banner_top.setBannerAnimation(Transformer.Tablet);
        //设置轮播时间
        banner_top.setDelayTime(2300);
        //设置是否自动轮播
        banner_top.isAutoPlay(true);
        //设置指示器位置
        banner_top.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner_top.start();
        banner_top.setOnBannerListener(position -> {
            try {
                AdMaterialBean adMaterialBean = bannerTopList.get(position);
                if (!TextUtils.isEmpty(adMaterialBean.getLink())) {
                    if (adMaterialBean.getLink().startsWith("market://")) {
                        UmUtils.launchAppDetail(getContext(), adMaterialBean.getLink());
                    } else {
                        UmUtils.openUrl(getContext(), adMaterialBean.getLink(), adMaterialBean.getDuration(), "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches ad materials for the given code; only type 1 changes anything, by filling the top
     * banner, and other types fetch without effect. It relies on banner_top and banner_top_line
     * already being bound by initBanner.
     */
    public void setBannerList(String code, int type) {
        try {
            ReqGetAdListBean reqGetAdListBean = new ReqGetAdListBean();
            reqGetAdListBean.setCode(code);
            RequestGetAdList.getData(reqGetAdListBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String data = ResponseBaseUtils.getRealResponse(response);
                    // Unlike getPlatformAd, the body is parsed without an isSuccess check; here
                    // success means the parsed code is "0".
                    RespAdBean respAdBean = new Gson().fromJson(data, RespAdBean.class);
                    if (respAdBean != null && "0".equals(respAdBean.getCode())) {
                        if (respAdBean.getData() != null) {
                            AdBean adBean = respAdBean.getData();
                            // A null or empty dataList leaves the banner hidden and the previous
                            // bannerTopList untouched.
                            if (adBean.getDataList() != null && adBean.getDataList().size() > 0) {
                                if (type == 1) {
                                    //判断是否显示顶部轮播
                                    banner_top_line.setVisibility(View.VISIBLE);
                                    // bannerTopList is replaced before update(), so clicks index
                                    // the same list the images came from: 3 materials give 3
                                    // images at positions 0 to 2.
                                    bannerTopList = adBean.getDataList();
                                    List<String> imgList = new ArrayList<>();
                                    for (AdMaterialBean material : bannerTopList) {
                                        // A null cover image is still added, which keeps image
                                        // positions aligned with bannerTopList.
                                        imgList.add(material.getCoverImage());
                                    }
                                    banner_top.update(imgList);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
