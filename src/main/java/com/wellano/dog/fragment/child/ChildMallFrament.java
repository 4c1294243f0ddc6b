/*
 * Shows a one-column, paged list of product rows fetched from the backend, and opens a tapped
 * row's link in the Taobao app. onCreateView reads the category from the arguments, then initView
 * wires the views and sends the first page request through setDataList. A scroll listener asks for
 * the next page when the last row becomes visible. It shares pageIndex, totalPage, loadFlag and
 * showMore with the request callbacks, which step the page back on failure and set totalPage from
 * the first page only.
 */
package com.wellano.dog.fragment.child;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wellano.dog.R;
import com.wellano.dog.adapter.MallListListDataAdapter;
import com.wellano.dog.base.UmUtils;
import com.wellano.dog.bean.MapData;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.bean.req.ReqTaobao;
import com.wellano.dog.bean.resp.RespTaobaoProductBean;
import com.wellano.dog.request.RequsetTaobao;
import com.wellano.dog.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChildMallFrament extends Fragment implements View.OnClickListener{

    private MallListListDataAdapter classAdapter;
    private RecyclerView classRecView;
    private LinearLayout no_message_line;
    private String TAG = "ChildMallFrament";
    private Context context;


    /**
     * On page 1 this field is replaced by the response's row list, and later pages append to it.
     * Its size drives both the end-of-list check and the click bounds check.
     */
    private List<MapData> dataList = new ArrayList<>();

    /**
     * One-based page counter. It is sent as the page number and advanced before each later
     * request.
     */
    private long pageIndex = 1;
    private long pageSize = 10;
    private long total = 0;
    /**
     * Starts at 1, so no further page is requested until a first-page response carrying a total
     * sets it.
     */
    private long totalPage = 1;
    private boolean loadFlag = true;
    /**
     * Lets the "no more data" toast from the scroll listener appear only once, since nothing shown
     * resets it.
     */
    private boolean showMore = true;

    private String categoryId = "17004";
    private String keyWords = "17004";


    /**
     * A null argument reaches the bundle as the text "null", because String.valueOf(Object) turns
     * null into that word.
     */
    public static ChildMallFrament newInstance(String categoryId, String keyWords) {
        ChildMallFrament fragment = new ChildMallFrament();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", String.valueOf(categoryId));
        bundle.putString("keyWords", String.valueOf(keyWords));
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall_child, null);

        // Without arguments, the field defaults declared above stay in use.
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            keyWords = getArguments().getString("keyWords");
        }

        context = getContext();
        initView(view);

        return view;
    }

    private void initView(View view) {


        classRecView = view.findViewById(R.id.mall_rec_view);
        no_message_line = view.findViewById(R.id.no_message_line);


        // An empty mcid keeps pageIndex and total as they are, so this asks for page 1.
        setDataList("");


        try {
            RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
            // Pull-to-refresh is off. The load-more gesture only closes its indicator after 2000
            // ms, and real paging comes from the scroll listener below.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setOnLoadMoreListener(refreshLayout1 -> refreshLayout1.finishLoadMore(2000));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
            classAdapter = new MallListListDataAdapter(getActivity(), dataList);
            classRecView.setLayoutManager(gridLayoutManager);
            classRecView.setAdapter(classAdapter);
            classRecView.setFocusable(false);
            classRecView.setNestedScrollingEnabled(false);
            classRecView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //到底部的时候根据其position去请求更多内容
                    int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                    // Position 0 never counts as the end, so a list whose last visible row is the
                    // first one sends no request.
                    if (lastPosition > 0) {
                        int newPosition = lastPosition + 1;
                        // For example, with 10 rows loaded and row 9 visible, 9 + 1 equals the
                        // size of 10, so the list is at its end.
                        if (newPosition == dataList.size()) {
                            // loadFlag blocks a second request while one is pending. It returns to
                            // true on a response with rows, and a failed page steps pageIndex back
                            // first, so the next scroll asks for it again.
                            if (loadFlag && totalPage > pageIndex) {
                                pageIndex++;
                                setDataList("");
                                loadFlag = false;
                            } else if (loadFlag && pageIndex >= totalPage && showMore) {
                                Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                showMore = false;
                            }
                        }
                    }
                }
            });

            // Links are tried in a fixed order: the coupon share URL, then the item URL, then the
            // plain URL. A row where all three are empty does nothing.
            classAdapter.setOnItemClickListener(position -> {
                if (position < 0 || position >= dataList.size()) {
                    return;
                }
                MapData taoBean = dataList.get(position);
                if (!StringUtils.isEmpty(taoBean.getCouponShareUrl())) {
                    UmUtils.openUrl(context, taoBean.getCouponShareUrl(), "com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                    return;
                }
                if (!StringUtils.isEmpty(taoBean.getItemUrl())) {
                    UmUtils.openUrl(context, taoBean.getItemUrl(), "com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                    return;
                }
                if (!StringUtils.isEmpty(taoBean.getUrl())) {
                    UmUtils.openUrl(context, taoBean.getUrl(), "com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                }


            });


        } catch (Exception e) {
            // An exception here is only printed, and any wiring after the failing step is skipped.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * A non-empty mcid resets paging to page 1 and clears total. The mcid value itself is never
     * sent. The request is asynchronous, and all list and paging changes happen in its callbacks.
     */
    public void setDataList(String mcid) {

        ReqTaobao taobao = new ReqTaobao();

        if (!StringUtils.equalsIgnoreCase(mcid, "")) {
            pageIndex = 1;
            total = 0;
        }

        taobao.setPageSize(pageSize);
        taobao.setPageNum(pageIndex);
        taobao.setKeyword("宠物");
        taobao.setAdzoneId("YOUR_ADZONE_ID");
        // The material id sent is the category passed in through newInstance.
        taobao.setMaterialId(categoryId);
        taobao.setHasCoupon("true");
        RequsetTaobao.product(taobao, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failed first page swaps in the empty view. A failed later page leaves the
                // list shown and can be asked for again.
                if (pageIndex == 1) {
                    no_message_line.setVisibility(View.VISIBLE);
                    classRecView.setVisibility(View.GONE);
                } else {
                    pageIndex--;
                    loadFlag = true;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body is unwrapped first, and only a reply judged successful is parsed
                // into the product bean.
                String resp = ResponseBaseUtils.getRealResponse(response);
                if (ResponseUtils.isSuccess(resp)) {
                    RespTaobaoProductBean productBean = new Gson().fromJson(resp, RespTaobaoProductBean.class);
                    // A success with null rows changes nothing on page 1; a later page steps back.
                    if (productBean.getRows() != null) {

                        if (EmptyUtils.isNotEmpty(productBean.getTotal()) && pageIndex == 1) {
                            total = Long.valueOf(productBean.getTotal());
                            // This is a ceiling division. With total 25 and pageSize 10, the
                            // result is 2 + 1 = 3 pages. It is set only on page 1 and only when a
                            // total is present.
                            totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                        }
                        loadFlag = true;
                        if (productBean.getRows() != null) {
                            // Page 1 replaces both the field and the adapter's rows, while later
                            // pages append to both.
                            if (pageIndex == 1) {
                                dataList = productBean.getRows();
                                classAdapter.updateData(productBean.getRows());
                            } else {
                                dataList.addAll(productBean.getRows());
                                classAdapter.addData(productBean.getRows());
                            }
                        }

                        if (pageIndex == 1) {
                            no_message_line.setVisibility(View.GONE);
                            classRecView.setVisibility(View.VISIBLE);
                        }
                    } else if (pageIndex > 1) {
                        pageIndex--;
                        loadFlag = true;
                    }


                } else {
                    // A non-success reply on a later page shows the toast and steps pageIndex back.
                    // The fragment may be detached by now, so the toast uses the context kept at
                    // onCreateView.
                    if (pageIndex == 1) {
                        no_message_line.setVisibility(View.VISIBLE);
                        classRecView.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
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


}
