/*
 * Binds MapData product entries to rows showing a picture, a title, a struck-through final price,
 * and that price minus the coupon amount. Prices arrive as strings, are parsed to double, and are
 * shown through getFormat with at most two decimals. Taps on the row container reach the
 * OnItemClickListener as the holder's adapter position, read when the tap happens. The caller's
 * list is kept and changed in place by updateData and addData, and each of them ends with
 * notifyDataSetChanged so visible rows rebind.
 */
package com.wellano.dog.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.wellano.dog.R;
import com.wellano.dog.bean.MapData;

import java.math.BigDecimal;
import java.util.List;

public class MallListDataAdapter extends RecyclerView.Adapter<MallListDataAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private List<MapData> mList;
    private MallListDataAdapter.OnItemClickListener onItemClickListener;
    /**
     * Position of the last tapped row, rewritten by the click handler on every tap.
     */
    private int currentPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(MallListDataAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public MallListDataAdapter(Activity activity, List<MapData> mList) {
        // Reading the size here means a null list throws before the adapter is built.
        Log.d("TAG--", "" + mList.size());
        this.mActivity = activity;
        this.mList = mList;
    }


    @Override
    public MallListDataAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.mall_item, null);
        MallListDataAdapter.RecyclerViewHolder viewHolder = new MallListDataAdapter.RecyclerViewHolder(view);
        // 设置点击事件
        try {
            viewHolder.itemContainer.setOnClickListener(v -> {
                // Reading the position at tap time keeps it correct after the holder is recycled.
                // A holder already detached from the adapter reports -1, which is forwarded as is.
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
    public void onBindViewHolder(MallListDataAdapter.RecyclerViewHolder viewHolder, int position) {
        try {
            MapData mapData = mList.get(position);
            // A missing picture URL falls back to the launcher icon, so a recycled row does not
            // keep an old product image.
            if (!StringUtils.isEmpty(mapData.getPictUrl())) {
                Glide.with(mActivity)
                        .load(mapData.getPictUrl())
                        .into(viewHolder.imageView);
            } else {
                Glide.with(mActivity)
                        .load(R.mipmap.ic_launcher)
                        .into(viewHolder.imageView);
            }
            // An empty title clears the text a recycled holder showed before.
            if (!StringUtils.isEmpty(mList.get(position).getTitle())) {
                viewHolder.titleView.setText(mList.get(position).getTitle());
            } else {
                viewHolder.titleView.setText("");
            }
            // Missing amounts count as 0. A non-numeric string makes Double.valueOf throw, and the
            // catch clears the price texts.
            double couponAmount = 0f;
            if (!StringUtils.isEmpty(mList.get(position).getCouponAmount())) {
                couponAmount = Double.valueOf(mList.get(position).getCouponAmount());
            }
            double zkFinalPrice = 0f;
            if (!StringUtils.isEmpty(mList.get(position).getZkFinalPrice())) {
                zkFinalPrice = Double.valueOf(mList.get(position).getZkFinalPrice());
            }
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, and this
            // runs on every bind.
            viewHolder.class_item_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.class_item_price.setText("¥ " + getFormat(zkFinalPrice));
            // For example, a final price of "29.9" and a coupon of "10" show "¥ 29.9" and "¥19.9".
            // A coupon larger than the price, such as 10 against 5, yields a negative "¥-5".
            viewHolder.couponPriceView.setText("¥" + getFormat(zkFinalPrice - couponAmount));
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.class_item_price.setText("");
            viewHolder.couponPriceView.setText("");
        }
    }

    /**
     * new BigDecimal(double) takes the exact binary value, so 29.9 - 10 (19.8999999999999985…)
     * rounds HALF_DOWN to 19.90 and strips to "19.9". stripTrailingZeros turns 20.00 into 2E+1,
     * and toPlainString then prints it as "20" rather than in exponent form.
     */
    private String getFormat(double price) {
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView couponPriceView;
        private TextView class_item_price;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.class_item_img);
            titleView = view.findViewById(R.id.class_item_title);
            couponPriceView = view.findViewById(R.id.class_item_desc);
            class_item_price = view.findViewById(R.id.class_item_price);
            itemContainer = view.findViewById(R.id.class_item_container);
        }
    }

    /**
     * 更新数据
     **/
    public void updateData(List<MapData> lists) {
        // Clears and refills the shared list. If that same list is passed in, it is emptied and
        // stays empty.
        mList.clear();
        mList.addAll(lists);
        this.notifyDataSetChanged();
    }

    /**
     * Appends a further batch after the existing rows, then refreshes the whole data set rather
     * than only the inserted range.
     */
    public void addData(List<MapData> lists) {
        mList.addAll(lists);
        this.notifyDataSetChanged();
    }

}
