/*
 * Product search screen: a keyword is sent as a paged product request, and the returned rows fill
 * a single-column list. Scrolling to the last row asks for the next page until totalPage is
 * reached. pageIndex, searchValue, total, totalPage, loadFlag and showMore are shared by the
 * scroll listener, the search handlers and the request callbacks. The callbacks first check that a
 * reply still matches the current page and keyword. Tapping a row opens its first non-empty link
 * in an external app, and a separate loader fetches banner-ad settings and shows a banner in
 * mExpressContainer.
 */
package com.wellano.dog.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wellano.dog.R;
import com.wellano.dog.adapter.MallListDataAdapter;
import com.wellano.dog.base.DeviceUuidFactory;
import com.wellano.dog.base.UmUtils;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.MapData;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.bean.req.ReqTaobao;
import com.wellano.dog.bean.resp.RespTaobaoProductBean;
import com.wellano.dog.config.InitAdConfig;
import com.wellano.dog.request.RequsetTaobao;
import com.wellano.dog.util.EmptyUtils;
import com.wellano.dog.util.KeyBoardUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MallFrament extends Fragment implements View.OnClickListener {

    private String TAG = "MallFrament";
    /**
     * Replaced by the rows of page 1 and appended to on later pages. The end-of-list check and the
     * tap handler both index into it, so it must hold the same rows as the adapter.
     */
    private List<MapData> dataList = new ArrayList<>();
    private EditText class_search_btn;
    private TextView search_button;
    private Activity activity;
    /**
     * Captured once in onCreateView. Callbacks that run later, and the ad loader, use it in place
     * of getContext().
     */
    private Context context;
    private LinearLayout no_message_line;
    private RecyclerView classRecView;
    private MallListDataAdapter classAdapter;
    /**
     * Pages count from 1. totalPage starts at 1, so no next page is asked for until a first page
     * reports a total. For example, a total of 23 with pageSize 10 gives a totalPage of 3.
     */
    private long pageIndex=1,pageSize = 10,total=0,totalPage = 1;
    /**
     * loadFlag is false while a next-page request is out; a reply with rows sets it true again, and
     * a failed page steps pageIndex back and sets it true. showMore is cleared by the scroll toast
     * "没有更多数据" and set again by the next search's first page, so the toast shows once a search.
     */
    private boolean loadFlag = true,showMore=true;
    /**
     * searchValue is the keyword behind the current list. defSearchValue is what the search button
     * sends when the field is empty.
     */
    private String searchValue = "宠物用品",defSearchValue = "宠物用品";
    private FrameLayout mExpressContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall, null);
        context = getContext();
        activity = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view){
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar),getContext());
        class_search_btn = view.findViewById(R.id.class_search_btn);
        search_button = view.findViewById(R.id.search_button);
        search_button.setOnClickListener(this);
        classRecView = view.findViewById(R.id.mall_rec_view);
        no_message_line = view.findViewById(R.id.no_message_line);
        // Only the request is sent here. Its reply calls classAdapter, so the adapter created
        // below has to be in place before the reply is handled.
        setDataList(searchValue);
        try {
            RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
            refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
            // Pull-to-load only stops its indicator after 2000 ms. Actual paging is driven by the
            // RecyclerView scroll listener below.
            refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
                refreshLayout1.finishLoadMore(2000);
            });
            // A span count of 1 gives one product per row.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
            classAdapter = new MallListDataAdapter(getActivity(),dataList);
            classRecView.setLayoutManager(gridLayoutManager);
            classRecView.setAdapter(classAdapter);
            classRecView.setFocusable(false);
            classRecView.setNestedScrollingEnabled(false);
            classRecView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The end counts as reached when the last visible row is the last row of
                    // dataList. lastItemPosition > 0 skips a list with one row (position 0) or
                    // none (-1).
                    int lastItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                    if(lastItemPosition>0 && (lastItemPosition+1)==dataList.size()){
                        // For example, with pageIndex 1 and totalPage 3, pageIndex becomes 2 and
                        // page 2 is requested. loadFlag false then blocks further requests until
                        // that reply resets it.
                        if(loadFlag && totalPage>pageIndex){
                            pageIndex++;
                            setDataList(searchValue);
                            loadFlag=false;
                        }else if(loadFlag && pageIndex>=totalPage && showMore){
                            Toast.makeText(getContext(),"没有更多数据",Toast.LENGTH_SHORT).show();
                            showMore = false;
                        }
                    }
                }
            });
            classAdapter.setOnItemClickListener(position -> {
                if(position>=0 && position<dataList.size()){
                    MapData mapData = dataList.get(position);
                    // The coupon link is tried first, then the item link, then the plain URL. A
                    // row with none of them does nothing when tapped.
                    if(!StringUtils.isEmpty(mapData.getCouponShareUrl())){
                        UmUtils.openUrl(context,mapData.getCouponShareUrl(),"com.taobao.taobao","com.taobao.browser.BrowserActivity");
                    }else if(!StringUtils.isEmpty(mapData.getItemUrl())){
                        UmUtils.openUrl(context,mapData.getItemUrl(),"com.taobao.taobao","com.taobao.tao.detail.activity.DetailActivity");
                    }else if(!StringUtils.isEmpty(mapData.getUrl())){
                        UmUtils.openUrl(context,mapData.getUrl(),"com.taobao.taobao","com.taobao.browser.BrowserActivity");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // Container that the banner loader fills.
        mExpressContainer = view.findViewById(R.id.express_container);
        InitAdConfig.isOpenFlag();
        // The keyboard's search action runs a new search from page 1 with the trimmed text.
        // Emptiness is checked before trimming, and an empty field sends nothing here, unlike the
        // search button.
        class_search_btn.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId==EditorInfo.IME_ACTION_SEARCH){
                KeyBoardUtils.closeSoftKeyboard(v);
                String value = v.getText().toString();
                if(!EmptyUtils.isEmpty(value)){
                    pageIndex=1;
                    value = value.trim();
                    setDataList(value);
                }
                // Returning true consumes the search action; any other action is passed on.
                return true;
            }else{
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_button:
                KeyBoardUtils.closeSoftKeyboard(view);
                pageIndex=1;
                // An empty field searches defSearchValue; otherwise the trimmed field text is
                // searched.
                if(StringUtils.isEmpty(class_search_btn.getText())){
                    setDataList(defSearchValue);
                }else {
                    setDataList(class_search_btn.getText().toString().trim());
                }
                break;
        }
    }
    /**
     * Sends a request through RequsetTaobao.material instead of product. The reply handling
     * mirrors setDataList's list and page-count logic, but it has no stale-reply check, and errors
     * are ignored.
     */
    public  void setDataList2(String keyword){
        ReqTaobao req = new ReqTaobao();
        req.setPageSize(1L);
        req.setPageNum(10L);
        RequsetTaobao.material(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String data, int id) {
                String realResponse = ResponseBaseUtils.getRealResponse(data);
                if (ResponseUtils.isSuccess(realResponse)) {
                    RespTaobaoProductBean dataBean = new Gson().fromJson(realResponse, RespTaobaoProductBean.class);
                    if(dataBean.getRows()!=null){
                        if(EmptyUtils.isNotEmpty(dataBean.getTotal()) && pageIndex == 1){
                            total = Long.valueOf(dataBean.getTotal());
                            // Same rounded-up page count as in setDataList.
                            totalPage = total/pageSize+(total%pageSize>0?1:0);
                        }
                        loadFlag = true;
                        if(dataBean.getRows()!=null){
                            if(pageIndex == 1){
                                dataList = dataBean.getRows();
                                classAdapter.updateData(dataBean.getRows());
                            }else{
                                dataList.addAll(dataBean.getRows());
                                classAdapter.addData(dataBean.getRows());
                            }
                        }
                        if(pageIndex == 1){
                            no_message_line.setVisibility(View.GONE);
                            classRecView.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    if(pageIndex == 1){
                        no_message_line.setVisibility(View.VISIBLE);
                        classRecView.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(getContext(),"没有更多数据",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Sends one page request for keyword at the current pageIndex and pageSize. Its callbacks
     * update dataList, the adapter, the paging fields and the empty view.
     */
    public  void setDataList(String keyword){
        ReqTaobao req = new ReqTaobao();
        // The keyword comparison ignores case. A new keyword restarts at page 1, and the search
        // handlers restart an equal one there too, while paging keeps pageIndex.
        if(!StringUtils.equalsIgnoreCase(keyword,searchValue)){
            pageIndex=1;
            searchValue = keyword;
            total=0;
        }
        // A reply to an earlier search or page is dropped.
        final long page = pageIndex;
        final String value = searchValue;
        // The request carries page size 10, the current page, the keyword, the fixed ad zone id
        // and hasCoupon set to "true".
        req.setPageSize(pageSize);
        req.setPageNum(pageIndex);
        req.setKeyword(searchValue);
        req.setAdzoneId("YOUR_ADZONE_ID");
        req.setHasCoupon("true");
        RequsetTaobao.product(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // For example, if a new keyword resets pageIndex to 1 while page 3 is out, that
                // reply still carries page 3 and is ignored here.
                if(page != pageIndex || !value.equals(searchValue)){
                    return;
                }
                // Only a first-page failure swaps in the empty view. On later pages the loaded
                // list stays as it is, and the page can be asked for again.
                if(pageIndex == 1){
                    no_message_line.setVisibility(View.VISIBLE);
                    classRecView.setVisibility(View.GONE);
                }else{
                    pageIndex--;
                    loadFlag = true;
                }
            }

            @Override
            public void onResponse(String data, int id) {
                if(page != pageIndex || !value.equals(searchValue)){
                    return;
                }
                String realResponse = ResponseBaseUtils.getRealResponse(data);
                if (ResponseUtils.isSuccess(realResponse)) {
                    // Parsed only after the unwrapped text passes the success check.
                    RespTaobaoProductBean dataBean = new Gson().fromJson(realResponse, RespTaobaoProductBean.class);
                    // A success reply without rows changes nothing on page 1; a later page steps
                    // back so it can be asked for again.
                    if(dataBean.getRows()!=null){
                        // Total and page count are taken only from page 1, so later pages never
                        // change totalPage.
                        if(EmptyUtils.isNotEmpty(dataBean.getTotal()) && pageIndex == 1){
                            total = Long.valueOf(dataBean.getTotal());
                            // Rounds up: a total of 25 with pageSize 10 gives 2 + 1 = 3 pages, and
                            // a total of 20 gives exactly 2.
                            totalPage = total/pageSize+(total%pageSize>0?1:0);
                            // showMore is set again on the first page of each search, which lets
                            // the end-of-list toast show once more.
                            showMore = true;
                        }
                        // Any reply with rows ends the in-flight state, so scrolling may ask for
                        // the next page.
                        loadFlag = true;
                        if(dataBean.getRows()!=null){
                            if(pageIndex == 1){
                                // Page 1 replaces the list object, and later pages append to it.
                                // The adapter receives the same rows in the same order so its
                                // positions match dataList.
                                dataList = dataBean.getRows();
                                classAdapter.updateData(dataBean.getRows());
                            }else{
                                dataList.addAll(dataBean.getRows());
                                classAdapter.addData(dataBean.getRows());
                            }
                        }
                        if(pageIndex == 1){
                            // A good first page hides the empty view, undoing an earlier failed
                            // search.
                            no_message_line.setVisibility(View.GONE);
                            classRecView.setVisibility(View.VISIBLE);
                        }
                    }else if(pageIndex > 1){
                        pageIndex--;
                        loadFlag = true;
                    }
                }else{
                    // A non-success reply swaps in the empty view only on page 1. Later pages show
                    // the toast and step back. The fragment may be detached by now, so the toast
                    // uses the context kept at onCreateView.
                    if(pageIndex == 1){
                        no_message_line.setVisibility(View.VISIBLE);
                        classRecView.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(context,"没有更多数据",Toast.LENGTH_SHORT).show();
                        pageIndex--;
                        loadFlag = true;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 显示横幅广告
     */
    private void getPlatformAdBanner(){
        // Skipped entirely for VIP users. Otherwise it fetches banner settings and, depending on
        // the platform named in the reply, shows an SDK banner or passes the settings to
        // AdCommonUtils.
        try{
            if(ResponseUtils.isVipUser()){
                return;
            }
            ReqPlatAdBean param = new ReqPlatAdBean();
            param.setAdType("banner");
            param.setAppId("YOUR_APP_ID");
            // The stored channel number is used, with a fixed default when none is saved.
            String channelNo = SPUtils.getInstance().getString("app_channel_no","huawei");
            param.setChannelNumber(channelNo);
            param.setAppCode("1.1.7");
            param.setAdPosition("");
            param.setAdsenseCode("YOUR_ADSENSE_CODE");
            String uuid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String appAoid = SPUtils.getInstance().getString("app_aoid");
            // The stored aoid is preferred as the device number, and the device UUID is used when
            // it is empty.
            param.setDeviceNo(StringUtils.isEmpty(appAoid)?uuid:appAoid);
            RequestPlatAd.getAdsenseData(param, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String data, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(data);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespPlatAdBean dataBean = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                        if(dataBean!=null && dataBean.getData()!=null){
                            ReqAdParamBean adBean = dataBean.getData();
                            // The platform name is compared ignoring case; this branch drives the
                            // banner SDK directly.
                            if(StringUtils.equalsIgnoreCase(adBean.getAdPlatform(),"toponad")){
                                // The SDK key is the remark when it is non-empty, otherwise adKey.
                                ATSDK.init(context, adBean.getAdAppId(), StringUtils.isEmpty(dataBean.getData().getRemark())?dataBean.getData().getAdKey():dataBean.getData().getRemark());
                                ATBannerView mBannerView = new ATBannerView(context);
                                mBannerView.setPlacementId(adBean.getAdCodeId());
                                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                                int width = dm.widthPixels;
                                // The banner is as wide as the screen in pixels, and its height
                                // wraps the ad.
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
                                    public void onBannerClicked(ATAdInfo adInfo) {
                                    }

                                    @Override
                                    public void onBannerShow(ATAdInfo adInfo) {
                                    }

                                    @Override
                                    public void onBannerClose(ATAdInfo adInfo) {
                                        // On close, the banner removes itself from whatever parent
                                        // holds it, which frees the container.
                                        if(mBannerView !=null && mBannerView.getParent()!=null){
                                            ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                                        }

                                    }

                                    @Override
                                    public void onBannerAutoRefreshed(ATAdInfo adInfo) {

                                    }

                                    @Override
                                    public void onBannerAutoRefreshFail(AdError adError) {
                                        Log.e("PlayActivity", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
                                    }
                                });
                                mBannerView.loadAd();
                            }else{
                                // Other platforms get a fixed 300 by 45 size before the shared
                                // helper renders into mExpressContainer.
                                adBean.setWidth(300);
                                adBean.setHeight(45);
                                AdCommonUtils.sendAdRequest(adBean,context,activity,mExpressContainer,null,false);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            // Any exception while building or sending the request is printed, and no banner is
            // shown.
            e.printStackTrace();
        }
    }

}
