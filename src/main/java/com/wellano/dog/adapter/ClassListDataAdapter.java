/*
 * Binds AdMaterialBean items to rows with a cover image, a title and a description, and reports
 * taps on the whole row container to an OnItemClickListener as an adapter position. The click
 * handler is installed once per holder in onCreateViewHolder and reads the position only when
 * tapped, so rebinding a recycled holder needs no new listener. The adapter holds the caller's
 * list itself. updateData replaces its contents and addData appends to it, and each then calls
 * notifyDataSetChanged so every visible row is rebound.
 */
package com.wellano.dog.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellano.dog.R;
import com.wellano.dog.bean.AdMaterialBean;

import java.util.List;

public class ClassListDataAdapter extends RecyclerView.Adapter<ClassListDataAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private List<AdMaterialBean> mList;
    private ClassListDataAdapter.OnItemClickListener onItemClickListener;
    private int currentPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ClassListDataAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ClassListDataAdapter(Activity activity, List<AdMaterialBean> mList) {
        // A null list fails here with a NullPointerException before any field is set.
        Log.d("TAG--", "" + mList.size());
        this.mActivity = activity;
        this.mList = mList;
    }


    @Override
    public ClassListDataAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d("TAG--", "onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.class_item, null);
        ClassListDataAdapter.RecyclerViewHolder viewHolder = new ClassListDataAdapter.RecyclerViewHolder(view);
        // 设置点击事件
        try {
            viewHolder.itemContainer.setOnClickListener(v -> {
                // Looking the position up at tap time keeps it matched to the row the holder
                // currently displays. If the holder was just removed, NO_POSITION (-1) is
                // forwarded as is.
                currentPosition = viewHolder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(currentPosition);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ClassListDataAdapter.RecyclerViewHolder viewHolder, int position) {
        Log.d("TAG---class", String.valueOf(position));
        try {
            // An empty or null cover URL loads the bundled default_img, so a recycled holder never
            // keeps the previous row's picture.
            if(TextUtils.isEmpty(mList.get(position).getCoverImage())){
                Glide.with(mActivity)
                        .load(R.mipmap.default_img)
                        .into(viewHolder.imageView);
            }else {
                Glide.with(mActivity)
                        .load(mList.get(position).getCoverImage())
                        .into(viewHolder.imageView);
            }
            // If anything above throws, the catch only prints it, and the title and description
            // keep whatever the recycled holder last showed.
            viewHolder.titleView.setText(mList.get(position).getTitle());
            viewHolder.descView.setText(mList.get(position).getMaterialDesc());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView descView;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.class_item_img);
            titleView = view.findViewById(R.id.class_item_title);
            descView = view.findViewById(R.id.class_item_desc);
            itemContainer = view.findViewById(R.id.class_item_container);
        }
    }

    /**
     * 更新数据
     **/
    public void updateData(List<AdMaterialBean> lists) {
        mList.clear();
        mList.addAll(lists);
        this.notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so earlier rows stay in place. A full data-set refresh is still
     * signalled rather than a range insert, so every visible row rebinds.
     */
    public void addData(List<AdMaterialBean> lists) {
        mList.addAll(lists);
        this.notifyDataSetChanged();
    }

}
