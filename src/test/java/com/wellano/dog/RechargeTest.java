/*
 * Opens RechargeActivity, waits until the backend's three VIP products are listed, and then checks
 * the footer price, the discount, the payment buttons and the renewal text as products are chosen.
 * The helpers share the recharge and products fields that open() sets, so open() must run before
 * text, choose or pay. Choosing a product unticks the agreement box, so pay() ticks or clears it
 * again just before confirming. The tests cover a logged-out user, a user logged in on the
 * backend, and an unknown token whose order request gets an error answer.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellano.dog.activity.RechargeActivity;
import com.wellano.dog.bean.ResponseUtils;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: RechargeActivity, with the backend's VIP products (30/15 renewing, 198/98, 298/168). */
public class RechargeTest extends MyTestBase {

    /**
     * This field and products are set by open() and are null until it runs.
     */
    private RechargeActivity recharge;
    private RecyclerView products;

    private void open() {
        recharge = launch(RechargeActivity.class, null);
        products = recharge.findViewById(R.id.rechage_rec_view);
        waitFor(() -> rows(products) == 3);
    }

    private String text(int id) {
        return ((TextView) recharge.findViewById(id)).getText().toString();
    }

    private void choose(int position) {
        products.scrollToPosition(position);
        // The row must be laid out before it can be clicked, so the test waits for the layout
        // manager to return its view.
        waitFor(() -> products.getLayoutManager().findViewByPosition(position) != null);
        products.getLayoutManager().findViewByPosition(position).findViewById(R.id.rechage_item_container).performClick();
    }

    private void pay(boolean agreed) {
        ((CheckBox) recharge.findViewById(R.id.box)).setChecked(agreed);
        recharge.findViewById(R.id.pay_confirm_btn).performClick();
    }

    @Test
    public void productsShowPriceAndDiscountAndARenewingOneOnlyAlipayAndTheRenewalText() {
        open();
        // Row 0 is the renewing product at 15 instead of 30, which saves 15.0, and only this row
        // carries "推荐".
        assertEquals("连续包月\n¥15\n ¥30\n立省15.0元\n推荐\n", row(products, 0));
        assertEquals("永久会员\n¥168\n ¥298\n立省130.0元\n", row(products, 2));
        // Before any choice the footer shows the first product, with its price and its 15.0
        // discount.
        assertEquals("¥15", text(R.id.pay_price));
        assertEquals("已优惠 ¥15.0", text(R.id.pay_discount));
        // For the renewing product only the Alipay button and the auto-renew link are visible,
        // together with the renewal text.
        assertFalse(shown(recharge.findViewById(R.id.rechage_wxpay_btn)));
        assertTrue(shown(recharge.findViewById(R.id.rechage_alipay_btn)) && shown(recharge.findViewById(R.id.to_auto)));
        assertTrue(text(R.id.renewalDescription).startsWith("体验结束后15元/月，自动续期可随时取消"));

        pay(true);
        // Paying while logged out starts the login screen instead of placing an order.
        started(recharge, LoginBaseActivity.class); // logged out: the login screen
        choose(1); // unticks the agreement box
        assertEquals("¥98", text(R.id.pay_price));
        // Choosing the 198/98 product moves the footer to it: 198 − 98 gives a discount of 100.0.
        assertEquals("已优惠 ¥100.0", text(R.id.pay_discount));
        assertTrue(shown(recharge.findViewById(R.id.rechage_wxpay_btn)) && shown(recharge.findViewById(R.id.tvService)));
        // A non-renewing product hides both the renewal text and the auto-renew link.
        assertFalse(shown(recharge.findViewById(R.id.renewalDescription)) || shown(recharge.findViewById(R.id.to_auto)));
        recharge.findViewById(R.id.pay_confirm_btn).performClick();
        assertEquals("请勾选隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        // The login intent was already consumed by started, so null here means the unticked box
        // started nothing new.
        assertEquals(null, shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void aLoggedInPaymentCreatesAnOrderAndEndsUnpaid() throws Exception {
        // The token comes from a real login call to the backend stub, so the screen's user
        // requests are accepted.
        ResponseUtils.setUserToken(backendLogin("user"));
        synchronized (backend) { // the user info answers only after the screen is left
            Robolectric.buildActivity(RechargeActivity.class).setup().pause().stop().destroy();
        }
        // The test waits until "funcId" is stored in SPUtils before it opens the screen it checks.
        waitFor(() -> SPUtils.getInstance().contains("funcId"));
        open();
        // The user name replaces the default header once the user info answer arrives.
        waitFor(() -> "user".equals(text(R.id.rechage_user_name)));
        assertEquals("专享服务 会员特权", text(R.id.rechage_vip_desc));
        pay(true);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = backend.state().getAsJsonArray("orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        // The four order fields are joined into one string so a single assertion reports them
        // together: product 101, pay type 2, state unpaid, user "user".
        assertEquals("101/2/unpaid/user", order.get("productId").getAsString() + "/" + order.get("payType").getAsString()
                + "/" + order.get("state").getAsString() + "/" + order.get("userName").getAsString());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // The unpaid order gives no VIP status, and the description keeps its non-VIP text.
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("专享服务 会员特权", text(R.id.rechage_vip_desc));
    }

    @Test
    public void anOrderErrorAnswerShowsTheServerMessage() {
        // The backend stub does not know this token, so the order request gets an error answer.
        ResponseUtils.setUserToken("expired-token");
        open();
        pay(true);
        // The toast shows the server's own msg text, not a fixed local message.
        waitFor(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
        // No order is stored for the rejected request, and the header keeps its default title.
        assertEquals(0, backend.state().getAsJsonArray("orders").size());
        assertEquals("开通会员服务", text(R.id.rechage_user_name));
    }
}
