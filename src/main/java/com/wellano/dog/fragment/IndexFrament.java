/*
 * Runs a home screen with two press-and-hold voice buttons, a carousel of promotional images and
 * two small product grids. Each button's touch listener stores the press time on ACTION_DOWN. On
 * ACTION_UP it either rejects a hold shorter than one whole second or plays a random result. When
 * the pay flag is on and the user is not VIP, it first checks login and a usage counter. The
 * counter and its function id are shared through SPUtils under "cube" and "funcId": getCubeData
 * fills them from the server, and setFeedBackListData reports one use and lowers the local copy
 * before playback. Banner images and grid rows arrive through asynchronous callbacks that update
 * the views directly, and the login result triggers a refresh of the user info and the counter.
 */
package com.wellano.dog.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.wellano.dog.R;
import com.wellano.dog.activity.MallActivity;
import com.wellano.dog.activity.RechargeActivity;
import com.wellano.dog.adapter.ThMallListDataAdapter;
import com.wellano.dog.adapter.YxMallListDataAdapter;
import com.wellano.dog.base.DeviceUuidFactory;
import com.wellano.dog.base.UmUtils;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.AdBean;
import com.wellano.dog.bean.AdMaterialBean;
import com.wellano.dog.bean.DogSoundUtils;
import com.wellano.dog.bean.DogWordsBean;
import com.wellano.dog.bean.DogWordsUtils;
import com.wellano.dog.bean.MapData;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.bean.req.ReqGetAdListBean;
import com.wellano.dog.bean.req.ReqTaobao;
import com.wellano.dog.bean.resp.RespAdBean;
import com.wellano.dog.bean.resp.RespTaobaoProductBean;
import com.wellano.dog.config.InitAdConfig;
import com.wellano.dog.request.RequestGetAdList;
import com.wellano.dog.request.RequsetTaobao;
import com.wellano.dog.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.AdVideoCallBackListener;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestPlatAd;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * A fragment that also serves as the click listener for the two grid section headers, th_frame and
 * yx_frame, routed through onClick.
 */
public class IndexFrament extends Fragment implements View.OnClickListener {

    private String TAG = "IndexFrament";
    /**
     * Captured once in onCreateView and reused later by the grid item clicks and the ad requests,
     * which may run after the view has been built.
     */
    private Context context;
    private Activity activity;
    private PromptDialog promptDialog;
    private Banner myBanner;

    private LinearLayout dog_sound_text_container;
    private ImageView dog_sound_text_img;
    private LinearLayout banner_top_line;
    private TextView dog_sound_text_msg;

    private LinearLayout people_sound_dog_container;
    private ImageView people_sound_dog_img;
    private TextView people_sound_dog_msg;

    /**
     * Set on ACTION_DOWN only when recording is allowed, and read on ACTION_UP to measure the
     * hold; peopleBeginTime plays the same role for the other button.
     */
    private long dogBeginTime = 0;
    private long peopleBeginTime = 0;

    private FrameLayout mExpressContainer;
    /**
     * Kept as a field so the load callback can ask this same instance whether it is ready and show
     * it.
     */
    private ATInterstitial mInterstitialAd;

    /**
     * Parallel to the carousel images: the carousel position n is used as an index into this list
     * when a slide is clicked, so both must keep the same order.
     */
    private List<AdMaterialBean> bannerList = new ArrayList<>();
    /**
     * An empty list handed to the carousel at setup; the real images are supplied later by
     * setBannerList through update.
     */
    private List<String> imageUrlData = new ArrayList<>();

    private FrameLayout th_frame;
    private RelativeLayout th_layout;
    private RecyclerView th_rec_view;
    private ThMallListDataAdapter thAdapter;
    private FrameLayout yx_frame;
    private RelativeLayout yx_layout;
    private RecyclerView yx_rec_view;
    private YxMallListDataAdapter yxAdapter;


    /**
     * Backing lists read by the grid click handlers; setDataList replaces them with the same rows
     * it hands to the adapters, so a clicked position maps to the item on screen.
     */
    private List<MapData> thlist = new ArrayList<>();
    private List<MapData> yxlist = new ArrayList<>();

