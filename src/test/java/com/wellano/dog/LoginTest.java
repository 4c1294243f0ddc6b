/*
 * Logs in from RechargeActivity and checks what the app stores afterwards. login() taps the
 * header, checks request code 2457, and launches the login screen from the recorded intent. It
 * then presses the login button, waits for the screen to finish, and delivers its result intent to
 * RechargeActivity with RESULT_OK, as the system would. The backend state maps tokens to users and
 * users to their functions; the tests read that state and change it.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellano.dog.activity.RechargeActivity;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.constants.Constants;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 16: logging in from RechargeActivity's header through the login screen (request code 2457). */
public class LoginTest extends MyTestBase {

    /**
     * Set by login(), so each test can inspect the header after the result is delivered.
     */
    private RechargeActivity recharge;

    /** Taps the header, logs in as the login screen's default user, runs the given step, then returns the result. */
    private String login(Runnable beforeResult) {
        recharge = launch(RechargeActivity.class, null);
        recharge.findViewById(R.id.rechage_user_line).performClick();
        ShadowActivity.IntentForResult request = shadowOf(recharge).getNextStartedActivityForResult();
        assertEquals(2457, request.requestCode);
        LoginBaseActivity login = launch(LoginBaseActivity.class, request.intent);
        click(login.getWindow().getDecorView(), "登录");
        waitFor(login::isFinishing);
        // The hook runs after the login screen has finished and before the result is delivered, so
        // backend changes made here affect only the requests the result triggers.
        beforeResult.run();
        shadowOf(recharge).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // The login screen's result carries the token under "resultKey".
        return shadowOf(login).getResultIntent().getStringExtra("resultKey");
    }

    private static JsonObject user() {
        return backend.state().getAsJsonObject("users").getAsJsonObject("user");
    }

    @Test
    public void theTokenIsStoredAndTheUsersInfoAndFreeUsesAreFetched() {
        paidOrder("user", 30);
        String token = login(() -> { });
        // The token is registered to "user" in the backend and stored locally under
        // Constants.LOGIN_TOKEN.
        assertEquals("user", backend.state().getAsJsonObject("tokens").get(token).getAsString());
        assertEquals(token, SPUtils.getInstance().getString(Constants.LOGIN_TOKEN));
        waitFor(() -> SPUtils.getInstance().contains("funcId"));
        // "cube" holds the count of free uses the backend returns, 3 here, and "funcId" holds the
        // id of the user's first function.
        assertEquals(3, SPUtils.getInstance().getLong("cube"));
        assertEquals(user().getAsJsonArray("functions").get(0).getAsJsonObject().get("id").getAsLong(),
                SPUtils.getInstance().getLong("funcId"));
        assertEquals("user", ResponseUtils.getUserName());
        assertTrue(ResponseUtils.isVipUser());
        assertEquals("user", ((TextView) recharge.findViewById(R.id.rechage_user_name)).getText().toString());
        // The 30 passed to paidOrder appears here as the number of membership days remaining.
        assertEquals("会员到期时间还剩30天", ((TextView) recharge.findViewById(R.id.rechage_vip_desc)).getText().toString());
    }

    @Test
    public void anErrorAnswerForTheFreeUsesStoresNoneLeft() {
        // Storing 2 first shows that the error answer overwrites an earlier count with 0 instead
        // of leaving it in place.
        SPUtils.getInstance().put("cube", 2L);
        login(() -> user().add("functions", new JsonArray())); // the backend then answers "no such function"
        waitFor(() -> SPUtils.getInstance().getLong("cube", -1) == 0);
        // The default of -1 separates a missing key from a stored 0, so this checks that 0 was
        // actually written for funcId.
        assertEquals(0, SPUtils.getInstance().getLong("funcId", -1));
    }
}
