/*
 * Lists products with a picture, a title, a crossed-out final price and the price left after the
 * coupon. Each bind takes one MapData, hands its picture URL to Glide or falls back to the
 * launcher icon, and turns the coupon and final-price strings into doubles. It shows both prices
 * through getFormat. Clicking an item records its position in currentPosition and reports it to
 * the optional listener, and nothing is rebound. updateData swaps the list's content and addData
 * appends, and both trigger a full rebind.
 */
package com.wellano.dog.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.wellano.dog.R;
import com.wellano.dog.bean.MapData;

import java.math.BigDecimal;
import java.util.List;

public class YxMallListDataAdapter extends RecyclerView.Adapter<YxMallListDataAdapter.RecyclerViewHolder> {

    private List<MapData> mList;
    private OnItemClickListener onItemClickListener;
    private Activity mActivity;
    private int currentPosition = 0;

    public YxMallListDataAdapter(Activity activity, List<MapData> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.yx_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            holder.itemContainer.setOnClickListener(v -> {
                // The holder's position is read when the click happens, since the holder serves
                // different rows over time. It may be RecyclerView.NO_POSITION (-1) during a
                // pending layout change.
                currentPosition = holder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(currentPosition);
                }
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

            final MapData mapData = mList.get(position);
            final String pictUrl = mapData.getPictUrl();
            // The fallback image is loaded even when there is no URL, so a reused holder never
            // keeps a picture from another row.
            if (!StringUtils.isEmpty(pictUrl)) {
                Glide.with(mActivity).load(pictUrl).into(holder.imageView);
            } else {
                Glide.with(mActivity).load(R.mipmap.ic_launcher).into(holder.imageView);
            }
            if (!StringUtils.isEmpty(mList.get(position).getTitle())) {
                holder.titleView.setText(mList.get(position).getTitle());
            } else {
                // The title is cleared explicitly so text from the holder's previous row does not
                // remain.
                holder.titleView.setText("");
            }

            // Amounts that are empty or null count as 0. A string that is not a number throws, and
            // the catch below clears the price texts.
            double couponAmount = 0;
            if (!StringUtils.isEmpty(mList.get(position).getCouponAmount())) {
                couponAmount = Double.valueOf(mList.get(position).getCouponAmount());
            }
            double zkFinalPrice = 0;
            if (!StringUtils.isEmpty(mList.get(position).getZkFinalPrice())) {
                zkFinalPrice = Double.valueOf(mList.get(position).getZkFinalPrice());
            }
            // All paint flags are replaced by strike-through and anti-aliasing, crossing out the
            // final price.
            holder.class_item_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.class_item_price.setText("¥ " + getFormat(zkFinalPrice));
            // The price after the coupon is the final price less the coupon amount. For example,
            // 59 and 10 give "¥49". A coupon above the price yields a negative figure.
            holder.couponPriceView.setText("¥" + getFormat(zkFinalPrice - couponAmount));

        } catch (Exception e) {
            e.printStackTrace();
            // Both price texts are emptied so a reused holder shows no stale prices. The image and
            // title bound above stay.
            holder.class_item_price.setText("");
            holder.couponPriceView.setText("");
        }
    }

    private String getFormat(double price) {
        // BigDecimal is built from the double's exact binary value, rounded half down to two
        // places, and stripped of trailing zeros. For example, 8.00 gives "8", 3.10 gives "3.1",
        // and the exactly representable 2.375 gives "2.37". toPlainString prints 20 as "20", where
        // stripping alone leaves 2E+1.
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<MapData> list) {
        // The list cleared here is the one passed to the constructor and may still be held by the
        // caller. currentPosition keeps its old value.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MapData> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView;
        private TextView couponPriceView;
        private TextView class_item_price;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.class_item_img);
            titleView = itemView.findViewById(R.id.class_item_title);
            couponPriceView = itemView.findViewById(R.id.class_item_desc);
            class_item_price = itemView.findViewById(R.id.class_item_price);
            itemContainer = itemView.findViewById(R.id.class_item_container);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
