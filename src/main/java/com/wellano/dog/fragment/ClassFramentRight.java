/*
 * Shows a single-column list of items fetched by ad code and opens the tapped item's link in
 * ArticleViewActivity. initView sends the request for code "index_class", then sets up the list
 * and its adapter. The reply arrives in a callback. It replaces dataList with the server's list
 * and gives that same list to the adapter. The click handler reads dataList, so the field and the
 * adapter's rows must hold the same items in the same order for positions to match.
 */
package com.wellano.dog.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellano.dog.R;
import com.wellano.dog.activity.ArticleViewActivity;
import com.wellano.dog.adapter.ClassListDataAdapter;
import com.wellano.dog.bean.AdBean;
import com.wellano.dog.bean.AdMaterialBean;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.bean.req.ReqGetAdListBean;
import com.wellano.dog.bean.resp.RespAdBean;
import com.wellano.dog.request.RequestGetAdList;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 类目
 */
public class ClassFramentRight extends Fragment implements View.OnClickListener {
    private String TAG = "ClassFramentRight";
    /**
     * Starts empty. A non-empty reply replaces this field rather than filling it, and taps are
     * looked up here.
     */
    private List<AdMaterialBean> dataList = new ArrayList<>();
    private ClassListDataAdapter classAdapter;
    private RecyclerView classRecView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class_right, null);
        initView(view);
        return view;
    }

    private void initView(View view){
        classRecView = view.findViewById(R.id.class_rec_view);
        // The request is only sent here. Its reply calls classAdapter, so the adapter built below
        // must exist before any reply is handled.
        setDataList("index_class");
        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        classAdapter = new ClassListDataAdapter(getActivity(),dataList);
        classRecView.setLayoutManager(gridLayoutManager);
        classRecView.setAdapter(classAdapter);
        classRecView.setFocusable(false);
        classRecView.setNestedScrollingEnabled(false);
        classAdapter.setOnItemClickListener(position -> {
            // Positions outside the current dataList are ignored, so a tap never indexes past the
            // list.
            if(position>=0 && position<dataList.size()){
                AdMaterialBean material = dataList.get(position);
                Intent intent=new Intent(getActivity(), ArticleViewActivity.class);
                intent.putExtra("title",material.getTitle());
                intent.putExtra("articleUrl",material.getLink());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    public  void setDataList(String adCode){
        ReqGetAdListBean req = new ReqGetAdListBean();
        req.setCode(adCode);
        // Up to 100 items are asked for in one page, and no later page is ever requested.
        req.setPageSize("100");
        RequestGetAdList.getData(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error is only logged, and the list keeps whatever it showed before.
                Log.e(TAG,"网络错误:"+e.getMessage());
            }

            @Override
            public void onResponse(String data, int id) {
                // The body is unwrapped first. Success is checked on the unwrapped text, and then
                // the parsed code must also be "0".
                String realResponse = ResponseBaseUtils.getRealResponse(data);
                Log.d(TAG,"返回:"+realResponse);
                if (ResponseUtils.isSuccess(realResponse)) {
                    RespAdBean respAdBean = new Gson().fromJson(realResponse, RespAdBean.class);
                    if(respAdBean!=null && "0".equals(respAdBean.getCode())){
                        if(respAdBean.getData()!=null){
                            AdBean adBean = respAdBean.getData();
                            // A missing or empty list leaves the current items in place instead of
                            // clearing them.
                            if(adBean.getDataList()!=null&&adBean.getDataList().size()>0){
                                dataList = adBean.getDataList();
                                classAdapter.updateData(adBean.getDataList());
                            }
                        }
                    }
                }
            }
        });
    }
    public void updateEdit(int editMode){
    }
}
