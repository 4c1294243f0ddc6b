/*
 * Covers StartActivity's launch path and how InitAdConfig reads the stored switches. Refusing
 * consent finishes the activity and stores nothing. Agreeing stores the backend's switches, starts
 * MainActivity and finishes. A second launch skips the dialog because consent is then stored.
 * withBackendDown points the backend setting at a port with no listener, to show the launch
 * reaches MainActivity anyway.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.dog.activity.CommentActivity;
import com.wellano.dog.activity.MainActivity;
import com.wellano.dog.activity.StartActivity;
import com.wellano.dog.config.InitAdConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 1 (consent, remote config, main screen) and the switch conventions the stored config is read with. */
public class LaunchTest extends AppTestBase {

    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void refusingConsentEndsTheApp() {
        StartActivity start = start();
        Dialog consent = ShadowDialog.getLatestDialog();
        // click returns true only when a TextView with exactly this text was found and
        // performClick reported a handled click.
        assertTrue(click(consent.getWindow().getDecorView(), "不同意"));
        waitFor(start::isFinishing);
        assertNull(shadowOf(start).getNextStartedActivity());
        // Neither consent nor anything from the backend is saved on refusal, so the next launch
        // asks again.
        assertFalse(SPUtils.getInstance().contains("appFirstStart"));
        assertFalse(SPUtils.getInstance().contains("app.ad.switch"));
    }

    @Test
    public void consentStoresConfigOpensMainAndIsAskedOnce() {
        StartActivity start = start();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView message = consent.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        // Index 1 is the second span added, the privacy link. Calling onClick directly starts
        // CommentActivity with its title and keyword extras.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(message);
        Intent privacy = shadowOf(start).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals("app.privacy.url", privacy.getStringExtra("keyword"));
        click(consent.getWindow().getDecorView(), "同意");
        // The test waits for the started intent and for the last keys checked below, so the
        // assertions do not run before those keys are written.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null
                && SPUtils.getInstance().contains("app.taobao.switch") && SPUtils.getInstance().contains("app.filing.switch"));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        SPUtils sp = SPUtils.getInstance();
        assertEquals("1", sp.getString("app.ad.switch"));
        assertEquals("1", sp.getString("app.pay.switch"));
        assertEquals("0", sp.getString("app.taobao.switch"));
        assertEquals("粤ICP备20240001号-3A", sp.getString("app.filing.switch"));
        // Pay switch "1" keeps payment on, matching the conventions in switchConventions.
        assertTrue(InitAdConfig.isOpenPayFlag());

        // The number of shown dialogs is recorded before the second launch, so an equal count
        // afterwards proves no consent dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        StartActivity again = start();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** "0" turns ads, mall and recommendations on; only "0" turns payment off, so "-1" (no entry) and nothing stored keep it on. */
    @Test
    public void switchConventions() {
        SPUtils sp = SPUtils.getInstance();
        // With nothing stored, every flag reads off except payment, which defaults to on.
        assertFalse(InitAdConfig.isOpenFlag() || InitAdConfig.isTaobaoFlag() || InitAdConfig.isOpenRecommendFlag());
        assertTrue(InitAdConfig.isOpenPayFlag());
        for (String off : new String[]{"1", "-1"}) {
            sp.put("app.ad.switch", off);
            sp.put("app.taobao.switch", off);
            sp.put("app.recommend.switch", off);
            sp.put("app.pay.switch", off);
            assertFalse(InitAdConfig.isOpenFlag() || InitAdConfig.isTaobaoFlag() || InitAdConfig.isOpenRecommendFlag());
            assertTrue(InitAdConfig.isOpenPayFlag());
        }
        sp.put("app.ad.switch", "0");
        sp.put("app.taobao.switch", "0");
        sp.put("app.recommend.switch", "0");
        sp.put("app.pay.switch", "0");
        assertTrue(InitAdConfig.isOpenFlag() && InitAdConfig.isTaobaoFlag() && InitAdConfig.isOpenRecommendFlag());
        assertFalse(InitAdConfig.isOpenPayFlag());
        // isShowAd also reads true once the ad switch is "0".
        assertTrue(InitAdConfig.isShowAd());
    }

    /** With the backend out of reach the launch still reaches the main screen, and nothing stored leaves the pay check on. */
    @Test
    public void unreachableBackendStillOpensMain() throws Exception {
        withBackendDown(() -> {
            StartActivity start = start();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
            waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
            assertFalse(SPUtils.getInstance().contains("app.ad.switch") || SPUtils.getInstance().contains("app.taobao.switch"));
            assertTrue(InitAdConfig.isOpenPayFlag());
        });
    }

    /** Runs the body with app.backend.url pointing at a closed port of 127.0.0.1, then points it back. */
    static void withBackendDown(Runnable body) throws Exception {
        // Binding port 0 obtains a free loopback port. Closing the socket before use leaves
        // nothing listening there, so connections to it are refused.
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        String saved = System.getProperty("app.backend.url");
        System.setProperty("app.backend.url", "http://127.0.0.1:" + port);
        try {
            body.run();
        } finally {
            // The setting is restored in finally, so a failing body does not leave later tests
            // pointed at the closed port.
            System.setProperty("app.backend.url", saved);
        }
    }
}
