/*
 * Launches MainActivity with a chosen switch value stored in SPUtils, then checks that the bottom
 * tab strip and the ViewPager stay in step and that each position holds the expected fragment
 * class. Page fragments are found by the "android:switcher:<pagerId>:<position>" tag that
 * FragmentPagerAdapter gives the pages it adds, so a page can only be read after the pager has
 * created it. The first test also reads the device record that the backend stub collects and walks
 * both answers of the back-press dialog. MallTest and PagingTest reuse main() and page().
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.wellano.dog.activity.MainActivity;
import com.wellano.dog.fragment.ClassFrament;
import com.wellano.dog.fragment.IndexFrament;
import com.wellano.dog.fragment.MallCateFrament;
import com.wellano.dog.fragment.myFrament;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: bottom tabs over the pager, following the taobao switch; back asks first; the device is registered. */
public class MainScreenTest extends AppTestBase {

    /**
     * The switch is written before the launch so it is already in SPUtils when the new
     * MainActivity starts.
     */
    static MainActivity main(String taobaoSwitch) {
        SPUtils.getInstance().put("app.taobao.switch", taobaoSwitch);
        return launch(MainActivity.class, null);
    }

    /** The pager's page i once shown. */
    static Fragment page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Selecting the item makes the pager create that page if it does not exist yet. The wait
        // below polls until the fragment is registered; for example, i = 1 looks up
        // "android:switcher:<pagerId>:1".
        pager.setCurrentItem(i);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i) != null);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
    }

    @Test
    public void tabsPagesBackAndDevice() {
        MainActivity main = main("0");
        ViewGroup tabs = main.findViewById(R.id.bottomTabView);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getChildCount());
        // The expected string lists the four tab labels in order, each ending in a newline.
        assertEquals("翻译\n商城\n课堂\n我的\n", texts(tabs));
        Class<?>[] kinds = {IndexFrament.class, MallCateFrament.class, ClassFrament.class, myFrament.class};
        // The loop runs from the last tab down to the first, so each click selects a different tab
        // from the click before it, and the loop ends back on page 0.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            waitFor(() -> true);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(tabs.getChildAt(i).isSelected());
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            // kinds[i] is the fragment class that tab i must show when the mall tab is present.
            assertEquals(kinds[i], shown.getClass());
            assertTrue(shown.isResumed() && shown.getView().isShown());
        }

        // Device registration is asynchronous, so the test polls the backend until exactly one
        // record exists. A duplicate registration would keep the count above one, and the wait
        // would not pass.
        waitFor(() -> backend.state().getAsJsonArray("devices").size() == 1);
        JsonObject device = backend.state().getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("sound_dog", device.get("appId").getAsString());
        assertEquals(Build.MODEL, device.get("deviceName").getAsString());
        // Only the presence of a device number is checked, not its value.
        assertFalse(device.get("deviceNo").getAsString().isEmpty());

        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您确定退出应用吗？"));
        // Cancelling must close the dialog and leave the activity running.
        click(ask.getWindow().getDecorView(), "取消");
        waitFor(() -> !ask.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second back press opens a fresh dialog, so the latest dialog is read again before
        // "确定" is clicked.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(main::isFinishing);
    }

    /** Any value but "0" drops the mall page and its tab together, so tab i still shows page i. */
    @Test
    public void mallTabOnlyWithTaobaoSwitchOn() {
        // Both "1" and "-1" count as off.
        for (String off : new String[]{"1", "-1"}) {
            MainActivity main = main(off);
            ViewGroup tabs = main.findViewById(R.id.bottomTabView);
            assertEquals(3, tabs.getChildCount());
            assertFalse(texts(tabs).contains("商城"));
            tabs.getChildAt(1).performClick();
            waitFor(() -> true);
            // With the mall tab dropped, tab 1 and page 1 both belong to ClassFrament and page 2
            // belongs to myFrament, so tab indexes still match page indexes.
            assertEquals(ClassFrament.class, page(main, 1).getClass());
            assertEquals(myFrament.class, page(main, 2).getClass());
        }
    }
}
