/*
 * Builds a category screen: a horizontal tab strip above a ViewPager with one ChildMallFrament
 * page per tab. initView fills tabList once from mTitles and code, which are paired by index. It
 * then builds the tab adapter, one child fragment per tab, and a FragmentPagerAdapter over them.
 * Tapping a tab moves the pager to that position. Each page selection passes its position back to
 * the tab adapter, so tab index and page index refer to the same entry.
 */
package com.wellano.dog.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wellano.dog.R;
import com.wellano.dog.adapter.MallTabDataAdapter;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.MallTabBean;
import com.wellano.dog.fragment.child.ChildMallFrament;

import java.util.ArrayList;
import java.util.List;

public class MallCateFrament extends Fragment implements View.OnClickListener {

    private String TAG = "MallCateFrament";
    private RecyclerView mall_rv;
    private FragmentPagerAdapter adapter;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MallTabDataAdapter tabAdapter;
    private List<MallTabBean> tabList = new ArrayList<>();
    /**
     * mTitles and code are parallel arrays. Index i joins a tab title with its category id, so
     * both must keep the same length and order; the loop below reads code[i] for every title.
     */
    private final String[] mTitles = {"综合","天天特卖", "有好货精品", "女装", "家居家装", "鞋包配饰", "美妆个护", "男装", "内衣", "母婴", "运动户外"};
    private final String[] code = {"3756","31362","4092","3767","3758","3762","3763","3764","3765","3760","3766"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall_cate, null);
        initView(view);
        return view;
    }
    private void initView(View view){
        // tabList is a field that outlives the view, so this guard stops the tabs from being added
        // again when onCreateView runs a second time.
        if(tabList.isEmpty()){
            for (int i=0;i<mTitles.length;i++){
                MallTabBean mallTabBean = new MallTabBean();
                mallTabBean.setName(mTitles[i]);
                mallTabBean.setCateId(code[i]);
                tabList.add(mallTabBean);
            }
        }
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar),getContext());
        mall_rv = view.findViewById(R.id.mall_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        tabAdapter = new MallTabDataAdapter(getActivity(),tabList);
        mall_rv.setLayoutManager(linearLayoutManager);
        mall_rv.setAdapter(tabAdapter);
        // viewPager is only assigned further down in this method. A tap can arrive only after
        // initView has returned, and the try block catches anything thrown by setCurrentItem.
        tabAdapter.setOnItemClickListener(position -> {
            try {
                if(position>=0 && position < tabList.size()){
                    viewPager.setCurrentItem(position);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
       mall_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

           }

           @Override
           public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
               super.onScrollStateChanged(recyclerView, newState);
           }
       });
        viewPager = view.findViewById(R.id.viewPager);
        // A fresh list on each initView call, so a recreated view gets new child fragments instead
        // of appending to the old ones.
        fragments = new ArrayList<>();
        for (MallTabBean item:tabList){
            // Each child fragment receives its tab's category id and title, in tab order.
            fragments.add(ChildMallFrament.newInstance(item.getCateId(),item.getName()));
        }
        // FragmentPagerAdapter calls getItem only when the child fragment manager holds no
        // fragment for that position yet. Page count follows fragments, which has one entry per
        // tab.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG,"position ="+position);
                // Keeps the tab strip in step when the page changes by swipe as well as by a tab
                // tap.
                tabAdapter.updateDataPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View view) {
    }
}
