/*
 * Shows feedback entries as rows with a masked phone number, a creation time, the opinion text
 * and, when one exists, a reply section. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder from the FeedBackBean at that position, with getPhoneString masking the number
 * first. Data lives in the list passed to the constructor and is not copied. updateData replaces
 * that list's contents and addData extends it, and each is followed by notifyDataSetChanged.
 */
package com.wellano.dog.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellano.dog.R;
import com.wellano.dog.util.EmptyUtils;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.component.JustifyTextView;

import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {

    private String TAG = FeedBackListAdapter.class.getSimpleName();
    private Activity mActivity;
    private List<FeedBackBean> mList;
    private OnItemClickListener onItemClickListener;
    private int currentPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public FeedBackListAdapter(Activity activity, List<FeedBackBean> mList) {
        // The list must be non-null, because its size is read here before it is stored.
        Log.d("TAG--", "" + mList.size());
        this.mActivity = activity;
        this.mList = mList;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_list, null);
        FeedBackListAdapter.RecyclerViewHolder viewHolder = new FeedBackListAdapter.RecyclerViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        try {
            // Any exception while binding is printed, and the views not yet set keep what the
            // recycled holder displayed before.
            FeedBackBean bean = mList.get(position);
            viewHolder.phone_txt.setText(getPhoneString(bean.getPhone()));
            viewHolder.create_time_txt.setText(bean.getCreateTime());

            viewHolder.opinion_txt.setText(bean.getOpinion());
            // Visibility is set in both branches because holders are reused between entries with
            // and without a reply. Setting only VISIBLE would leave an old reply showing under an
            // unanswered entry.
            if (EmptyUtils.isNotEmpty(bean.getReply())) {
                viewHolder.reply_container.setVisibility(View.VISIBLE);
                viewHolder.reply_txt.setText(bean.getReply());
            } else {
                viewHolder.reply_container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout opinion_container;
        private LinearLayout reply_container;
        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;

        public RecyclerViewHolder(View view) {
            super(view);
            opinion_container = view.findViewById(R.id.opinion_container);
            reply_container = view.findViewById(R.id.reply_container);
            phone_txt = view.findViewById(R.id.phone_txt);
            create_time_txt = view.findViewById(R.id.create_time_txt);
            opinion_txt = view.findViewById(R.id.opinion_txt);
            reply_txt = view.findViewById(R.id.reply_txt);
        }
    }

    /**
     * 更新数据
     **/
    public void updateData(List<FeedBackBean> lists) {
        // The contents are replaced in the shared list itself. Passing that same list as the
        // argument empties it before the copy.
        mList.clear();
        mList.addAll(lists);
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据
     **/
    public void addData(List<FeedBackBean> lists) {
        mList.addAll(lists);
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the first three and last two characters of the phone number and puts exactly six
     * asterisks between them, however many characters that hides. For example, "13812345678"
     * becomes "138******78", and "123456" becomes "123******56". Values that are empty or shorter
     * than six characters are returned unchanged.
     */
    private String getPhoneString(String phone) {
        if(EmptyUtils.isNotEmpty(phone) && phone.length() >= 6){
            return phone.substring(0, 3) + "******" + phone.substring(phone.length()-2);
        }

        return phone;
    }
}
