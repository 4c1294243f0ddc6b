/*
 * Binds each product adapter's rows in a throwaway RecyclerView hosted by AutoActivity, and
 * compares the texts of every row with the expected price strings. The rows are parsed by Gson
 * from lenient single-quoted JSON into MapData, and the recharge products into RechageBean. The
 * expectations show the rules. Price after coupon is the final price minus the coupon amount,
 * shown without trailing zeros: 19.9−5 → 14.9, 30.00−10 → 20 and 0.3−0.1 → 0.2, not a
 * binary-rounding tail. An empty coupon leaves the price as it is.
 */
package com.wellano.dog;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellano.dog.activity.AutoActivity;
import com.wellano.dog.adapter.MallListDataAdapter;
import com.wellano.dog.adapter.MallListListDataAdapter;
import com.wellano.dog.adapter.RechageProductDataAdapter;
import com.wellano.dog.adapter.ThMallListDataAdapter;
import com.wellano.dog.adapter.YxMallListDataAdapter;
import com.wellano.dog.bean.MapData;
import com.zsxf.framework.bean.RechageBean;

import org.junit.Test;

import java.util.List;

/** The price, coupon and discount arithmetic of the product adapters, rows bound as their lists bind them. */
public class PriceRulesTest extends MyTestBase {

    /** Rows as the product search answers them: final price / coupon amount / coupon text / volume. */
    private static final String ROWS = "[{title:'a',zkFinalPrice:'19.9',couponAmount:'5',couponInfo:'满20元减5元',volume:'7'},"
            + "{title:'b',zkFinalPrice:'30.00',couponAmount:'10',volume:'12'},"
            + "{title:'c',zkFinalPrice:'0.3',couponAmount:'0.1'},"
            + "{title:'d',zkFinalPrice:'29.9',couponAmount:''}]";

    private static List<MapData> rows() {
        // A new list is parsed on each call, so no adapter sees rows another adapter has bound.
        return new Gson().fromJson(ROWS, new TypeToken<List<MapData>>() { }.getType());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String[] bind(Activity host, RecyclerView.Adapter adapter) {
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new LinearLayoutManager(host));
        String[] shown = new String[adapter.getItemCount()];
        for (int i = 0; i < shown.length; i++) {
            // Each position gets a new holder of view type 0, so no text left over from a previous
            // row can leak into the next one.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, i);
            // Newlines become '|' so each row fits in one array element; each text ends with its
            // separator, which is where the trailing '|' comes from.
            shown[i] = texts(holder.itemView).replace('\n', '|');
        }
        return shown;
    }

    @Test
    public void priceAfterCouponIsFinalPriceLessCouponRoundedToCents() {
        Activity host = launch(AutoActivity.class, null);
        // The first three adapters must agree exactly on this grid: title, price after coupon,
        // then the original price with trailing zeros dropped ("30.00" → "30").
        String[] grid = {"a|¥14.9|¥ 19.9|", "b|¥20|¥ 30|", "c|¥0.2|¥ 0.3|", "d|¥29.9|¥ 29.9|"};
        assertArrayEquals(grid, bind(host, new ThMallListDataAdapter(host, rows())));
        assertArrayEquals(grid, bind(host, new YxMallListDataAdapter(host, rows())));
        assertArrayEquals(grid, bind(host, new MallListDataAdapter(host, rows())));
        // This adapter shows the coupon text when a row has one; otherwise it shows the sold
        // count, with a missing volume shown as 0.
        assertArrayEquals(new String[]{"a|满20元减5元|券后¥|14.9|原价¥ 19.9|", "b|已售12件|券后¥|20|原价¥ 30|",
                "c|已售0件|券后¥|0.2|原价¥ 0.3|", "d|已售0件|券后¥|29.9|原价¥ 29.9|"}, bind(host, new MallListListDataAdapter(host, rows())));

        List<RechageBean> products = new Gson().fromJson("[{name:'月',price:'30',salePrice:'19.9'},{name:'年',price:'198',salePrice:'98'},"
                + "{name:'季',price:'45.5',salePrice:'45.5'}]", new TypeToken<List<RechageBean>>() { }.getType());
        // The saving is price minus sale price with one decimal (30−19.9 → 10.1, 198−98 → 100.0,
        // 45.5−45.5 → 0.0), and only the first row carries "推荐".
        assertArrayEquals(new String[]{"月|¥19.9| ¥30|立省10.1元|推荐|", "年|¥98| ¥198|立省100.0元|", "季|¥45.5| ¥45.5|立省0.0元|"},
                bind(host, new RechageProductDataAdapter(host, products)));
    }
}
