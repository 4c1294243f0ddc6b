/*
 * Binds MapData products to shopping-list rows showing a picture, a title, the original price, the
 * price after the coupon, and either the coupon description or a sold count. Price strings are
 * parsed to double and shown through getFormat with at most two decimals. A tap on the row
 * container is reported to the OnItemClickListener with the position read at tap time. The
 * caller's list is stored without copying, and updateData or addData change it in place before a
 * full notifyDataSetChanged.
 */
package com.wellano.dog.adapter;

import android.app.Activity;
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

public class MallListListDataAdapter extends RecyclerView.Adapter<MallListListDataAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private List<MapData> mList;
    private MallListListDataAdapter.OnItemClickListener onItemClickListener;
    /**
     * Records the position of the last tapped row and is overwritten on every tap.
     */
    private int currentPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(MallListListDataAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public MallListListDataAdapter(Activity activity, List<MapData> mList) {
        this.mActivity = activity;
        this.mList = mList;
    }


    @Override
    public MallListListDataAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.mall_list_item, null);
        MallListListDataAdapter.RecyclerViewHolder viewHolder = new MallListListDataAdapter.RecyclerViewHolder(view);
        // 设置点击事件
        try {
            viewHolder.itemContainer.setOnClickListener(v -> {
                // A recycled holder reports the row it currently shows, because the position is
                // fetched here and not captured at creation. A removed holder yields -1, which
                // reaches the listener unchanged.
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
    public void onBindViewHolder(MallListListDataAdapter.RecyclerViewHolder viewHolder, int position) {
        try {
           MapData data = mList.get(position);
           double zkFinalPrice = 0f;
           // An empty picture URL loads the launcher icon, so a reused holder never shows the
           // previous product's image.
           if(!StringUtils.isEmpty(data.getPictUrl())){
                Glide.with(mActivity)
                       .load(data.getPictUrl())
                       .into(viewHolder.imageView);
            }else {
                Glide.with(mActivity)
                       .load(R.mipmap.ic_launcher)
                       .into(viewHolder.imageView);
            }

            // The title is set before parsing, so a parse failure below leaves the new title
            // showing while the catch clears only the price and sales texts.
            viewHolder.titleView.setText(data.getTitle());
            double couponAmount = 0f;
            // A missing price or coupon counts as 0. A non-numeric string makes Double.valueOf
            // throw, and the catch clears the row's remaining texts.
            if(!StringUtils.isEmpty(data.getCouponAmount())){
                couponAmount = Double.valueOf(data.getCouponAmount());
            }
            if(!StringUtils.isEmpty(mList.get(position).getZkFinalPrice())){
                zkFinalPrice = Double.valueOf(mList.get(position).getZkFinalPrice());
            }
            // For example, a final price of "49" and a coupon of "5" show "原价¥ 49" and "44"; the
            // discounted view gets no currency prefix. A coupon above the price gives a negative
            // value such as "-5".
            viewHolder.salePriceView.setText("原价¥ " + getFormat(zkFinalPrice));
            viewHolder.discountPriceView.setText(getFormat(zkFinalPrice - couponAmount));
            // Coupon text takes priority over the sold count. With neither coupon info nor volume,
            // the row reads "已售0件".
            if(!StringUtils.isEmpty(data.getCouponInfo())){
                viewHolder.saleNumView.setText(data.getCouponInfo());
            }else {
                viewHolder.saleNumView.setText("已售" + (StringUtils.isEmpty(data.getVolume()) ?"0":data.getVolume()) + "件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.salePriceView.setText("");
            viewHolder.discountPriceView.setText("");
            viewHolder.saleNumView.setText("");
        }
    }

    /**
     * Rounds to two decimals with HALF_DOWN, and the rounding starts from the exact binary value
     * of the double. Trailing zeros are then dropped, and toPlainString avoids exponent form, so
     * 49.00 prints "49" and 19.90 prints "19.9".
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
        private TextView discountPriceView;
        private TextView salePriceView;
        private TextView saleNumView;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.class_item_img);
            titleView = view.findViewById(R.id.class_item_title);
            discountPriceView = view.findViewById(R.id.item_shoplist_price);
            salePriceView = view.findViewById(R.id.item_shoplist_ZKprice);
            saleNumView = view.findViewById(R.id.item_shoplist_num);
            itemContainer = view.findViewById(R.id.class_item_container);
        }
    }

    /**
     * 更新数据
     **/
    public void updateData(List<MapData> lists) {
        // Replaces the contents of the list shared with the caller. Passing that very list empties
        // it before the copy.
        mList.clear();
        mList.addAll(lists);
        this.notifyDataSetChanged();
    }

    public void addData(List<MapData> lists) {
        // Adds the new items after the existing rows without clearing, then rebinds every visible
        // row.
        mList.addAll(lists);
        this.notifyDataSetChanged();
    }

}
