/*
 * Robolectric tests that drive the settings screen and check what it shows and stores. One test
 * flips the recommendation switch and relaunches the screen to see that InitAdConfig keeps the
 * choice. The other test logs a user in against the backend, then works the log-out and deregister
 * rows through their confirmation dialogs. The press helper clicks a button of whichever dialog
 * opened last, so each row click must come before its press call.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.dog.activity.SetActivity;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.config.InitAdConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: SetActivity. */
public class SettingsTest extends MyTestBase {

    /**
     * Asserts the latest dialog is still showing, so a row click that opened no dialog fails here.
     * After the click it idles the main looper so work posted by the button runs before the caller
     * asserts.
     */
    private static void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRecommendationSwitchSurvivesReopening() {
        // The stored value must then appear in the screen's text dump, right after the label line
        // that precedes it in the expected string.
        SPUtils.getInstance().put("app.filing.switch", "粤ICP备20240001号-3A");
        SetActivity set = launch(SetActivity.class, null);
        assertTrue(texts(set.getWindow().getDecorView()).contains("1.1.7\n个性化推荐\n备案号\n粤ICP备20240001号-3A\n"));
        SwitchCompat switcher = set.findViewById(R.id.switcher);
        // With nothing stored for it yet, the switch starts unchecked.
        assertFalse(switcher.isChecked());
        switcher.performClick();
        set.finish();
        // The flag is already set by the click, before any relaunch, so the reopened screen has to
        // read it back to show the switch checked.
        assertTrue(InitAdConfig.isOpenRecommendFlag());
        SwitchCompat reopened = launch(SetActivity.class, null).findViewById(R.id.switcher);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        assertFalse(InitAdConfig.isOpenRecommendFlag());
        // A third launch shows the switch off, so turning it off is kept as well.
        assertFalse(((SwitchCompat) launch(SetActivity.class, null).findViewById(R.id.switcher)).isChecked());
    }

    @Test
    public void logOutAndDeregisterAfterConfirmingHideTheAccountRowsAndClearTheLogin() throws Exception {
        // While nobody is logged in, the log-out row is hidden.
        assertFalse(shown(launch(SetActivity.class, null).findViewById(R.id.login_out_container)));
        ResponseUtils.setUserToken(backendLogin("user"));
        ResponseUtils.setUserName("user");
        SetActivity set = launch(SetActivity.class, null);
        View logOut = set.findViewById(R.id.login_out_container);
        View remove = set.findViewById(R.id.remove_container);
        assertTrue(shown(logOut) && shown(remove));
        logOut.performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the dialog keeps the login and the row.
        assertTrue(ResponseUtils.isLogin() && shown(logOut));
        logOut.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming clears the login and hides both rows, empties the stored user name and
        // finishes the screen.
        assertFalse(ResponseUtils.isLogin() || shown(logOut) || shown(remove));
        assertEquals("", ResponseUtils.getUserName());
        assertTrue(set.isFinishing());

        // deregistering signs out only once the server has removed the account
        ResponseUtils.setUserToken(backendLogin("user"));
        View removeRow = launch(SetActivity.class, null).findViewById(R.id.remove_container);
        // Inside this block the confirmed deregistration ends in the failure toast, which waitFor
        // polls for.
        LaunchTest.withBackendDown(() -> {
            removeRow.performClick();
            press(AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> "注销失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // A failed deregistration leaves the user logged in with the row still visible.
        assertTrue(ResponseUtils.isLogin() && shown(removeRow));
        removeRow.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !ResponseUtils.isLogin());
        // Once the client has logged out, the server's users object has no entry for the name.
        assertFalse(shown(removeRow) || backend.state().getAsJsonObject("users").has("user"));
    }
}
