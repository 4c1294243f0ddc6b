/*
 * Drives the My tab of MainActivity and the ResponseUtils rules its header relies on. MyTestBase
 * runs App.initConfig before each test. The first test seeds the backend with a paid order so the
 * login answer carries a VIP expiry. It then opens the My page, performs the login round trip by
 * hand through Robolectric's record of started-for-result activities, and checks that each entry
 * starts its screen. The second test sets the user type and expiry directly and checks when the
 * user counts as a VIP, the whole days left, what logging out clears, and which answers isSuccess
 * accepts.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.dog.activity.FrequentlyActivity;
import com.wellano.dog.activity.MainActivity;
import com.wellano.dog.activity.RechargeActivity;
import com.wellano.dog.activity.SetActivity;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.constants.Constants;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 11: the My tab of MainActivity; and the VIP/expiry rules its header rests on. */
public class MyPageTest extends MyTestBase {

    @Test
    public void entriesOpenTheirScreensAndTheHeaderShowsTheLoggedInUser() {
        SPUtils.getInstance().put("app.frequently.switch", "0"); // as StartActivity stores the config
        SPUtils.getInstance().put("frequently", "1. 怎么翻译狗狗的叫声？");
        paidOrder("user", 30); // the login screen's default user
        MainActivity main = launch(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.bottomTabView)).getChildAt(2).performClick();
        // The wait needs both the pager item and the page fragment, because the fragment is
        // created after the item changes.
        waitFor(() -> pager.getCurrentItem() == 2 && page(main.getSupportFragmentManager(), pager, 2) != null);
        View my = page(main.getSupportFragmentManager(), pager, 2).getView();
        TextView name = my.findViewById(R.id.my_user_name);
        TextView vip = my.findViewById(R.id.my_vip_desc);
        // Before login the header shows the login prompt and no expiry.
        assertEquals("点击登录", name.getText().toString());
        assertEquals("登录后可开通会员", vip.getText().toString());

        my.findViewById(R.id.my_user_line).performClick();
        // The click starts the login screen for a result. The shadow records that request, and the
        // test launches the screen itself with the same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginBaseActivity login = launch(LoginBaseActivity.class, request.intent);
        click(login.getWindow().getDecorView(), "登录");
        waitFor(login::isFinishing);
        // The login screen's result is handed back to MainActivity by hand, as the system would
        // after it finishes.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // date(30) puts the expiry 30 days plus one hour ahead, so the whole-day count is still 30
        // when the header is drawn.
        waitFor(() -> "会员到期时间还剩30天".contentEquals(vip.getText()));
        assertEquals("user", name.getText().toString());

        my.findViewById(R.id.my_set).performClick();
        // started consumes each intent in order, so every click must be checked before the next
        // one is made.
        started(main, SetActivity.class);
        my.findViewById(R.id.my_recharge).performClick();
        started(main, RechargeActivity.class);
        my.findViewById(R.id.my_frequently).performClick();
        Intent faq = started(main, FrequentlyActivity.class);
        // The FAQ screen is launched with the exact intent the My page built, so any extras it
        // carries arrive.
        FrequentlyActivity frequently = launch(FrequentlyActivity.class, faq);
        assertEquals("1. 怎么翻译狗狗的叫声？", ((TextView) frequently.findViewById(R.id.txtFrequently)).getText().toString());
        // The stored "frequently" text is shown in the text view while the web view stays hidden.
        assertFalse(shown(frequently.findViewById(R.id.web_common_view)));
    }

    @Test
    public void vipNeedsTypeOneAndAFutureExpiryAndDaysLeftAreWholeDays() {
        // With nothing stored there is no VIP status, and the days left read "0".
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("0", ResponseUtils.getExpiresDateDays());
        ResponseUtils.setUserType("1");
        // A type of "1" plus an expiry 10 days and one hour ahead gives a VIP with 10 whole days
        // left.
        ResponseUtils.setExpiresDate(date(10));
        assertTrue(ResponseUtils.isVipUser());
        assertEquals("10", ResponseUtils.getExpiresDateDays());
        // A past expiry removes VIP status and clamps the days left at "0" rather than a negative
        // number.
        ResponseUtils.setExpiresDate(date(-2));
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("0", ResponseUtils.getExpiresDateDays());
        // A far-future date in a different format still gives false, so the date must match the
        // "yyyy-MM-dd HH:mm:ss" form that date() writes.
        ResponseUtils.setExpiresDate("2099/01/01");
        assertFalse(ResponseUtils.isVipUser());
        ResponseUtils.setExpiresDate(date(10));
        ResponseUtils.setUserType("0");
        assertFalse(ResponseUtils.isVipUser());
        ResponseUtils.setUserType("1");
        // loginOut clears the stored expiry to an empty string, so a user type of "1" on its own
        // is not enough.
        ResponseUtils.loginOut();
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("", SPUtils.getInstance().getString(Constants.EXPIRES_DATE));

        // Only a code of "0" counts as success. A missing code, an empty body and text that is not
        // JSON all give false.
        assertTrue(ResponseUtils.isSuccess("{\"code\":\"0\",\"data\":[]}"));
        assertFalse(ResponseUtils.isSuccess("{\"code\":\"1\",\"msg\":\"not logged in\"}"));
        assertFalse(ResponseUtils.isSuccess("{\"msg\":\"x\"}"));
        assertFalse(ResponseUtils.isSuccess(""));
        assertFalse(ResponseUtils.isSuccess("<html>"));
    }
}
