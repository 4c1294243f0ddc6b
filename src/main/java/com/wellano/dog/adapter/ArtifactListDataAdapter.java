/*
 * Shows a list of DogBean images in a RecyclerView, one ImageView per row, loaded with Glide from
 * getImg(). onCreateViewHolder inflates a row and attaches its click handler once per holder, and
 * onBindViewHolder only swaps the picture. A click is passed to the listener set through
 * setOnItemClickListener as the holder's current adapter position. The adapter keeps the list it
 * was given rather than a copy, so updateData changes that same list in place.
 */
package com.wellano.dog.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellano.dog.R;
import com.wellano.dog.bean.DogBean;

import java.util.List;

public class ArtifactListDataAdapter extends RecyclerView.Adapter<ArtifactListDataAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private List<DogBean> mList;
    private ArtifactListDataAdapter.OnItemClickListener onItemClickListener;
    /**
     * Holds the position of the most recent image click and is overwritten on each click.
     */
    private int currentPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ArtifactListDataAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ArtifactListDataAdapter(Activity activity, List<DogBean> mList) {
        this.mActivity = activity;
        this.mList = mList;
    }


    @Override
    public ArtifactListDataAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d("TAG--", "onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.artifact_item, null);
        ArtifactListDataAdapter.RecyclerViewHolder viewHolder = new ArtifactListDataAdapter.RecyclerViewHolder(view);
        // 设置点击事件
        try {
            viewHolder.imageView.setOnClickListener(v -> {
                // The position is read when the click happens, not when the holder is created, so
                // it follows whichever row a recycled holder now shows. A holder already removed
                // from the adapter reports RecyclerView.NO_POSITION (-1), and that value is passed
                // on unchanged.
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
    public void onBindViewHolder(ArtifactListDataAdapter.RecyclerViewHolder viewHolder, int position) {
        Log.d("TAG---class", String.valueOf(position));
        try {
               // If the index or the Glide call throws, the exception is printed and the holder
               // keeps the image it showed before.
               Glide.with(mActivity)
                      .load(mList.get(position).getImg())
                       .into(viewHolder.imageView);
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

        public RecyclerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.artifact_item_img);
        }
    }

    /**
     * 更新数据
     **/
    public void updateData(List<DogBean> lists) {
        // Clearing first makes the list match the argument exactly. If the adapter's own list is
        // passed in, the clear empties it and nothing is re-added.
        mList.clear();
        mList.addAll(lists);
        this.notifyDataSetChanged();
    }


}
