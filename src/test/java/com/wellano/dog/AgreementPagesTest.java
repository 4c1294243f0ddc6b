/*
 * Checks that the agreement pages opened from the settings and recharge screens show what the
 * stored configuration names. Each step clicks a row, takes the intent that screen started, and
 * launches the target activity from it by hand, because Robolectric records starts rather than
 * performing them. The renewal row opens a built-in text page until a URL is stored under
 * app.renewal.agreement, and then opens a web page.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.dog.activity.AutoActivity;
import com.wellano.dog.activity.CommentActivity;
import com.wellano.dog.activity.FrequentlyActivity;
import com.wellano.dog.activity.RechargeActivity;
import com.wellano.dog.activity.SetActivity;

import org.junit.Test;

/** Job 13: the agreement pages, opened the way SetActivity and RechargeActivity open them. */
public class AgreementPagesTest extends MyTestBase {

    /**
     * Reads the title bar text of a page, which every page checked here shows.
     */
    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void eachAgreementPageShowsItsConfiguredUrlOrText() {
        SetActivity set = launch(SetActivity.class, null);
        set.findViewById(R.id.ll_zc).performClick();
        // The intent SetActivity issued is replayed through launch, so the page receives the same
        // title and keyword extras.
        CommentActivity privacy = launch(CommentActivity.class, started(set, CommentActivity.class));
        assertEquals("隐私政策", title(privacy));
        WebView web = privacy.findViewById(R.id.web_view);
        // waitFor is used because the privacy URL is loaded some time after the page's setup, not
        // during it.
        waitFor(() -> "https://app.backend.example/h5/privacy-policy.html".equals(shadowOf(web).getLastLoadedUrl()));

        // The key is stored before RechargeActivity launches, so the first tap on the service row
        // already finds a URL.
        SPUtils.getInstance().put("app.vip.service.protocol", "https://app.backend.example/h5/vip-service.html");
        RechargeActivity recharge = launch(RechargeActivity.class, null);
        recharge.findViewById(R.id.tvService).performClick();
        FrequentlyActivity service = launch(FrequentlyActivity.class, started(recharge, FrequentlyActivity.class));
        assertEquals("会员服务协议", title(service));
        assertEquals("https://app.backend.example/h5/vip-service.html",
                shadowOf((WebView) service.findViewById(R.id.web_common_view)).getLastLoadedUrl());

        recharge.findViewById(R.id.to_auto).performClick(); // no renewal agreement URL stored: the local text
        AutoActivity auto = launch(AutoActivity.class, started(recharge, AutoActivity.class));
        // texts joins the visible TextViews with newlines, so this prefix checks the title line
        // followed by the first line of the built-in text.
        assertTrue(texts(auto.getWindow().getDecorView()).startsWith("自动续订协议\n自动续订服务说明"));
        // The key is stored after the first tap on the same RechargeActivity, which shows that the
        // row reads the setting on each tap rather than once at launch.
        SPUtils.getInstance().put("app.renewal.agreement", "https://app.backend.example/h5/renewal-agreement.html");
        recharge.findViewById(R.id.to_auto).performClick();
        FrequentlyActivity renewal = launch(FrequentlyActivity.class, started(recharge, FrequentlyActivity.class));
        assertEquals("https://app.backend.example/h5/renewal-agreement.html",
                shadowOf((WebView) renewal.findViewById(R.id.web_common_view)).getLastLoadedUrl());
    }
}