    /**
     * Stores the context and activity before initView, because the listeners and requests set up
     * there read those fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index, null);//调用LayoutInflater把fragment的布局转换成view
        context = getContext();
        activity = getActivity();
        initView(view);
        return view;
    }

    /**
     * Wires the whole screen: counter state, carousel, the two touch listeners, the two grids and
     * their first data requests.
     */
    private void initView(View view) {
        // A logged-in user gets a fresh counter from the server. Otherwise both keys are reset to
        // zero, so any counter check in the touch handlers reads an empty balance.
        if (ResponseUtils.isLogin()) {
            getCubeData();
        } else {
            SPUtils.getInstance().put("cube", 0L);
            SPUtils.getInstance().put("funcId", 0L);
        }

        // Used for the too-short notice shown when a hold ends in under one second.
        promptDialog = new PromptDialog(getActivity());
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        initBanner(view);
        dog_sound_text_container = view.findViewById(R.id.dog_sound_text_container);
        dog_sound_text_img = view.findViewById(R.id.dog_sound_text_img);
        dog_sound_text_msg = view.findViewById(R.id.dog_sound_text_msg);

        people_sound_dog_container = view.findViewById(R.id.people_sound_dog_container);
        people_sound_dog_img = view.findViewById(R.id.people_sound_dog_img);
        people_sound_dog_msg = view.findViewById(R.id.people_sound_dog_msg);
        // This try only guards the registration of the listener; an exception thrown later inside
        // the lambda while handling a touch is not caught here.
        try {
            //狗语、翻译文字
            dog_sound_text_container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
            // The permission is checked on every event. Without it, each touch only triggers a
            // request with code 4, which onRequestPermissionsResult matches, and the press is
            // otherwise ignored. Only ACTION_DOWN and ACTION_UP are handled; other actions such as
            // ACTION_MOVE or ACTION_CANCEL pass through the switch without changing anything.
            dog_sound_text_container.setOnTouchListener((v, event) -> {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 4);
                } else {
                    int action = event.getAction();
                    switch (action) {
                        // Elapsed time is truncated to whole seconds by integer division. For
                        // example, a 999 ms hold gives 0 and is rejected, while a 1999 ms hold
                        // gives 1 and is accepted.
                        case MotionEvent.ACTION_UP:
                            //松开 手指离开屏幕的事件
                            long endTime = System.currentTimeMillis();
                            //计算时间差
                            long time = (endTime - dogBeginTime) / 1000;
                            // Mode 3 shows the notice in the button and, after 2000 ms, switches
                            // it back to idle on its own.
                            if (time < 1) {
                                promptDialog.showInfo("录音时间太短，无法识别");
                                updateDogRecordView(3, "录音时间太短，\n无法识别");
                            } else {
                                Log.d(TAG, "我不是真的人但你是真的狗" + time);
                                // Only when the pay flag is on and the user is not VIP does a use
                                // cost a unit of the stored counter; every other case plays for
                                // free at once.
                                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                                    long cube = SPUtils.getInstance().getLong("cube");
                                    if (cube <= 0) {
                                        // These lines give the button the same look as mode 0 of
                                        // updateDogRecordView before the recharge screen opens.
                                        dog_sound_text_container.setBackgroundResource(R.mipmap.bg2);
                                        Glide.with(getActivity()).load(R.mipmap.sound_recording1).into(dog_sound_text_img);
                                        dog_sound_text_msg.setText("长按录狗语");
                                        dog_sound_text_msg.setTextSize(24);
                                        dog_sound_text_msg.setTextColor(getResources().getColor(R.color.dog_sound_text));
                                        startActivity(new Intent(getContext(), RechargeActivity.class));
                                    } else {
                                        // With units left, playback does not start here; it waits
                                        // for the server to accept the use in setFeedBackListData,
                                        // with mode 0 selecting the dog-words result.
                                        setFeedBackListData(0);
                                    }
                                } else {
                                    playWordsText();
                                }
                            }
                            break;
                        // The press decides whether recording may start at all. The release
                        // handler later repeats the pay and counter checks on its own.
                        case MotionEvent.ACTION_DOWN:
                            //按下
                            if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                                // A user who is not logged in is sent to the login screen, and the
                                // start time is not refreshed for this press.
                                if (ResponseUtils.isLogin()) {
                                    long cube = SPUtils.getInstance().getLong("cube");
                                    if (cube <= 0) {
                                        // An empty counter blocks recording: the button stays idle
                                        // and the recharge screen opens.
                                        updateDogRecordView(0, "");
                                        startActivity(new Intent(getContext(), RechargeActivity.class));
                                    } else {
                                        // The start time is written only on paths that show the
                                        // recording state, so the release measures from the press
                                        // that began the recording.
                                        dogBeginTime = System.currentTimeMillis();
                                        Log.d(TAG, "狗语翻译成文字,按下..." + dogBeginTime);
                                        updateDogRecordView(1, "");
                                    }
                                } else {
                                    Log.d(TAG, "狗语翻译成文字,按下..." + dogBeginTime);
                                    updateDogRecordView(0, "");
                                    authLogin();
                                }
                            } else {
                                dogBeginTime = System.currentTimeMillis();
                                Log.d(TAG, "狗语翻译成文字,按下..." + dogBeginTime);
                                updateDogRecordView(1, "");
                            }
                            break;
                    }
                }
                // Returning true consumes every event, including ACTION_DOWN. Android delivers the
                // later ACTION_UP of a gesture only to a listener that consumed its ACTION_DOWN,
                // so returning false would stop the release handling.
                return true;
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            updateDogRecordView(0, "");
        }
        try {
            //人声、翻译狗语
            people_sound_dog_container.setOnTouchListener((v, event) -> {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                } else {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            //松开 手指离开屏幕的事件
                            long endTime = System.currentTimeMillis();
                            //计算时间差
                            long time = (endTime - peopleBeginTime) / 1000;
                            if (time < 1) {
                                promptDialog.showInfo("录音时间太短，无法识别");
                                updatePeopleRecordView(3, "录音时间太短，\n无法识别");
                            } else {
                                Log.d(TAG, "人声翻译成狗语,放开...");
                                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                                    long cube = SPUtils.getInstance().getLong("cube");
                                    // No units left: the button returns to idle and the recharge
                                    // screen opens; nothing is played.
                                    if (cube <= 0) {
                                        updatePeopleRecordView(0, "");
                                        startActivity(new Intent(getContext(), RechargeActivity.class));
                                    } else {
                                        // Mode 1 tells setFeedBackListData to set the playing
                                        // state and call playDogSound once the server accepts the
                                        // use.
                                        setFeedBackListData(1);
                                    }
                                } else {
                                    updatePeopleRecordView(2, "播放中┅");
                                    playDogSound();
                                }

                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            //按下
                            if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                                if (ResponseUtils.isLogin()) {
                                    // This handler passes an explicit default of 0, so a missing
                                    // key reads as an empty counter.
                                    long cube = SPUtils.getInstance().getLong("cube", 0);
                                    if (cube <= 0) {
                                        updatePeopleRecordView(0, "");
                                        startActivity(new Intent(getContext(), RechargeActivity.class));
                                    } else {
                                        peopleBeginTime = System.currentTimeMillis();
                                        Log.d(TAG, "人声翻译成狗语,按下...");
                                        updatePeopleRecordView(1, "");
                                    }
                                } else {
                                    // A user who is not logged in is sent to the login screen, and
                                    // no start time is recorded.
                                    updatePeopleRecordView(0, "");
                                    authLogin();
                                }
                            } else {
                                peopleBeginTime = System.currentTimeMillis();
                                Log.d(TAG, "人声翻译成狗语,按下...");
                                updatePeopleRecordView(1, "");
                            }
                            break;
                    }
                }

                // As with the dog button, consuming ACTION_DOWN is what lets ACTION_UP reach this
                // handler.
                return true;
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            updatePeopleRecordView(0, "");
        }

        // Host container for the banner ad views that getPlatformAdBanner adds.
        mExpressContainer = view.findViewById(R.id.express_container);

        th_frame = view.findViewById(R.id.th_frame);
        th_layout = view.findViewById(R.id.th_layout);
        th_rec_view = view.findViewById(R.id.th_rec_view);

        yx_frame = view.findViewById(R.id.yx_frame);
        yx_layout = view.findViewById(R.id.yx_layout);
        yx_rec_view = view.findViewById(R.id.yx_rec_view);


        // Both section headers are handled by this fragment's onClick, which tells them apart by
        // view id.
        th_frame.setOnClickListener(this);
        yx_frame.setOnClickListener(this);

        // Three columns, and the first request asks for a page size of 3, so the special-offer
        // grid fills exactly one row; the second grid pairs 4 columns with a page size of 4.
        GridLayoutManager th_gridLayoutManager = new GridLayoutManager(getContext(), 3);
        thAdapter = new ThMallListDataAdapter(getActivity(), thlist);
        th_rec_view.setLayoutManager(th_gridLayoutManager);
        th_rec_view.setAdapter(thAdapter);
        // Turning off focus and nested scrolling leaves scrolling to the enclosing layout, so the
        // grid does not grab focus or scroll on its own.
        th_rec_view.setFocusable(false);
        th_rec_view.setNestedScrollingEnabled(false);


        // Positions are checked against thlist, which setDataList swaps out. The first non-empty
        // link wins, in order: coupon share URL, item URL, then plain URL. An item with all three
        // empty does nothing when clicked. Each link is passed to UmUtils.openUrl with a fixed
        // package name and activity name.
        thAdapter.setOnItemClickListener(position -> {
            if (position >= 0 && position < thlist.size()) {
                MapData item = thlist.get(position);
                if (!StringUtils.isEmpty(item.getCouponShareUrl())) {
                    UmUtils.openUrl(context, item.getCouponShareUrl(), "com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                } else if (!StringUtils.isEmpty(item.getItemUrl())) {
                    UmUtils.openUrl(context, item.getItemUrl(), "com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                } else if (!StringUtils.isEmpty(item.getUrl())) {
                    UmUtils.openUrl(context, item.getUrl(), "com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                }
            }
        });

        // The request is sent only when the list is empty. If the fragment instance outlives its
        // view and already holds rows, the new adapter is built on those rows and no request is
        // sent.
        if (thlist.isEmpty()) {
            // An empty keyword makes setDataList use its default keyword. Page 1 with page size 3,
            // and type 1 routes the rows to the three-column grid.
            setDataList("", "17004", 1, 3, 1);
        }

        GridLayoutManager yx_gridLayoutManager = new GridLayoutManager(getContext(), 4);
        yxAdapter = new YxMallListDataAdapter(getActivity(), yxlist);
        yx_rec_view.setLayoutManager(yx_gridLayoutManager);
        yx_rec_view.setAdapter(yxAdapter);
        yx_rec_view.setFocusable(false);
        yx_rec_view.setNestedScrollingEnabled(false);

        // Same link order and bounds check as the first grid, read from yxlist.
        yxAdapter.setOnItemClickListener(position -> {
            if (position >= 0 && position < yxlist.size()) {
                MapData item = yxlist.get(position);
                if (!StringUtils.isEmpty(item.getCouponShareUrl())) {
                    UmUtils.openUrl(context, item.getCouponShareUrl(), "com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                } else if (!StringUtils.isEmpty(item.getItemUrl())) {
                    UmUtils.openUrl(context, item.getItemUrl(), "com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                } else if (!StringUtils.isEmpty(item.getUrl())) {
                    UmUtils.openUrl(context, item.getUrl(), "com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                }
            }
        });

        if (yxlist.isEmpty()) {
            // Page 3 with page size 4; type 2 routes the rows to the four-column grid.
            setDataList("", "17004", 3, 4, 2);
        }

    }

    /**
     * Reports one use of the counter function to the server, then plays the result selected by
     * mode: 0 plays dog words, and any other value plays the dog sound. On a network error it only
     * logs, and nothing is played.
     */
    private void setFeedBackListData(int mode) {
        try {
            ReqUserFuction req = new ReqUserFuction();
            req.setAppId("sound_dog");
            req.setToken(ResponseUtils.getUserToken());
            // The function id stored by getCubeData tells the server which counter to charge.
            req.setFuncId((long) SPUtils.getInstance().getLong("funcId"));
            req.setUseNum(1);
            RequestUserFuction.editUseNum(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    // The local counter drops by one on any response; the body is not read. For
                    // example, a stored 3 becomes 2, and the toast then reports 2 remaining.
                    long cube = SPUtils.getInstance().getLong("cube");
                    cube = cube - 1;
                    // Saved before the isAdded check, so the use is counted even when the user has
                    // already left the screen.
                    SPUtils.getInstance().put("cube", cube);
                    // Nothing is played or shown once the user has left the screen.
                    if (!isAdded()) {
                        return;
                    }

                    if (mode == 0) {
                        playWordsText();
                    } else {
                        updatePeopleRecordView(2, "播放中┅");
                        playDogSound();
                    }
                    // A counter that has just reached 0, for example after going from 1 to 0, gets
                    // the out-of-uses toast instead of the remaining count.
                    if (cube <= 0) {
                        Toast.makeText(getContext(), "您的免费翻译次数用完了~,开通会员继续翻译哦~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "翻译完成！您还有可以免费翻译" + cube + "次,开通会员解除限制哦~", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Requests one page of products. An empty key falls back to the built-in default keyword. Type
     * 1 fills the three-column grid and any other type fills the four-column one. Network errors
     * are ignored, and an unsuccessful or row-less response leaves both lists and adapters as they
     * were.
     */
    public void setDataList(String key, String materialId, long index, long pageSize, int type) {
        ReqTaobao req = new ReqTaobao();
        req.setPageSize(pageSize);
        req.setPageNum(index);
        req.setKeyword(StringUtils.isEmpty(key) ? "宠物用品" : key);
        req.setAdzoneId("YOUR_ADZONE_ID");
        req.setMaterialId(materialId);
        // The coupon filter is sent as the string "true", not as a boolean.
        req.setHasCoupon("true");
        RequsetTaobao.product(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                // The raw body is unwrapped by ResponseBaseUtils before the success check and the
                // Gson parse, and the same unwrapped text is used for both.
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                if (ResponseUtils.isSuccess(realResponse)) {
                    RespTaobaoProductBean res = new Gson().fromJson(realResponse, RespTaobaoProductBean.class);
                    if (res.getRows() != null) {
                        if (type == 1) {
                            // The field and the adapter get the same row list, keeping click
                            // positions aligned with what the grid shows.
                            thlist = res.getRows();
                            thAdapter.updateData(res.getRows());
                        } else {
                            yxlist = res.getRows();
                            yxAdapter.updateData(res.getRows());
                        }

                    }
                }
            }
        });
    }


    /**
     * Mode 1 is the only one with the recording background, the animated image and the recording
     * color. Modes 2 and 3 show the given text at size 16. Any other mode value falls into the
     * last branch, which shows the idle text but leaves the text size unchanged. For example, mode
     * 2 followed by mode 5 keeps size 16.
     */
    private void updateDogRecordView(int recordMode, String content) {
        //0待命、1录音中、2显示文字、3短暂提示后恢复待命
        // A delayed revert can arrive after the fragment has left its activity.
        if (!isAdded()) {
            return;
        }
        if (recordMode == 0) {
            dog_sound_text_container.setBackgroundResource(R.mipmap.bg2);
            Glide.with(getActivity()).load(R.mipmap.sound_recording1).into(dog_sound_text_img);
            dog_sound_text_msg.setText("长按录狗语");
            dog_sound_text_msg.setTextSize(24);
            dog_sound_text_msg.setTextColor(getResources().getColor(R.color.dog_sound_text));
        } else if (recordMode == 1) {
            dog_sound_text_container.setBackgroundResource(R.mipmap.bg_2);
            Glide.with(getActivity()).load(R.mipmap.sound_recording3).into(dog_sound_text_img);
            dog_sound_text_msg.setText("录音中┅");
            dog_sound_text_msg.setTextSize(24);
            dog_sound_text_msg.setTextColor(getResources().getColor(R.color.dog_sound_text_record));
        } else if (recordMode == 2) {
            dog_sound_text_container.setBackgroundResource(R.mipmap.bg2);
            Glide.with(getActivity()).load(R.mipmap.sound_recording1).into(dog_sound_text_img);
            dog_sound_text_msg.setText(content);
            dog_sound_text_msg.setTextSize(16);
            dog_sound_text_msg.setTextColor(getResources().getColor(R.color.dog_sound_text));
        } else if (recordMode == 3) {
            dog_sound_text_container.setBackgroundResource(R.mipmap.bg2);
            Glide.with(getActivity()).load(R.mipmap.sound_recording1).into(dog_sound_text_img);
            dog_sound_text_msg.setText(content);
            dog_sound_text_msg.setTextSize(16);
            dog_sound_text_msg.setTextColor(getResources().getColor(R.color.dog_sound_text));
            // Each mode 3 call posts its own revert to idle after 2000 ms. The isAdded guard above
            // covers a revert that fires after the fragment has been detached.
            new Handler().postDelayed(() -> {
                updateDogRecordView(0, "");
            }, 2000);
        } else {
            dog_sound_text_container.setBackgroundResource(R.mipmap.bg2);
            Glide.with(getActivity()).load(R.mipmap.sound_recording1).into(dog_sound_text_img);
            dog_sound_text_msg.setText("长按录狗语");
            dog_sound_text_msg.setTextColor(getResources().getColor(R.color.dog_sound_text));
        }
    }


    /**
     * Same state scheme as the dog button, but mode 2 shows its text at size 24 where the dog
     * button uses 16. The last branch here does set the size, to 24.
     */
    private void updatePeopleRecordView(int recordMode, String content) {
        //0待命、1录音中、2播放中、3无法识别
        // A delayed revert can arrive after the fragment has left its activity.
        if (!isAdded()) {
            return;
        }
        if (recordMode == 0) {
            people_sound_dog_container.setBackgroundResource(R.mipmap.bg1);
            Glide.with(getActivity()).load(R.mipmap.sound_recording1).into(people_sound_dog_img);
            people_sound_dog_msg.setText("长按录人声");
            people_sound_dog_msg.setTextSize(24);
            people_sound_dog_msg.setTextColor(getResources().getColor(R.color.people_sound_dog));
        } else if (recordMode == 1) {
            // The recording state uses its own background for this button, while its text color is
            // shared with the dog button's recording state.
            people_sound_dog_container.setBackgroundResource(R.mipmap.bg_1);
            Glide.with(getActivity()).load(R.mipmap.sound_recording3).into(people_sound_dog_img);
            people_sound_dog_msg.setText("录音中┅");
            people_sound_dog_msg.setTextSize(24);
            people_sound_dog_msg.setTextColor(getResources().getColor(R.color.dog_sound_text_record));
        } else if (recordMode == 2) {
            people_sound_dog_container.setBackgroundResource(R.mipmap.bg1);
            Glide.with(getActivity()).load(R.mipmap.sound_recording1).into(people_sound_dog_img);
            people_sound_dog_msg.setText(content);
            people_sound_dog_msg.setTextSize(24);
            people_sound_dog_msg.setTextColor(getResources().getColor(R.color.people_sound_dog));
        } else if (recordMode == 3) {
            people_sound_dog_container.setBackgroundResource(R.mipmap.bg1);
            Glide.with(getActivity()).load(R.mipmap.sound_recording1).into(people_sound_dog_img);
            people_sound_dog_msg.setText(content);
            people_sound_dog_msg.setTextSize(16);
            people_sound_dog_msg.setTextColor(getResources().getColor(R.color.people_sound_dog));
            // As with the dog button, the notice reverts to idle 2000 ms later, and each call
            // posts its own revert.
            new Handler().postDelayed(() -> {
                updatePeopleRecordView(0, "");
            }, 2000);
        } else {
            people_sound_dog_container.setBackgroundResource(R.mipmap.bg1);
            Glide.with(getActivity()).load(R.mipmap.sound_recording1).into(people_sound_dog_img);
            people_sound_dog_msg.setText("长按录人声");
            people_sound_dog_msg.setTextSize(24);
            people_sound_dog_msg.setTextColor(getResources().getColor(R.color.people_sound_dog));
        }
    }


    /**
     * Plays a sound resource chosen by DogSoundUtils. MediaPlayer.create returns null when the
     * player cannot be created, so start then throws, and the catch shows the not-recognized
     * notice instead.
     */
    private void playDogSound() {
        try {
            int audioSoundId = DogSoundUtils.getDogSound();

            MediaPlayer player = MediaPlayer.create(getContext(), audioSoundId);
            player.start();
            // On completion the player is released, and 500 ms later the button goes back to idle,
            // ending the playing state set before this call.
            player.setOnCompletionListener(mp -> {
                Log.d("tag", "播放完毕");
                mp.release();
                new Handler().postDelayed(() -> {
                    updatePeopleRecordView(0, "");
                }, 500);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            updatePeopleRecordView(3, "未能识别出内容...");
        }
    }

    /**
     * The text is shown before the sound starts, and a failing sound replaces it with the
     * not-recognized notice. Nothing resets the dog view after playback, so the text stays until
     * the next press.
     */
    private void playWordsText() {
        try {
            // The outer try covers fetching the words and reading the title, so a failure there
            // also ends in the not-recognized notice.
            DogWordsBean dogWordsInfo = DogWordsUtils.getDogWords();
            updateDogRecordView(2, dogWordsInfo.getTitle());
            try {
                int audioSoundId = dogWordsInfo.getSound();
                MediaPlayer player = MediaPlayer.create(getContext(), audioSoundId);
                // A null player from MediaPlayer.create throws here, and the inner catch replaces
                // the title with the notice. On completion the player is only released, and the
                // dog view is not reset.
                player.start();
                player.setOnCompletionListener(mp -> {
                    Log.d("tag", "播放完毕");
                    mp.release();
                });

            } catch (Exception ex) {
                ex.printStackTrace();
                updateDogRecordView(3, "未能识别出内容...");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            updateDogRecordView(3, "未能识别出内容...");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.th_frame:
                Intent intent = new Intent(getActivity(), MallActivity.class);
                intent.putExtra("title", "今日特惠");
                startActivity(intent);
                break;
            case R.id.yx_frame:
                Intent intent2 = new Intent(getActivity(), MallActivity.class);
                intent2.putExtra("title", "严选好物");
                startActivity(intent2);
                break;
        }
    }

    /**
     * The divider stays hidden until setBannerList receives at least one item. Which ad code is
     * requested depends on InitAdConfig.isTaobaoFlag. The carousel starts with the empty
     * imageUrlData and is filled later through update.
     */
    private void initBanner(View view) {
        myBanner = view.findViewById(R.id.banner);
        banner_top_line = view.findViewById(R.id.banner_top_line);

        banner_top_line.setVisibility(View.GONE);

        if (InitAdConfig.isTaobaoFlag()) {
            setBannerList("tab1_banner_top", 1);
        } else {
            setBannerList("banner", 1);
        }

        myBanner.setBannerStyle(1);
        myBanner.setImageLoader(new GlideImageLoader());
        myBanner.setImages(imageUrlData);
        myBanner.setBannerAnimation(Transformer.Default);
        // Slides advance every 2000 ms with autoplay on.
        myBanner.setDelayTime(2000);
        myBanner.isAutoPlay(true);
        myBanner.setIndicatorGravity(6);
        myBanner.start();
        myBanner.setOnBannerListener(position -> {
            try {
                // An index outside bannerList throws here and is swallowed by the catch below, so
                // the click is ignored.
                AdMaterialBean banner = bannerList.get(position);
                if (!TextUtils.isEmpty(banner.getLink())) {
                    if (banner.getLink().startsWith("market://")) {
                        UmUtils.launchAppDetail(getContext(), banner.getLink());
                    } else {
                        UmUtils.openUrl(getContext(), banner.getLink(), banner.getDuration(), "");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });
    }

    /**
     * Fetches ad materials for the given code. Only type 1 is acted on, and it needs a successful
     * body with code "0" and a non-empty data list. Network errors and empty results leave the
     * carousel and the hidden divider unchanged.
     */
    public void setBannerList(String code, int type) {
        try {
            ReqGetAdListBean req = new ReqGetAdListBean();
            req.setCode(code);
            RequestGetAdList.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String response, int i) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespAdBean res = new Gson().fromJson(realResponse, RespAdBean.class);
                        if (res != null && "0".equals(res.getCode())) {
                            if (res.getData() != null) {
                                AdBean adBean = res.getData();
                                if (adBean.getDataList() != null && adBean.getDataList().size() > 0) {
                                    if (type == 1) {
                                        banner_top_line.setVisibility(View.VISIBLE);
                                        // bannerList is replaced first, and the cover images are
                                        // built from it in the same order, so carousel position n
                                        // maps to bannerList entry n.
                                        bannerList = adBean.getDataList();
                                        List<String> imageList = new ArrayList<>();
                                        for (AdMaterialBean material : bannerList) {
                                            imageList.add(material.getCoverImage());
                                        }

                                        myBanner.update(imageList);
                                    }
                                }
                            }
                        }


                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests a banner ad and does nothing for VIP users. When the response's platform equals
     * "toponad", ignoring case, the ATSDK path builds a full-width banner in mExpressContainer.
     * Any other platform is handed to AdCommonUtils with a fixed 300 by 45 size.
     */
    private void getPlatformAdBanner() {
        try {
            if (ResponseUtils.isVipUser()) {
                return;
            }
            ReqPlatAdBean req = new ReqPlatAdBean();
            req.setAdType("banner");
            req.setAppId("sound_dog");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("1.1.7");
            req.setAdPosition("");
            req.setAdsenseCode("YOUR_BANNER_ADSENSE_CODE");
            String deviceNo = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String appAoid = SPUtils.getInstance().getString("app_aoid");
            // A stored "app_aoid" replaces the device UUID as the device number whenever it is
            // non-empty.
            deviceNo = StringUtils.isEmpty(appAoid) ? deviceNo : appAoid;
            req.setDeviceNo(deviceNo);
            RequestPlatAd.getAdsenseData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                }

                @Override
                public void onResponse(String response, int i) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespPlatAdBean res = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                        if (res != null && res.getData() != null) {
                            ReqAdParamBean bean = res.getData();

                            if (StringUtils.equalsIgnoreCase(bean.getAdPlatform(), "toponad")) {

                                // The SDK key is the remark when one is present, otherwise the ad
                                // key.
                                ATSDK.init(context, bean.getAdAppId(), StringUtils.isEmpty(res.getData().getRemark()) ? res.getData().getAdKey() : res.getData().getRemark());
                                final ATBannerView mBannerView = new ATBannerView(context);
                                mBannerView.setPlacementId(bean.getAdCodeId());
                                //宽度铺满屏幕，高度自适应
                                int width = activity.getResources().getDisplayMetrics().widthPixels;
                                mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

                                mExpressContainer.addView(mBannerView);
                                mBannerView.setBannerAdListener(new ATBannerListener() {
                                    @Override
                                    public void onBannerLoaded() {
                                    }

                                    @Override
                                    public void onBannerFailed(AdError adError) {
                                        Log.d("PlayActivity", "onBannerFailed:" + adError.getFullErrorInfo());
                                    }

                                    @Override
                                    public void onBannerClicked(ATAdInfo entity) {
                                    }

                                    @Override
                                    public void onBannerShow(ATAdInfo entity) {

                                    }

                                    @Override
                                    public void onBannerClose(ATAdInfo entity) {
                                        // On close the banner removes itself from whatever parent
                                        // holds it, and the parent check skips a view that is
                                        // already detached.
                                        if (mBannerView != null) {
                                            if (mBannerView.getParent() != null) {
                                                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onBannerAutoRefreshed(ATAdInfo entity) {
                                    }

                                    @Override
                                    public void onBannerAutoRefreshFail(AdError adError) {
                                        Log.e("PlayActivity", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
                                    }
                                });
                                mBannerView.loadAd();
                            } else {
                                // Non-"toponad" platforms get a fixed size before the request is
                                // passed to AdCommonUtils along with the container.
                                bean.setWidth(300);
                                bean.setHeight(45);
                                AdCommonUtils.sendAdRequest(bean, context, activity, mExpressContainer, null, false);
                            }

                        }

                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Requests an interstitial ad, but only for non-VIP users and only when InitAdConfig.isShowAd
     * allows ads. The platform choice and the device-number rule match getPlatformAdBanner, except
     * that the stored "app_aoid" is read with an explicit empty default.
     */
    private void getPlatformAd() {
        try {

            if (ResponseUtils.isVipUser() || !InitAdConfig.isShowAd()) {
                return;
            }

            ReqPlatAdBean req = new ReqPlatAdBean();
            req.setAdType("inscreen");
            req.setAppId("sound_dog");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("1.1.7");
            req.setAdsenseCode("YOUR_INSCREEN_ADSENSE_CODE");
            String deviceNo = String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid());
            String appAoid = SPUtils.getInstance().getString("app_aoid", "");
            deviceNo = StringUtils.isEmpty(appAoid) ? deviceNo : appAoid;
            req.setDeviceNo(deviceNo);
            RequestPlatAd.getAdsenseData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                }

                @Override
                public void onResponse(String response, int i) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespPlatAdBean res = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                        if (res != null && res.getData() != null) {
                            ReqAdParamBean bean = res.getData();


                            if (StringUtils.equalsIgnoreCase(res.getData().getAdPlatform(), "toponad")) {
                                ATSDK.init(activity, bean.getAdAppId(), StringUtils.isEmpty(res.getData().getRemark()) ? res.getData().getAdKey() : res.getData().getRemark());
                                // Stored in the field before the listener is set, because
                                // onInterstitialAdLoaded reads mInterstitialAd to check readiness
                                // and show it.
                                mInterstitialAd = new ATInterstitial(activity, bean.getAdCodeId());
                                mInterstitialAd.setAdListener(new ATInterstitialListener() {
                                    @Override
                                    public void onInterstitialAdLoaded() {
                                        Log.d(TAG, " TopOn SDK onInterstitialAdLoaded");
                                        // The ad is shown as soon as it loads, but only if the SDK
                                        // reports it ready; otherwise nothing is shown.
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
                                // For other platforms the request is passed to AdCommonUtils with
                                // permission requests turned off, and every callback only logs.
                                bean.setReqPermission(false);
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
                                    }
                                }, false);
                            }


                        }

                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Codes 3 and 4 are the ones the two touch listeners use. An empty result array or a denial
     * gives a toast; a grant does nothing more, so the user has to press again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3 || requestCode == 4) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "请同意必要权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The same code, 2457, goes in the extras and to startActivityForResult, and onActivityResult
     * matches it. The "resultKey" extra names the key under which the token comes back.
     */
    public void authLogin() {
        Intent intent = new Intent(getContext(), LoginBaseActivity.class);
        intent.putExtra("myAppId", "sound_dog"); //app标识
        intent.putExtra("requestCode", 2457); //后续跳回APP需完全一致
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        intent.putExtra("appVersion", "1.1.7"); //应用版本
        intent.putExtra("platform", "android");
        startActivityForResult(intent, 2457);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked; resultCode is not. A non-empty
        // token is stored, and then the user info and the counter are both fetched again.
        if (requestCode == 2457 && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                    getUserInfo();
                    getCubeData();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs only when logged in. A network error logs the user out, and a successful body updates
     * the stored user type and end date.
     */
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser req = new ReqUser();
                req.setAppId("sound_dog");
                req.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(req, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        String realResponse = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(realResponse)) {
                            RespUserInfoBean res = new Gson().fromJson(realResponse, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = res.getData();
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets the remaining counter to maxNum minus useNum, for example 10 allowed and 7 used leaves
     * 3. It also stores the function id that setFeedBackListData later charges. An unsuccessful
     * body resets both to zero, while a network error only logs and keeps the previous values.
     */
    private void getCubeData() {
        try {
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
                        long maxNum = res.getData().getMaxNum();
                        long useNum = res.getData().getUseNum();
                        long cube = maxNum - useNum;
                        long id = res.getData().getId();
                        SPUtils.getInstance().put("cube", cube);
                        SPUtils.getInstance().put("funcId", id);
                    } else {
                        SPUtils.getInstance().put("cube", 0L);
                        SPUtils.getInstance().put("funcId", 0L);
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
