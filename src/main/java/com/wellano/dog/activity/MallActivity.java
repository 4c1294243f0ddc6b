/*
 * Shows a searchable, paged product list fetched from a remote API, and opens a tapped product's
 * link in an outside shopping app. setDataList builds the request for the current page and
 * keyword. Its callbacks replace the list on page 1 or append on later pages, keeping pageIndex,
 * totalPage, loadFlag and showMore in step. A scroll listener requests the next page when the last
 * row comes into view, while the search key and the search button restart at page 1.
 */
package com.wellano.dog.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wellano.dog.R;
import com.wellano.dog.adapter.MallListListDataAdapter;
import com.wellano.dog.base.UmUtils;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.MapData;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.bean.req.ReqTaobao;
import com.wellano.dog.bean.resp.RespTaobaoProductBean;
import com.wellano.dog.request.RequsetTaobao;
import com.wellano.dog.util.EmptyUtils;
import com.wellano.dog.util.KeyBoardUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MallActivity extends AppCompatActivity implements View.OnClickListener {
    // 日志TAG
    private String TAG = "MallActivity";
    private Context context;
    private Activity activity;

    private TextView txt_show_set_back;

    private RecyclerView classRecView;
    private MallListListDataAdapter classAdapter;
    private ImageView ivBack, search_button;
    private EditText class_search_btn;
    private List<MapData> dataList = new ArrayList<>();
    /**
     * Current page, counted from 1. It is stepped up before a next-page request and stepped back
     * when that page fails.
     */
    private long pageIndex = 1;
    /**
     * Rows per request, and also the divisor used to compute totalPage.
     */
    private long pageSize = 10;
    private long total = 0;
    /**
     * Page count from the last page-1 total. It starts at 1, so no next page is requested before a
     * reply arrives, since 1 > 1 is false.
     */
    private long totalPage = 1;
    /**
     * True when no next-page request is outstanding; it gates the scroll listener.
     */
    private boolean loadFlag = true;
    private boolean showMore = true;
    /**
     * Keyword of the list on screen. setDataList compares against it to tell a new search from a
     * next page.
     */
    private String searchValue = "宠物用品";
    /**
     * Searched when the search box is empty on the button path.
     */
    private String defSearchValue = "宠物用品";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        this.context = this;
        initView();
    }


    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        txt_show_set_back = findViewById(R.id.txt_show_set_back);
        try {
            // The title extra is optional; a missing or empty one keeps the layout's own text.
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                txt_show_set_back.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //重置topbar高度
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        class_search_btn = findViewById(R.id.class_search_btn);
        search_button = findViewById(R.id.search_button);
        search_button.setOnClickListener(this);

        classRecView = findViewById(R.id.mall_rec_view);
        // Requests page 1 for the default keyword.
        setDataList(searchValue);

        try {
            //下拉刷新、加载更多
            RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
            //设置是否可以下拉刷新
            refreshLayout.setEnableRefresh(false);
            //加载完成
            refreshLayout.setOnLoadMoreListener(layout -> layout.finishLoadMore(2000));


            // A single column makes the grid behave as a list; findLastVisibleItemPosition below
            // reads this manager.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            classAdapter = new MallListListDataAdapter(this, dataList);
            classRecView.setLayoutManager(gridLayoutManager);
            classRecView.setAdapter(classAdapter);
            classRecView.setFocusable(false);
            classRecView.setNestedScrollingEnabled(false);
            classRecView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                    // Fires when the final loaded row is visible and at least two rows exist. For
                    // example, with 10 rows a last visible index of 9 gives 9 + 1 == 10.
                    if (lastVisibleItemPosition > 0 && lastVisibleItemPosition + 1 == dataList.size()) {
                        // loadFlag stays false from here until the reply: rows set it back, and a
                        // failed page steps pageIndex back first, so only one request is out.
                        if (loadFlag && totalPage > pageIndex) {
                            pageIndex++;
                            setDataList(searchValue);
                            loadFlag = false;
                        } else if (loadFlag && pageIndex >= totalPage && showMore) {
                            // showMore keeps this toast from repeating on every scroll stop until the
                            // next search.
                            Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                            showMore = false;
                        }
                    }
                }
            });
            classAdapter.setOnItemClickListener((position) -> {
                // Ignores a position outside the current list, which can happen after the list is
                // replaced.
                if (position >= 0 && position < dataList.size()) {
                    MapData mapData = dataList.get(position);
                    // Prefers the coupon share link, then the item link, then the plain link, each
                    // opened with the shopping app's package and activity names. A row with none
                    // of these does nothing.
                    if (!StringUtils.isEmpty(mapData.getCouponShareUrl())) {
                        UmUtils.openUrl(context, mapData.getCouponShareUrl(), "com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                    } else if (!StringUtils.isEmpty(mapData.getItemUrl())) {
                        UmUtils.openUrl(context, mapData.getItemUrl(), "com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                    } else if (!StringUtils.isEmpty(mapData.getUrl())) {
                        UmUtils.openUrl(context, mapData.getUrl(), "com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        class_search_btn.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the keyboard's search action is handled and consumed; other actions fall
            // through to default handling. A blank entry closes the keyboard but sends no request.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //关闭键盘
                KeyBoardUtils.closeSoftKeyboard(textView);
                String str = textView.getText().toString();
                if (!EmptyUtils.isEmpty(str)) {
                    pageIndex = 1;
                    setDataList(str.trim());
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.search_button:
                KeyBoardUtils.closeSoftKeyboard(v);
                pageIndex = 1;
                // An empty box searches the default keyword; otherwise the trimmed text is used.
                if (StringUtils.isEmpty(class_search_btn.getText())) {
                    setDataList(defSearchValue);
                } else {
                    setDataList(class_search_btn.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Sends one request for pageIndex of the keyword. Lists and counters change only in the
     * callbacks.
     */
    public void setDataList(String keyword) {
        //接口参数
        ReqTaobao reqTaobao = new ReqTaobao();
        // A different keyword, compared ignoring case, restarts at page 1; a search repeating the
        // current one restarts there too, as the search handlers reset pageIndex. totalPage is not
        // reset here but is recomputed when page 1 returns a total.
        if (!StringUtils.equalsIgnoreCase(keyword, searchValue)) {
            pageIndex = 1;
            searchValue = keyword;
            total = 0;
        }
        // A reply to an earlier search or page is dropped.
        final long page = pageIndex;
        final String value = searchValue;
        reqTaobao.setPageSize(pageSize);
        reqTaobao.setPageNum(pageIndex);//from 默认 1
        reqTaobao.setKeyword(searchValue);//模糊关键字
        // These fixed ids and the coupon flag go unchanged with every request.
        reqTaobao.setAdzoneId("112213550313");
        reqTaobao.setMaterialId("17004");
        reqTaobao.setHasCoupon("true");
        RequsetTaobao.product(reqTaobao, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                //请求异常后的回调方法
                if (page != pageIndex || !value.equals(searchValue)) {
                    return;
                }
                if (pageIndex == 1) {
                    // A failed first page hides the list; a failed later page leaves the loaded
                    // rows visible and can be asked for again.
                    classRecView.setVisibility(View.GONE);
                } else {
                    // Steps back so the next scroll to the end requests this page again.
                    pageIndex--;
                    loadFlag = true;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                //请求成功后的回调方法
                if (page != pageIndex || !value.equals(searchValue)) {
                    return;
                }
                // The raw body is unwrapped before the success check and the JSON parse.
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                if (ResponseUtils.isSuccess(realResponse)) {
                    RespTaobaoProductBean bean = new Gson().fromJson(realResponse, RespTaobaoProductBean.class);
                    if (bean.getRows() != null) {
                        // The total is read only from page 1. Example: total 25 with pageSize 10
                        // gives 2 + 1 = 3 pages; total 20 gives exactly 2.
                        if (EmptyUtils.isNotEmpty(bean.getTotal()) && pageIndex == 1) {
                            total = Long.valueOf(bean.getTotal());
                            totalPage = (total / pageSize + (total % pageSize > 0 ? 1 : 0));
                            // A fresh total allows the no-more-data toast again for this search.
                            showMore = true;
                        }
                        loadFlag = true;
                        if (bean.getRows() != null) {
                            // Page 1 replaces both the list and the adapter rows, so rows from an
                            // older search vanish. Later pages append to both, keeping dataList
                            // positions equal to adapter positions.
                            if (pageIndex == 1) {
                                dataList = bean.getRows();
                                classAdapter.updateData(bean.getRows());
                            } else {
                                dataList.addAll(bean.getRows());
                                classAdapter.addData(bean.getRows());
                            }
                        }
                        if (pageIndex == 1) {
                            classRecView.setVisibility(View.VISIBLE);
                        }
                    } else if (pageIndex > 1) {
                        pageIndex--;
                        loadFlag = true;
                    }
                } else {
                    // A non-success reply hides the list on page 1. On a later page it shows the
                    // no-more-data toast and steps back.
                    if (pageIndex == 1) {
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
        // Only the default teardown runs here.
        super.onDestroy();
    }
}
