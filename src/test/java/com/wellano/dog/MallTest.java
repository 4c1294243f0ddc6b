/*
 * Covers the mall search screen and the mall category page. MallActivity takes its header text
 * from a "title" extra and loads a product list from the backend stub. The list can be searched by
 * button or by the keyboard's search action, and tapping a row starts a view intent. The helpers
 * row, title and titles scroll a RecyclerView to a position and idle the main looper, so the
 * holder at that position is laid out and bound before its text is read. products() finds a
 * category page inside the mall fragment's child FragmentManager by its pager tag and waits until
 * that page's list has rows. PagingTest reuses these helpers.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wellano.dog.activity.MainActivity;
import com.wellano.dog.activity.MallActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7 (mall search) and 8 (mall categories tab). */
public class MallTest extends AppTestBase {

    static MallActivity mall(String title) {
        // The "title" extra is what the header shows, as the first assertion of the search test
        // checks.
        return launch(MallActivity.class, new Intent(RuntimeEnvironment.getApplication(), MallActivity.class).putExtra("title", title));
    }

    /** Row i of a product list, scrolled into view. */
    static View row(RecyclerView list, int i) {
        // scrollToPosition only requests a layout; idling the main looper runs that layout.
        // Without it, findViewHolderForAdapterPosition can return null for a row that is off
        // screen.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String title(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.class_item_title)).getText().toString();
    }

    /** The titles of all rows, one a line. */
    static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Every row is scrolled into view in turn, so rows far below the first screen are read as
        // well.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(title(list, i)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void searchByButtonAndKeyboardAndOpenRows() {
        MallActivity mall = mall("今日特惠");
        assertEquals("今日特惠", ((TextView) mall.findViewById(R.id.txt_show_set_back)).getText().toString());
        RecyclerView list = mall.findViewById(R.id.mall_rec_view);
        // The first load uses the default keyword and fills one page of 10 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("宠物用品 牵引绳", title(list, 0));
        assertEquals("宠物用品 尿垫", title(list, 9));

        EditText search = mall.findViewById(R.id.class_search_btn);
        // The keyword has spaces around it; the four rows expected back are all that keyword's
        // products.
        search.setText(" 狗粮 ");
        mall.findViewById(R.id.search_button).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("狗粮 成犬通用 2.5kg\n狗粮 幼犬奶糕 2.5kg\n狗粮 小型犬 2.5kg\n狗粮 鸡肉味 2.5kg\n", titles(list));

        search.setText("猫砂");
        // The keyboard's search action must run the same search as the button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait is on the first title, not on the row count, because the previous result also
        // had 4 rows and a count check would pass before the new answer arrived.
        waitFor(() -> title(list, 0).startsWith("猫砂"));
        assertEquals("猫砂 豆腐猫砂 6L\n猫砂 膨润土猫砂 6L\n猫砂 混合猫砂 6L\n猫砂 除臭猫砂 6L\n", titles(list));

        // the coupon link first; a row without one opens its item link
        row(list, 0).performClick();
        // getNextStartedActivity removes the intent it returns, so the next assertion reads the
        // intent started by the second click.
        assertEquals("https://shop.backend.example/coupon/17004021", shadowOf(mall).getNextStartedActivity().getDataString());
        row(list, 3).performClick();
        assertEquals("https://shop.backend.example/item/17004024", shadowOf(mall).getNextStartedActivity().getDataString());

        // an empty search goes back to the default keyword
        search.setText("");
        mall.findViewById(R.id.search_button).performClick();
        // An empty query brings back the default 10-row page with its usual first row.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("宠物用品 牵引绳", title(list, 0));

        mall.findViewById(R.id.iv_back).performClick();
        waitFor(mall::isFinishing);
    }

    /** The category tabs over their pages: a tab tap shows that category's products, a swipe moves the highlight. */
    @Test
    public void categoryTabsAndPagesInStep() {
        // With the switch set to "0" the mall tab exists, so page 1 is the mall category fragment.
        MainActivity main = MainScreenTest.main("0");
        Fragment cate = MainScreenTest.page(main, 1);
        RecyclerView tabs = cate.getView().findViewById(R.id.mall_rv);
        ViewPager pager = cate.getView().findViewById(R.id.viewPager);
        // There are 11 category tabs; the one at position 0 is "综合".
        assertEquals(11, tabs.getAdapter().getItemCount());
        assertEquals("综合", tabTitle(tabs, 0).getText().toString());
        assertEquals("宠物综合好物\n宠物四季通用\n宠物大容量\n", products(cate, pager, 0));

        row(tabs, 2).performClick();
        waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals("有好货精品", tabTitle(tabs, 2).getText().toString());
        assertEquals("宠物精选\n宠物品质\n宠物口碑\n", products(cate, pager, 2));
        // The selected tab's title is white and the others are not. The colour is read from
        // resources, so a theme change does not break the check.
        int selected = main.getColor(R.color.white);
        assertEquals(selected, tabTitle(tabs, 2).getCurrentTextColor());
        assertNotEquals(selected, tabTitle(tabs, 0).getCurrentTextColor());

        // Moving the pager directly, as a swipe would, must move the highlight to tab 10 and clear
        // it from tab 2.
        pager.setCurrentItem(10);
        assertEquals("宠物户外水壶\n宠物胸背带\n宠物折叠碗\n", products(cate, pager, 10));
        assertEquals("运动户外", tabTitle(tabs, 10).getText().toString());
        assertEquals(selected, tabTitle(tabs, 10).getCurrentTextColor());
        assertNotEquals(selected, tabTitle(tabs, 2).getCurrentTextColor());
    }

    private static TextView tabTitle(RecyclerView tabs, int i) {
        // This uses this class's own row, which returns the item View, rather than the
        // text-returning row in MyTestBase.
        return row(tabs, i).findViewById(R.id.tab_title);
    }

    /** The product titles of category page i once loaded. */
    static String products(Fragment cate, ViewPager pager, int i) {
        String tag = "android:switcher:" + pager.getId() + ":" + i;
        // The child page exists only once the inner pager creates it, and its list fills only
        // after the backend answers, hence the two waits.
        waitFor(() -> cate.getChildFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView list = cate.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.mall_rec_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.isShown());
        return titles(list);
    }
}
