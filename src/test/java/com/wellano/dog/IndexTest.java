/*
 * Checks MainActivity's first tab: the banner, whose contents depend on the value given to
 * MainScreenTest.main, and the two product grids. The "1" case is documented as the taobao switch
 * being off and shows the "banner" materials. Each click is verified by taking the activity's next
 * started intent, which also removes it from the queue.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wellano.dog.activity.MainActivity;
import com.wellano.dog.activity.MallActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 5 (Index banner) and 6 (Index product grids). */
public class IndexTest extends AppTestBase {

    private static View index(MainActivity main) {
        return MainScreenTest.page(main, 0).getView();
    }

    private static ViewPager bannerPager(View index) {
        // The banner view keeps its ViewPager as its first child.
        return (ViewPager) ((ViewGroup) index.findViewById(R.id.banner)).getChildAt(0);
    }

    /** Taps the banner image at the position (the pager lays page k out at k page widths). */
    private static void tapBanner(ViewPager pager, int position) {
        // Switching without smooth scrolling makes the page current at once, and idling lets the
        // pager lay out the page children.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Children are matched by left edge because a ViewPager's children are not kept in
            // page order. With a width of 1080, page 2 sits at left 2160.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    /** The rows a grid shows, as texts. */
    static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Every adapter position is read; findViewHolderForAdapterPosition gives null for rows
        // that are not laid out, so the whole grid must be laid out first.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(texts(list.findViewHolderForAdapterPosition(i).itemView).replace('\n', ' ')).append('\n');
        }
        return out.toString();
    }

    /** Taobao switch off: the "banner" materials; a tap opens a market:// link as app detail, any other link as its URL. */
    @Test
    public void bannerFromMaterialsOpensLinks() {
        MainActivity main = MainScreenTest.main("1");
        View index = index(main);
        ViewPager pager = bannerPager(index);
        // Three materials produce three pages; with "0" the banner has two pages, as the next test
        // waits for.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, index.findViewById(R.id.banner_top_line).getVisibility());
        tapBanner(pager, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://app.backend.example/h5/banner-1.html", web.getDataString());
        tapBanner(pager, 2);
        assertEquals("market://details?id=com.wellano.dog", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void productGridsHeadersAndRows() {
        MainActivity main = MainScreenTest.main("0");
        View index = index(main);
        RecyclerView th = index.findViewById(R.id.th_rec_view);
        RecyclerView yx = index.findViewById(R.id.yx_rec_view);
        // The two grids and the banner are awaited together because each one fills in on its own.
        waitFor(() -> th.getAdapter().getItemCount() == 3 && yx.getAdapter().getItemCount() == 4
                && bannerPager(index).getAdapter().getCount() == 2);
        assertEquals("宠物用品 牵引绳 ¥14.9 ¥ 19.9 \n宠物用品 饮水机 ¥12.9 ¥ 22.9 \n宠物用品 自动喂食器 ¥10.9 ¥ 25.9 \n", rows(th));
        // Prices in the second grid are dropped by cutting each row from " ¥" onward.
        assertEquals("宠物用品 沐浴露\n宠物用品 尿垫\n宠物用品 除臭喷雾\n宠物用品 逗猫棒\n", rows(yx).replaceAll(" ¥.*", ""));

        index.findViewById(R.id.th_frame).performClick();
        Intent mall = shadowOf(main).getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("今日特惠", mall.getStringExtra("title"));
        index.findViewById(R.id.yx_frame).performClick();
        assertEquals("严选好物", shadowOf(main).getNextStartedActivity().getStringExtra("title"));

        th.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.class_item_container).performClick();
        Intent coupon = shadowOf(main).getNextStartedActivity();
        assertEquals("https://shop.backend.example/coupon/17004002", coupon.getDataString());
        // With no shopping app installed, the intent has no component, so the system picks a
        // handler for the URL.
        assertNull(coupon.getComponent());

        // with the shopping app installed the link opens in it
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Once a package named com.taobao.taobao is installed in the shadow package manager, the
        // click targets that app's BrowserActivity explicitly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        yx.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.class_item_container).performClick();
        Intent inApp = shadowOf(main).getNextStartedActivity();
        assertEquals("https://shop.backend.example/coupon/17004009", inApp.getDataString());
        assertEquals("com.taobao.browser.BrowserActivity", inApp.getComponent().getClassName());
    }
}
