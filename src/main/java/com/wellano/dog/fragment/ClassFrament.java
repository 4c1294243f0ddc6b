/*
 * Hosts a two-page ViewPager, with a ClassFramentLeft at index 0 and a ClassFramentRight at index
 * 1, and a top image banner filled from a remote ad list. The pages switch either by tapping the
 * two header layouts or by swiping. initView wires the header, the banner and the pager, then
 * calls updateSelect(0, true) so the left header starts highlighted on page 0. Taps go through
 * onClick and swipes go through the page-change listener into updateSelect, and both paths restyle
 * the headers and keep currentIndex equal to the visible page. The banner click handler and
 * setBannerList share bannerTopList, whose order matches the images shown, so a tapped banner
 * index finds the ad material at that same index.
 */
package com.wellano.dog.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.wellano.dog.R;
import com.wellano.dog.base.UmUtils;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.AdBean;
import com.wellano.dog.bean.AdMaterialBean;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.bean.req.ReqGetAdListBean;
import com.wellano.dog.bean.resp.RespAdBean;
import com.wellano.dog.config.InitAdConfig;
import com.wellano.dog.request.RequestGetAdList;
import com.wellano.dog.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class ClassFrament extends Fragment implements View.OnClickListener {

    private LinearLayout left_layout, right_layout;
    //左右的text
    private TextView left_text, right_text;


    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;

    //当前位置 0 左侧 1 右侧
    private int currentIndex = 0;

    private String TAG = "ClassFrament";
    private Context context;
    private Activity activity;

    /**
     * Ad materials behind the top banner. A successful setBannerList response replaces this list
     * whole, so entry i is the material for banner image i.
     */
    private List<AdMaterialBean> bannerTopList = new ArrayList<>();
    /**
     * Image list given to the banner at setup. Nothing adds to it, so the banner starts with no
     * images until setBannerList calls update with a separate list.
     */
    private List<String> imageUrlTopData = new ArrayList<>();


    private Banner banner_top;
    /**
     * Wrapper around the banner. It is hidden at setup and made visible only when a non-empty ad
     * list arrives.
     */
    private LinearLayout banner_top_line;

    /**
     * Pager pages by index: 0 is the left page and 1 is the right page. The adapter reads this
     * list for both getItem and getCount.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container. context and activity are cached for callbacks that run later.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class, null);
        context = getContext();
        activity = getActivity();
        initView(rootView);
        return rootView;
    }


    private PromptDialog promptDialog;

    private void initView(View rootView) {
        promptDialog = new PromptDialog(getActivity());
        StatusBarUtil.setMyBarHeight(rootView.findViewById(R.id.my_topbar), getContext());

        left_layout = rootView.findViewById(R.id.left_layout);
        left_text = rootView.findViewById(R.id.left_text);
        right_layout = rootView.findViewById(R.id.right_layout);
        right_text = rootView.findViewById(R.id.right_text);

        left_layout.setOnClickListener(this);
        right_layout.setOnClickListener(this);
        initBanner(rootView);


        viewPager = rootView.findViewById(R.id.viewPager);

        // A fresh list is built each time the view is created, so re-creating the view does not
        // add a second pair of pages to the retained field.
        fragments = new ArrayList<>();

        fragments.add(new ClassFramentLeft());
        fragments.add(new ClassFramentRight());
        // The adapter uses the child fragment manager, so the pages are nested under this
        // fragment. getItem hands back the prebuilt instances from fragments rather than creating
        // new ones.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Log.d(TAG, " CollectionListActivity -- " + position);
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // position is the last page index reported by onPageScrolled. oldPosition is that index
            // captured when a finger drag starts. At IDLE, a different value means the user swiped
            // to another page.
            private int position;
            private int oldPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //用手指滑动
                    oldPosition = position;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //结束动画后
                    // Only real page indices reach updateSelect. change is false because the
                    // pager is already on this page, so the pager must not be moved again.
                    if (position != oldPosition && position < fragments.size()) {
                        updateSelect(this.position, false);
                    }
                }
            }
        });

        // Highlights the left header and puts the pager on page 0, so header and page agree from
        // the start. change is true here because the pager position has to be set explicitly.
        updateSelect(0, true);
    }

    /**
     * Paints the selected header and the unselected header for the given page and records that
     * page in currentIndex. It moves the pager only when change is true. Example: after a swipe to
     * the right page, updateSelect(1, false) paints the right header as selected, sets
     * currentIndex to 1 and leaves the pager where the swipe put it.
     */
    private void updateSelect(int position, boolean change) {

        if (position == 0) {
            currentIndex = 0;
            left_layout.setBackground(getResources().getDrawable(R.drawable.bg_left_circle_select));
            left_text.setTextColor(getResources().getColor(R.color.color_tab_select));
            right_layout.setBackground(getResources().getDrawable(R.drawable.bg_right_circle_unselect));
            right_text.setTextColor(getResources().getColor(R.color.color_tab_unselect));
            if (change) {
                viewPager.setCurrentItem(0);
            }
        } else {
            if (position == 1) {
                currentIndex = 1;
                left_layout.setBackground(getResources().getDrawable(R.drawable.bg_left_circle_unselect));
                left_text.setTextColor(getResources().getColor(R.color.color_tab_unselect));
                right_layout.setBackground(getResources().getDrawable(R.drawable.bg_right_circle_select));
                right_text.setTextColor(getResources().getColor(R.color.color_tab_select));
                if (change) {
                    viewPager.setCurrentItem(1);
                }
            } else {
                // Any position other than 0 or 1 falls back to the left styling and to page 0 when
                // change is true, while currentIndex keeps its previous value.
                left_layout.setBackground(getResources().getDrawable(R.drawable.bg_left_circle_select));
                left_text.setTextColor(getResources().getColor(R.color.color_tab_select));
                right_layout.setBackground(getResources().getDrawable(R.drawable.bg_right_circle_unselect));
                right_text.setTextColor(getResources().getColor(R.color.color_tab_unselect));
                if (change) {
                    viewPager.setCurrentItem(0);
                }
            }
        }

    }


    /**
     * Calls updateEdit(0) on each page. It dispatches by concrete type because the list holds
     * plain Fragments.
     */
    private void notifyFrament() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ClassFramentLeft) {
                ((ClassFramentLeft) fragment).updateEdit(0);
            } else if (fragment instanceof ClassFramentRight) {
                ((ClassFramentRight) fragment).updateEdit(0);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Each branch repeats what updateSelect does with change true, but only when the tapped
        // side is not already current, so tapping the active header again does nothing.
        switch (view.getId()) {

            case R.id.left_layout:
                if (currentIndex != 0) {
                    currentIndex = 0;
                    left_layout.setBackground(getResources().getDrawable(R.drawable.bg_left_circle_select));
                    left_text.setTextColor(getResources().getColor(R.color.color_tab_select));
                    right_layout.setBackground(getResources().getDrawable(R.drawable.bg_right_circle_unselect));
                    right_text.setTextColor(getResources().getColor(R.color.color_tab_unselect));
                    viewPager.setCurrentItem(0);
                }

                break;

            case R.id.right_layout:
                if (currentIndex != 1) {
                    currentIndex = 1;
                    left_layout.setBackground(getResources().getDrawable(R.drawable.bg_left_circle_unselect));
                    left_text.setTextColor(getResources().getColor(R.color.color_tab_unselect));
                    right_layout.setBackground(getResources().getDrawable(R.drawable.bg_right_circle_select));
                    right_text.setTextColor(getResources().getColor(R.color.color_tab_select));
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    /**
     * Starts the banner with the empty image list. Images arrive later through setBannerList,
     * which is requested only when InitAdConfig.isTaobaoFlag() is true; otherwise the wrapper
     * stays hidden and the banner stays empty.
     */
    private void initBanner(View rootView) {
        banner_top = rootView.findViewById(R.id.banner_top);
        banner_top_line = rootView.findViewById(R.id.banner_top_line);
        banner_top_line.setVisibility(View.GONE);

        if(InitAdConfig.isTaobaoFlag()){
            //初始化广告列表
            setBannerList("tab4_banner_top", 1);
        }


        banner_top.setBannerStyle(1);
        banner_top.setImageLoader(new GlideImageLoader());
        banner_top.setImages(imageUrlTopData);
        banner_top.setBannerAnimation(Transformer.DepthPage);
        // Auto-play advances to the next image every 2000 ms.
        banner_top.setDelayTime(2000);
        banner_top.isAutoPlay(true);
        banner_top.setIndicatorGravity(6);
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
     * 获取广告列表
     *
     * @param adCode 广告语code
     */
    public void setBannerList(String adCode, int position) {
        try {

            ReqGetAdListBean req = new ReqGetAdListBean();
            req.setCode(adCode);
            RequestGetAdList.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped before the success check and the Gson parse. After
                    // that, only a parsed code of "0" with a data object continues.
                    String res = ResponseBaseUtils.getRealResponse(response);

                    if (ResponseUtils.isSuccess(res)) {
                        RespAdBean respAdBean = new Gson().fromJson(res, RespAdBean.class);
                        if (respAdBean != null && "0".equals(respAdBean.getCode())) {
                            if (respAdBean.getData() != null) {
                                AdBean data = respAdBean.getData();
                                // A missing or empty list leaves the banner content and the hidden
                                // wrapper as they were.
                                if (data.getDataList() != null && data.getDataList().size() > 0) {
                                    if (position == 1) {
                                        banner_top_line.setVisibility(View.VISIBLE);
                                        // bannerTopList is replaced before banner_top.update, so
                                        // the click handler's index lookup matches the new images.
                                        // The images are the cover URLs in the same order.
                                        bannerTopList = data.getDataList();
                                        List<String> images = new ArrayList<>();
                                        for (AdMaterialBean dataBean : bannerTopList) {
                                            images.add(dataBean.getCoverImage());
                                        }
                                        banner_top.update(images);
                                    }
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
