/*
 * Shows membership products and takes payment for the one the user picks. initView wires the
 * views, starts the product load and, when logged in, the user-info load; both answers arrive in
 * callbacks that fill in the price, the pay buttons and the user header. Picking a product, either
 * by a list click or as the first loaded item, sets currentPosition and payType, where 1 is WeChat
 * and 2 is Alipay, and a sign type of 1 allows only Alipay. The confirm button runs toPay, which
 * needs the agreement box ticked and a login, asks the server for an order and hands it to WeChat
 * app pay, a WeChat web page or Alipay. Login and web pay come back through onActivityResult under
 * request codes 2457 and 2184; each reloads the user info, which then stores the remaining "cube"
 * count.
 */
package com.wellano.dog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.wellano.dog.R;
import com.wellano.dog.adapter.RechageProductDataAdapter;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.util.EmptyUtils;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.SuccOrderUtils;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RechargeActivity";
    private ImageView ivBack;
    private Context context;
    private Activity activity;

    private TextView rechage_user_name, rechage_vip_desc;
    private ImageView my_user_head, my_user_vip_img;
    private LinearLayout rechage_user_line;//用户信息区域

    private RechageProductDataAdapter rechageAdapter;
    /**
     * Replaced by the list from the product response once it arrives, and read by index with
     * currentPosition in the click listener and in toPay.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    /**
     * Index into rechageList of the product to be paid for. The load callback resets it to 0, and
     * the list click sets it only after a bounds check.
     */
    private int currentPosition = 0;//当前选中产品位置

    private RecyclerView rechageRecView;

    private FrameLayout rechage_wxpay_btn, rechage_alipay_btn;
    private ImageView rechage_wxpay_img, rechage_alipay_img;
    private TextView pay_confirm_btn, pay_price, pay_discount;


    /**
     * Shared by the pay, error and success paths to show short status popups over this screen.
     */
    private PromptDialog promptDialog;
    private String userNameString = "开通会员服务";
    private String vipDescString = "专享服务 会员特权";
    /**
     * Filled with the days left from ResponseUtils.getExpiresDateDays, but only for users whose
     * type is "1".
     */
    private String vipDaysString = "会员到期时间还剩%s天";
    /**
     * 1 means WeChat and 2 means Alipay. It is changed by the pay buttons and by product
     * selection, and read when the confirm button is pressed.
     */
    private int payType = 1;//默认微信支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechange);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        context = this;
        activity = this;
        initView();

        WXPayUtil.registerApp(this);
    }

    private ViewFlipper flipper;
    private AppCompatCheckBox box;
    private TextView renewalDescription;
    private TextView tvService;
    private TextView to_auto;
    private LinearLayout autos;
    /**
     * The %s takes the product's single amount. For example, an amount of 15 makes the text start
     * "体验结束后15元/月".
     */
    private String renewal = "体验结束后%s元/月，自动续期可随时取消确认购买后，将向您的支付宝账户收款。购买连续包月项目，将自动续订，您的当前账户会在到期前24小时内扣费。在此之前，您可以在系统支付宝 我的>设置>支付设置>免密支付/自动扣款>找到对应的APP里进行退订。";

    private void initView() {
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        rechage_user_name = findViewById(R.id.rechage_user_name);
        rechage_vip_desc = findViewById(R.id.rechage_vip_desc);
        //设置默认值
        rechage_user_name.setText(userNameString);
        rechage_vip_desc.setText(vipDescString);
        my_user_head = findViewById(R.id.my_user_head);
        my_user_vip_img = findViewById(R.id.my_user_vip_img);

        rechage_user_line = findViewById(R.id.rechage_user_line);
        rechage_user_line.setOnClickListener(this);

        // With no login there is no token to send, so the header keeps its default text and only
        // the default avatar is drawn.
        if (ResponseUtils.isLogin()) {
            getUserInfo();
        } else {
            Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
        }

        rechageRecView = findViewById(R.id.rechage_rec_view);
        //设置横向滚动
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.HORIZONTAL);
        // The adapter starts with the still-empty list; getProductDataList later pushes the server
        // list into it through updateData.
        rechageAdapter = new RechageProductDataAdapter(this, rechageList);

        // Runs before the pay views below are found. Its callback writes to pay_price, the pay
        // buttons and renewalDescription, so those fields must be assigned by the time the
        // response is handled.
        getProductDataList();

        rechageRecView.setLayoutManager(staggeredGridLayoutManager);
        rechageRecView.setAdapter(rechageAdapter);
        // This listener reads box, the pay buttons and the renewal views, which are assigned
        // further down in initView; that works because it runs on a later click, not now.
        rechageAdapter.setOnItemClickListener(position -> {
            try {
                if (position >= 0 && position < rechageList.size()) {
                    currentPosition = position;
                    // Each new product clears the agreement tick, so toPay refuses to go on until
                    // the user ticks it again for this product.
                    box.setChecked(false);
                    RechageBean item = rechageList.get(currentPosition);
                    //1 续费 0 非续费，续费产品只走支付宝支付
                    if (item.getSignType() != null && item.getSignType() == 1) {
                        rechage_wxpay_btn.setVisibility(View.GONE);
                        if (InitPayConfig.ALI_INIT_FLAG) {
                            payType = 2;
                            rechage_alipay_btn.setVisibility(View.VISIBLE);
                            rechage_alipay_img.setImageResource(R.mipmap.select);
                        }
                        to_auto.setVisibility(View.VISIBLE);
                        tvService.setVisibility(View.GONE);
                        renewalDescription.setVisibility(View.VISIBLE);
                        // Shows the renewal terms with this product's monthly amount, as traced on
                        // the renewal field above.
                        renewalDescription.setText(String.format(renewal, item.getSingleAmount()));

                    } else {
                        // When neither WeChat mode is set up, payType is left as it was, so a
                        // previous Alipay choice can carry over to a non-renewal product.
                        if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) {
                            rechage_wxpay_btn.setVisibility(View.VISIBLE);
                            rechage_wxpay_img.setImageResource(R.mipmap.select);
                            payType = 1;
                            rechage_alipay_img.setImageResource(R.mipmap.unchecked);
                        }
                        to_auto.setVisibility(View.GONE);
                        tvService.setVisibility(View.VISIBLE);
                        renewalDescription.setVisibility(View.GONE);
                    }

                    // Runs after the button changes, so the price is shown whichever pay branch
                    // was taken.
                    updatePriceDesc(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        rechage_wxpay_btn = findViewById(R.id.rechage_wxpay_btn);
        rechage_alipay_btn = findViewById(R.id.rechage_alipay_btn);
        rechage_wxpay_img = findViewById(R.id.rechage_wxpay_img);
        rechage_alipay_img = findViewById(R.id.rechage_alipay_img);
        pay_confirm_btn = findViewById(R.id.pay_confirm_btn);
        pay_price = findViewById(R.id.pay_price);
        pay_discount = findViewById(R.id.pay_discount);

        rechage_wxpay_btn.setOnClickListener(this);
        rechage_alipay_btn.setOnClickListener(this);
        pay_confirm_btn.setOnClickListener(this);


        //公告栏
        flipper = findViewById(R.id.flipper);
        // Kept hidden here; the view is still handed to SuccOrderUtils below along with the order
        // request.
        flipper.setVisibility(View.GONE);

        // Asks for the first page of 20 orders for this app id and gives the result handling to
        // SuccOrderUtils together with the flipper.
        ReqOrderBean reqOrderBean = new ReqOrderBean();
        reqOrderBean.setAppId("sound_dog");
        reqOrderBean.setPageIndex("1");
        reqOrderBean.setPageSize("20");
        SuccOrderUtils.getSuccOrderList(reqOrderBean, context, flipper);


        box = findViewById(R.id.box);
        renewalDescription = findViewById(R.id.renewalDescription);
        tvService = findViewById(R.id.tvService);
        to_auto = findViewById(R.id.to_auto);


        //隐私政策与用户协议
        findViewById(R.id.ll_zc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechargeActivity.this, CommentActivity.class)
                        .putExtra("title", "隐私政策").putExtra("keyword", "app.privacy.url"));
            }
        });
        findViewById(R.id.ll_xy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechargeActivity.this, CommentActivity.class)
                        .putExtra("title", "用户协议").putExtra("keyword", "app.protocol.url"));
            }
        });

        //自动续订协议
        to_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no agreement URL is stored under "app.renewal.agreement", AutoActivity is
                // opened; otherwise that stored URL is opened in FrequentlyActivity.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("app.renewal.agreement"))) {
                    startActivity(new Intent(RechargeActivity.this, AutoActivity.class));
                } else {
                    startActivity(new Intent(RechargeActivity.this, FrequentlyActivity.class)
                            .putExtra("frequentlyBoole", true)
                            .putExtra("url", SPUtils.getInstance().getString("app.renewal.agreement"))
                            .putExtra("title", "自动续订协议"));
                }


            }
        });

        //会员服务协议
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from whatever is stored under "app.vip.service.protocol" at the
                // time of the click.
                startActivity(new Intent(RechargeActivity.this, FrequentlyActivity.class)
                        .putExtra("frequentlyBoole", true)
                        .putExtra("url", SPUtils.getInstance().getString("app.vip.service.protocol"))
                        .putExtra("title", "会员服务协议"));
            }
        });
    }

    /**
     * Routes clicks on back, the user area, both pay buttons and confirm. The pay buttons change
     * only the images and payType; payment starts only from confirm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.rechage_user_line://打开用户信息界面开始登录
                // A logged-in user tapping the header gets no action. Otherwise login starts under
                // request code 2457, and onActivityResult picks up the result.
                if (!ResponseUtils.isLogin()) {
                    Intent intent = new Intent(this, LoginBaseActivity.class);
                    intent.putExtra("myAppId", "sound_dog");
                    intent.putExtra("requestCode", 2457);
                    intent.putExtra("resultKey", "resultKey");
                    // The channel falls back to "Umeng" when none is stored under
                    // "app_channel_no".
                    intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "Umeng"));
                    intent.putExtra("appVersion", "1.1.7");
                    intent.putExtra("platform", "android");

                    startActivityForResult(intent, 2457);//显示登录
                }
                break;
            case R.id.rechage_wxpay_btn: //微信支付
                // Images are updated before the field is set. The method takes its own payType
                // parameter, so it does not read the field.
                updatePayBtnCss(1);
                payType = 1;
                break;
            case R.id.rechage_alipay_btn://支付宝支付
                updatePayBtnCss(2);
                payType = 2;
                break;
            case R.id.pay_confirm_btn:
                //判断该支付方式是否配置
                if (((InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) && payType == 1)
                        || (InitPayConfig.ALI_INIT_FLAG && payType == 2)) {
                    toPay(payType);
                } else {
                    promptDialog.showError("未配置支付信息");
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * The parameter hides the field of the same name. Any value other than 2, including 1, shows
     * WeChat as selected and Alipay as unchecked.
     */
    private void updatePayBtnCss(int payType) {
        Integer unchecked = R.mipmap.unchecked;
        Integer select = R.mipmap.select;
        if (payType == 1) {//wxpay
            Glide.with(this).load(select).into(rechage_wxpay_img);
            Glide.with(this).load(unchecked).into(rechage_alipay_img);
        } else if (payType == 2) {
            Glide.with(this).load(select).into(rechage_alipay_img);
            Glide.with(this).load(unchecked).into(rechage_wxpay_img);
        } else {
            Glide.with(this).load(select).into(rechage_wxpay_img);
            Glide.with(this).load(unchecked).into(rechage_alipay_img);
        }

    }

    /**
     * Loads the products for app "sound_dog" with use type "0". A network error is shown as a toast,
     * and the list stays as it was.
     */
    public void getProductDataList() {
        try {
            ReqRechageBean rechageBean = new ReqRechageBean();
            rechageBean.setUseType("0");
            rechageBean.setAppId("sound_dog");

            RequestGetProductInfo.getData(rechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Unwraps the raw body through ResponseBaseUtils before the success check and
                    // JSON parsing.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespRechageBean respRechageBean = new Gson().
                                fromJson(realResponse, RespRechageBean.class);

                        // A null or empty data list changes nothing, so the screen keeps its
                        // defaults and the previous list.
                        if (respRechageBean.getData() != null && respRechageBean.getData().size() > 0) {
                            rechageList = respRechageBean.getData();
                            currentPosition = 0;
                            // The first product becomes the selection, so its price and its pay
                            // options are shown without a click.
                            RechageBean rechageBean = rechageList.get(currentPosition);
                            updatePriceDesc(rechageBean);

                            rechageAdapter.updateData(respRechageBean.getData());

                            // Same pay-button rules as the list click in initView: sign type 1
                            // allows only Alipay, and anything else shows WeChat if it is set up.
                            if (rechageBean.getSignType() != null && rechageBean.getSignType() == 1) {
                                rechage_wxpay_btn.setVisibility(View.GONE);
                                if (InitPayConfig.ALI_INIT_FLAG) {
                                    payType = 2;
                                    rechage_alipay_btn.setVisibility(View.VISIBLE);
                                    rechage_alipay_img.setImageResource(R.mipmap.select);
                                }
                                to_auto.setVisibility(View.VISIBLE);
                                tvService.setVisibility(View.GONE);
                                renewalDescription.setVisibility(View.VISIBLE);
                                renewalDescription.setText(String.format(renewal, rechageBean.getSingleAmount()));

                            } else {
                                if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) {
                                    rechage_wxpay_btn.setVisibility(View.VISIBLE);
                                    rechage_wxpay_img.setImageResource(R.mipmap.select);
                                    payType = 1;
                                    rechage_alipay_img.setImageResource(R.mipmap.unchecked);
                                }
                                to_auto.setVisibility(View.GONE);
                                tvService.setVisibility(View.VISIBLE);
                                renewalDescription.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows the sale price and how much it saves against the list price. For example, price 30 and
     * sale price 19.9 give 10.1, shown as "已优惠 ¥10.1", because doubleValue drops a trailing zero.
     * A value the BigDecimal constructor can't parse throws here.
     */
    private void updatePriceDesc(RechageBean bean) {
        pay_price.setText("¥" + bean.getSalePrice());
        BigDecimal discount = new BigDecimal(bean.getPrice()).subtract(new BigDecimal(bean.getSalePrice()));
        pay_discount.setText("已优惠 ¥" + discount.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * The parameter is the pay type checked by onClick. The order is fixed: agreement tick, then
     * login, then server order, then the pay SDK or web page for the returned order.
     */
    private void toPay(final int payType) {
        try {
            // Read before any check. On an empty list this get throws, and the catch at the end
            // shows the retry message.
            final RechageBean rechageBean = rechageList.get(currentPosition);
            // Without the tick nothing is sent. The button is set enabled again and a toast asks
            // the user to tick.
            if (!box.isChecked()) {
                pay_confirm_btn.setEnabled(true);
                Toast.makeText(this, "请勾选隐私政策和用户协议", Toast.LENGTH_SHORT).show();
                return;
            }
            //判断是否登陆
            if (ResponseUtils.isLogin()) {
                // Shows an error but does not return; the range check below is what keeps an order
                // from being sent.
                if (rechageList == null || rechageList.size() == 0) {
                    promptDialog.showError("获取不到支付产品");
                }

                if (currentPosition >= 0 && currentPosition < rechageList.size()) {

                    ReqOrderBean reqOrderBean = new ReqOrderBean();
                    reqOrderBean.setPayType(payType);
                    reqOrderBean.setProductId(rechageBean.getProductId());
                    reqOrderBean.setToken(ResponseUtils.getUserToken());
                    reqOrderBean.setAppId("sound_dog");

                    reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
                    // The same app code and channel are sent to the login screen, so the server
                    // sees one version for both calls.
                    reqOrderBean.setAppCode("1.1.7");

                    //调起服务器创建订单，然后调用下单，然后再调起支付
                    RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String realResponse = ResponseBaseUtils.getRealResponse(response);
                            Log.d(TAG, "getPrepayId success=====" + realResponse);
                            // An empty unwrapped body shows "支付异常". A non-"0" code shows the
                            // server's own message instead.
                            if (EmptyUtils.isNotEmpty(realResponse)) {
                                RespCommon respCommon = new Gson().fromJson(realResponse, RespCommon.class);
                                if (respCommon != null && "0".equals(respCommon.getCode())) {
                                    // The body is parsed twice: first as RespCommon to read the
                                    // code, then as RespOrderBean for the pay data.
                                    final RespOrderBean orderBean = new Gson().fromJson(realResponse, RespOrderBean.class);
                                    if (payType == 1) {
                                        // A non-blank web URL sends WeChat payment through
                                        // PayWebBaseActivity under request code 2184. Otherwise
                                        // the order goes to the WeChat app SDK.
                                        if (!StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())) { //走外联微信支付
                                            Intent intent = new Intent(RechargeActivity.this, PayWebBaseActivity.class);
                                            intent.putExtra("appId", "sound_dog");
                                            intent.putExtra("title", "正在支付...");
                                            intent.putExtra("url", orderBean.getData().getMwebUrl());
                                            intent.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                            intent.putExtra("domain", orderBean.getData().getPayDomain());
                                            intent.putExtra("requestCode", 2184);
                                            intent.putExtra("resultKey", "resultKey");

                                            startActivityForResult(intent, 2184);//外链网页支付
                                        } else {//走微信app支付
                                            WXPayUtil.startPay(orderBean, rechageBean);
                                            // Called right after the app payment is started,
                                            // without waiting for a pay result.
                                            getUserInfo();
                                        }
                                    } else if (payType == 2) {
                                        // Alipay reports through this listener. On success it
                                        // notifies the order by prepay id, refreshes the login
                                        // state and the user info, and shows a confirm popup; on
                                        // failure it shows only the error and the popup.
                                        AlipayUtils alipayUtils = new AlipayUtils(RechargeActivity.this, new NotifyListener() {
                                            @Override
                                            public void success(Object result) {
                                                promptDialog.showSuccess("支付成功");
                                                AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                                ResponseUtils.updateLogin();
                                                getUserInfo();
                                                new XPopup.Builder(context)
                                                        .asConfirm("提示", "支付成功", "", "确定",
                                                                () -> {
                                                                }, () -> {
                                                        }, false)
                                                        .show();
                                            }

                                            @Override
                                            public void error(Object error) {
                                                promptDialog.showError("支付失败");
                                                new XPopup.Builder(context)
                                                        .asConfirm("提示", "支付失败", "", "确定",
                                                                () -> {
                                                                }, () -> {
                                                        }, false)
                                                        .show();
                                            }
                                        });
                                        alipayUtils.startPay(orderBean, rechageBean);
                                    }
                                } else {
                                    promptDialog.showError(respCommon.getMsg());
                                }
                            } else {
                                promptDialog.showError("支付异常");
                            }
                        }
                    });
                }
            } else {

                // Not logged in: login starts instead, and the user must press confirm again
                // afterwards.
                authLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("支付失败，请稍后重试");
        }
    }


    //登陆请求逻辑
    public void authLogin() {
        Intent intent = new Intent(this, LoginBaseActivity.class);
        intent.putExtra("myAppId", "sound_dog");
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("appVersion", "1.1.7");
        // Falls back to "huawei" here when no channel is stored under "app_channel_no".
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "huawei"));
        intent.putExtra("platform", "android");
        startActivityForResult(intent, 2457);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Results with no data intent are skipped for both codes.
        if (requestCode == 2457 && null != data) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                //setToken
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2184 && null != data) {
            try {
                ResponseUtils.updateLogin();
                getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only with a login. It fills the header, saves the user fields through ResponseUtils and
     * then loads the cube count.
     */
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setToken(ResponseUtils.getUserToken());
                reqUser.setAppId("sound_dog");

                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network error logs the user out; the screen text is left as it is.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String realResponse = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG, "getUserInfo resp:" + realResponse);
                        if (ResponseUtils.isSuccess(realResponse)) {
                            RespUserInfoBean.UserInfo data = new Gson().fromJson(realResponse, RespUserInfoBean.class).getData();
                            rechage_user_name.setText(data.getUserName());

                            ResponseUtils.setUserName(data.getUserName());
                            ResponseUtils.setUserAvatar(data.getAvatar());
                            ResponseUtils.setUserType(data.getUserType());
                            // The end date is stored before the VIP text below reads the days left
                            // through ResponseUtils.
                            ResponseUtils.setExpiresDate(data.getEndDate());

                            // An empty avatar falls back to the default image. Glide refuses a
                            // destroyed activity, so the images load only while it stands.
                            if (!isDestroyed()) {
                                if (StringUtils.isEmpty(data.getAvatar())) {
                                    Glide.with(context).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
                                } else {
                                    Glide.with(context).load(data.getAvatar()).fitCenter().into(my_user_head);
                                }

                                if ("1".equals(data.getUserType())) {
                                    Glide.with(context).load(R.mipmap.ic_vip_s).into(my_user_vip_img);
                                } else {
                                    Glide.with(context).load(R.mipmap.ic_vip_n).into(my_user_vip_img);
                                }
                            }
                            // Runs even after the activity is destroyed, because only the image
                            // loads above are guarded.
                            if ("1".equals(data.getUserType())) {
                                String expiresDateDays = ResponseUtils.getExpiresDateDays();
                                rechage_vip_desc.setText(String.format(vipDaysString, expiresDateDays));
                            } else {
                                rechage_vip_desc.setText(vipDescString);
                            }

                            // 获取cube剩余次数
                            getCubeData();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the remaining uses of the "cube" product and its function id in SPUtils under "cube"
     * and "funcId".
     */
    private void getCubeData() {
        try {
            ReqUserFuction reqUser = new ReqUserFuction();
            reqUser.setAppId("sound_dog");
            reqUser.setToken(ResponseUtils.getUserToken());
            reqUser.setProductCode("cube");
            RequestUserFuction.getUserFunction(reqUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network error leaves the stored cube values as they were.
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespReqUserFuctionBean respReqUserFuctionBean = new Gson().fromJson(realResponse,
                                RespReqUserFuctionBean.class);
                        // The remaining count is max minus used. For example, a max of 10 with 3
                        // used stores 7.
                        long userCubeNum = respReqUserFuctionBean.getData().getMaxNum() - respReqUserFuctionBean.getData().getUseNum();
                        long funcId = respReqUserFuctionBean.getData().getId();
                        SPUtils.getInstance().put("cube", userCubeNum);
                        SPUtils.getInstance().put("funcId", funcId);
                    } else {
                        // A response that is not a success resets both stored values to 0.
                        SPUtils.getInstance().put("cube", 0L);
                        SPUtils.getInstance().put("funcId", 0L);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
