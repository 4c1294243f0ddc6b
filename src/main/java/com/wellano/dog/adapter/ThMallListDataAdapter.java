/*
 * Lists products, each with an image, a title, a struck-through final price and the price after
 * the coupon. onBindViewHolder reads one MapData per row and loads its picture with Glide, or the
 * launcher icon when the URL is empty. It then parses the coupon amount and the final price from
 * strings and formats both through getFormat. A click stores the clicked item's position in
 * currentPosition and hands it to the optional listener, without rebinding. updateData replaces
 * the list and addData appends to it, and each is followed by a full rebind.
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

public class ThMallListDataAdapter extends RecyclerView.Adapter<ThMallListDataAdapter.RecyclerViewHolder> {

    private List<MapData> mList;
    private OnItemClickListener onItemClickListener;
    private Activity mActivity;
    private int currentPosition = 0;

    public ThMallListDataAdapter(Activity activity, List<MapData> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.th_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            holder.itemContainer.setOnClickListener(v -> {
                // The position is taken from the holder at click time because holders are reused
                // across rows. It can be RecyclerView.NO_POSITION (-1) while a layout change is
                // pending.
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
            // Loading the launcher icon in the empty case also replaces any image a reused holder
            // still shows from an earlier row.
            if (!StringUtils.isEmpty(pictUrl)) {
                Glide.with(mActivity).load(pictUrl).into(holder.imageView);
            } else {
                Glide.with(mActivity).load(R.mipmap.ic_launcher).into(holder.imageView);
            }
            if (!StringUtils.isEmpty(mList.get(position).getTitle())) {
                holder.titleView.setText(mList.get(position).getTitle());
            } else {
                // Setting an empty title, instead of skipping, clears text left by the previous
                // row bound to this holder.
                holder.titleView.setText("");
            }

            // A missing amount counts as 0. A string that is not a number throws, and the catch
            // below clears the price texts.
            double couponAmount = 0;
            if (!StringUtils.isEmpty(mList.get(position).getCouponAmount())) {
                couponAmount = Double.valueOf(mList.get(position).getCouponAmount());
            }
            double zkFinalPrice = 0;
            if (!StringUtils.isEmpty(mList.get(position).getZkFinalPrice())) {
                zkFinalPrice = Double.valueOf(mList.get(position).getZkFinalPrice());
            }
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
            // final price is drawn crossed out.
            holder.class_item_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.class_item_price.setText("¥ " + getFormat(zkFinalPrice));
            // The coupon price is the final price minus the coupon amount. For example, 19.9 and 5
            // give "¥14.9", and a coupon larger than the price gives a negative figure.
            holder.couponPriceView.setText("¥" + getFormat(zkFinalPrice - couponAmount));

        } catch (Exception e) {
            e.printStackTrace();
            // Blanking both prices keeps a reused holder from showing another row's prices. The
            // image and title set above remain.
            holder.class_item_price.setText("");
            holder.couponPriceView.setText("");
        }
    }

    private String getFormat(double price) {
        // new BigDecimal(double) takes the exact binary value, which is then rounded half down to
        // two decimals before trailing zeros are dropped. For example, 12.50 gives "12.5", and
        // 0.125, which is exact in binary, gives "0.12". toPlainString matters because stripping
        // 10.00 leaves 1E+1, which it prints as "10".
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<MapData> list) {
        // This empties the list object the constructor received, so a caller holding it sees the
        // change. currentPosition is not reset.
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
