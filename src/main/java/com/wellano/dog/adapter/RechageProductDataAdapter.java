/*
 * Lists recharge products as cards, each with a name, a struck-through list price, a sale price
 * and the amount saved. A click stores the clicked item's position in currentPosition, passes it
 * to the optional listener and rebinds all rows. Binding then styles the card at currentPosition
 * as selected and every other card as plain. The first row always carries the recommend badge.
 * updateData swaps in new content, and it does so inside the same list object that was passed to
 * the constructor.
 */
package com.wellano.dog.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.wellano.dog.R;
import com.zsxf.framework.bean.RechageBean;

import java.math.BigDecimal;
import java.util.List;

public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.RecyclerViewHolder> {

    private List<RechageBean> mList;
    private OnItemClickListener onItemClickListener;
    private Activity mActivity;
    /**
     * Index of the selected product. It is 0 until the first click, so the first card starts
     * selected.
     */
    private int currentPosition = 0;
    private String type;

    public RechageProductDataAdapter(Activity activity, List<RechageBean> list) {
        Log.d("TAG--", "" + list.size());
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("TAG--", "onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rechage_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);

        holder.itemContainer.setOnClickListener(v -> {
            // The position is read from the holder at click time. A click during a pending layout
            // change can give RecyclerView.NO_POSITION (-1), which no row matches.
            currentPosition = holder.getAdapterPosition();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(currentPosition);
            }
            notifyDataSetChanged();
        });

        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not return it to its pool for
        // reuse by another position.
        holder.setIsRecyclable(false);
        try {
            // The badge depends only on list position, not on selection. Row 0 shows it, and every
            // other row hides it explicitly.
            if (position == 0) {
                holder.itemRecommend.setVisibility(View.VISIBLE);
            } else {
                holder.itemRecommend.setVisibility(View.GONE);
            }

            final RechageBean rechageBean = mList.get(position);
            // The saved amount is price minus sale price, rounded half up to two decimals and
            // turned back into a double. For example, price 30 and sale price 25.5 give 4.50,
            // which prints as 4.5 in the savings text. A value BigDecimal cannot take throws into
            // the catch below, which skips the rest of this bind.
            double savedMoney = new BigDecimal(rechageBean.getPrice()).subtract(new BigDecimal(rechageBean.getSalePrice())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            if (currentPosition == position) {
                holder.titleView.setText(mList.get(position).getName());
                holder.priceView.setText(" ¥" + mList.get(position).getPrice());
                holder.salePriceView.setText("¥" + mList.get(position).getSalePrice());
                holder.priceDescView.setText("立省" + savedMoney + "元");
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing, so the list price is drawn crossed out.
                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.itemContainer.setBackgroundResource(R.drawable.background_rechage_circle_selected);
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
                holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
                holder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_sale_price_select));
                holder.priceDescView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_price_desc_select));
                holder.priceDescView.setBackgroundResource(R.drawable.background_rechage_price_selected);

            } else {
                holder.titleView.setText(mList.get(position).getName());
                holder.priceView.setText(" ¥" + mList.get(position).getPrice());
                holder.salePriceView.setText("¥" + mList.get(position).getSalePrice());
                holder.priceDescView.setText("立省" + savedMoney + "元");
                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // Texts and the title, price and sale-price colors are the same as in the selected
                // branch. Only the card drawable and the savings label's color and drawable switch
                // to their default variants.
                holder.itemContainer.setBackgroundResource(R.drawable.background_rechage_circle);
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
                holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
                holder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_sale_price_select));
                holder.priceDescView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_price_desc_def));
                holder.priceDescView.setBackgroundResource(R.drawable.background_rechage_price);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<RechageBean> list) {
        // Clearing empties the list object the constructor received, which the caller may also
        // hold. currentPosition is kept, so the same index stays selected.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView priceView;
        private TextView salePriceView;
        private TextView priceDescView;
        private RelativeLayout itemRecommend;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.rechage_item_title);
            priceView = itemView.findViewById(R.id.rechage_item_price);
            salePriceView = itemView.findViewById(R.id.rechage_item_sale_price);
            itemContainer = itemView.findViewById(R.id.rechage_item_container);
            priceDescView = itemView.findViewById(R.id.rechage_item_price_desc);
            itemRecommend = itemView.findViewById(R.id.rechage_item_recommend);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
