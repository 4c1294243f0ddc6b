/*
 * Shows a row of tab titles from a list of MallTabBean and highlights one of them. currentPosition
 * is the only shared state. A click stores the clicked item's position, tells the optional
 * listener and rebinds every row. onBindViewHolder then gives the row at that index the selected
 * drawable and white text, and gives every other row the unselected look. Outside code can move
 * the highlight with updateDataPosition and can replace or extend the list with updateData and
 * addData.
 */
package com.wellano.dog.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.wellano.dog.R;
import com.wellano.dog.bean.MallTabBean;

import java.util.List;

public class MallTabDataAdapter extends RecyclerView.Adapter<MallTabDataAdapter.RecyclerViewHolder> {

    private List<MallTabBean> mList;
    private OnItemClickListener onItemClickListener;
    private Activity mActivity;
    /**
     * Index of the highlighted tab. It starts at 0, so the first tab is selected before any click,
     * and it is never checked against the list size.
     */
    private int currentPosition = 0;

    public MallTabDataAdapter(Activity activity, List<MallTabBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.mall_tab_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            holder.itemContainer.setOnClickListener(v -> {
                // The position is read from the holder when the click happens, not when the holder
                // is created, because one holder is reused for different rows. During a pending
                // layout change it can be RecyclerView.NO_POSITION (-1), which then matches no
                // row.
                currentPosition = holder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(currentPosition);
                }
                // A full rebind is needed because both the old and the new selected rows must
                // change their look.
                notifyDataSetChanged();
            });
        } catch (Exception e){
            e.printStackTrace();
        }
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        try {

            final MallTabBean mallTabBean = mList.get(position);
            holder.tabTitle.setText(mallTabBean.getName());

            if (position == currentPosition) {
                holder.tabTitle.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_tab_btn_select));
                holder.tabTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
            } else {
                holder.tabTitle.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_tab_btn_unselect));
                holder.tabTitle.setTextColor(mActivity.getResources().getColor(R.color.color_1B1B1B));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<MallTabBean> list) {
        // mList is the same object the constructor received, so clearing it also empties the
        // caller's list. currentPosition is left unchanged, so the same index stays highlighted
        // after the swap.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void updateDataPosition(int selectPosition) {
        currentPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void addData(List<MallTabBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView tabTitle;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            tabTitle = itemView.findViewById(R.id.tab_title);
            itemContainer = itemView.findViewById(R.id.class_item_container);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
