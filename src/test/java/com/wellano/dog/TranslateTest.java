/*
 * Robolectric tests of the two hold-to-record buttons on the first page of MainActivity. Some run
 * with the pay switch stored as "0", where presses need no account. Others run without it, where a
 * press needs a login and each use is counted on the backend. The open helper must run before any
 * touch, because it builds the activity and finds the two button containers. The touch and hold
 * helpers send real MotionEvents, and msg reads each button's status label. nextStarted pops the
 * intents the activity started, and cube reads the user's usage record straight from the backend
 * state.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.wellano.dog.activity.MainActivity;
import com.wellano.dog.activity.RechargeActivity;
import com.wellano.dog.bean.DogWordsBean;
import com.wellano.dog.bean.DogWordsUtils;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 3 and 4: the two hold buttons of the Index page, outside and behind the pay gate. */
public class TranslateTest extends AppTestBase {
    /**
     * Idle labels of the dog and people buttons; tests wait for these after a notice or playback
     * reverts.
     */
    private static final String IDLE_DOG = "长按录狗语";
    private static final String IDLE_PEOPLE = "长按录人声";

    /**
     * Kept so a test can pause, stop and destroy the screen while work is still pending.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private View dog;
    private View people;

    private void open(boolean micGranted) {
        if (micGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Stored before setup() so the value is already there when the activity is created.
        SPUtils.getInstance().put("app.taobao.switch", "0");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // The views come from the page at index 0 of MainScreenTest.page, so the buttons are the
        // ones that page shows.
        View index = MainScreenTest.page(main, 0).getView();
        dog = index.findViewById(R.id.dog_sound_text_container);
        people = index.findViewById(R.id.people_sound_dog_container);
    }

    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant at local point (10,10). The event is sent
        // straight to the view, which skips hit-testing from the window.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Holds the button for a second (real time, as the app measures it) and lets go. */
    private static void hold(View button) throws InterruptedException {
        touch(button, MotionEvent.ACTION_DOWN);
        // The recording label must show as soon as the finger is down.
        assertEquals("录音中┅", msg(button));
        // A full second of wall-clock time passes before release; the short-press test shows that
        // a press much shorter than this is refused.
        Thread.sleep(1000);
        touch(button, MotionEvent.ACTION_UP);
    }

    private static String msg(View button) {
        // Any view other than the dog container is read through the people message id.
        TextView text = button.findViewById(button.getId() == R.id.dog_sound_text_container ? R.id.dog_sound_text_msg : R.id.people_sound_dog_msg);
        return text.getText().toString();
    }

    /**
     * Scans DogWordsUtils.dogWordsList and returns true only when a title equals the text exactly.
     */
    private static boolean isDogWords(String text) {
        for (DogWordsBean words : DogWordsUtils.dogWordsList) {
            if (words.getTitle().equals(text)) {
                return true;
            }
        }
        return false;
    }

    private String nextStarted() {
        // Each call removes one recorded start. An explicit intent gives its class name, an
        // implicit one gives its action, and null means the queue is empty. The while loops below
        // call it until null to clear the queue.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** The user's cube function on the backend. */
    private static JsonObject cube() {
        JsonObject users = backend.state().getAsJsonObject("users");
        // Uses the first user key and that user's first function. With no user yet,
        // iterator().next() throws NoSuchElementException, so tests call this only after a login.
        // The returned object is the live one in the server state, so addProperty on it changes
        // what the server counts.
        return users.getAsJsonObject(users.keySet().iterator().next()).getAsJsonArray("functions").get(0).getAsJsonObject();
    }

    /** Logs in on the login screen the way the app starts it and returns the token it hands back. */
    private static String login() {
        // The extra named resultKey tells the login screen under which key to return the token;
        // the same key is read back from the result intent.
        LoginBaseActivity login = launch(LoginBaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginBaseActivity.class)
                .putExtra("myAppId", "sound_dog").putExtra("resultKey", "resultKey"));
        click(login.getWindow().getDecorView(), "登录");
        waitFor(login::isFinishing);
        return shadowOf(login).getResultIntent().getStringExtra("resultKey");
    }

    @Test
    public void holdsTranslateOutsideThePayGate() throws Exception {
        SPUtils.getInstance().put("app.pay.switch", "0");
        open(true);
        hold(dog);
        // The message is the assertion text, so a failure shows what the button said instead of a
        // dog phrase.
        assertTrue(msg(dog), isDogWords(msg(dog)));
        // Holding the dog button leaves the people label untouched.
        assertEquals(IDLE_PEOPLE, msg(people));
        hold(people);
        assertEquals("播放中┅", msg(people));
        // After playback the label must return to idle by itself.
        waitFor(() -> IDLE_PEOPLE.equals(msg(people)));
        assertNull(nextStarted());
        // The free path starts no screen and creates no account on the server.
        assertEquals(0, backend.state().getAsJsonObject("users").size());
    }

    /** Without the microphone permission a touch asks for it (codes 4 and 3); a press under a second is refused with a notice. */
    @Test
    public void noPermissionAsksAndShortPressIsRefused() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        open(false);
        ShadowActivity shadow = shadowOf(main);
        touch(dog, MotionEvent.ACTION_DOWN);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Each button asks with its own request code: the dog button with 4, the people button
        // with 3.
        assertEquals(4, shadow.getLastRequestedPermission().requestCode);
        touch(people, MotionEvent.ACTION_DOWN);
        assertEquals(3, shadow.getLastRequestedPermission().requestCode);
        // No recording starts without the permission, so the label stays idle.
        assertEquals(IDLE_DOG, msg(dog));
        // Emptying the queue here means the later assertNull sees only starts made by the presses
        // below.
        while (nextStarted() != null) {
            // drops the permission requests
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (View button : new View[]{dog, people}) {
            touch(button, MotionEvent.ACTION_DOWN);
            touch(button, MotionEvent.ACTION_UP);
            // Down followed at once by up is far under a second. The label shows the refusal on
            // two lines, and the toast shows it on one.
            assertEquals("录音时间太短，\n无法识别", msg(button));
            assertEquals("录音时间太短，无法识别", ShadowToast.getTextOfLatestToast());
        }
        // Both labels go back to idle on their own after a delay.
        waitFor(() -> IDLE_DOG.equals(msg(dog)) && IDLE_PEOPLE.equals(msg(people)));
        assertNull(nextStarted());

        // a notice's revert that comes after the screen is left does nothing
        touch(dog, MotionEvent.ACTION_DOWN);
        touch(dog, MotionEvent.ACTION_UP);
        screen.pause().stop().destroy();
        // Advancing the main looper's clock by three seconds makes the delayed revert fire after
        // destroy; the test passes only if that throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Logged out the press opens the login screen; once logged in a hold records one use on the server and tells what is left. */
    @Test
    public void payGateLoginThenOneUseCounted() throws Exception {
        // No pay switch is stored here, unlike the free-path tests.
        open(true);
        touch(dog, MotionEvent.ACTION_DOWN);
        // The logged-out press starts login for a result. That intent is reused both to launch the
        // login screen and to hand its result back.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginBaseActivity.class.getName(), toLogin.getComponent().getClassName());
        touch(dog, MotionEvent.ACTION_UP);

        LoginBaseActivity login = launch(LoginBaseActivity.class, toLogin);
        click(login.getWindow().getDecorView(), "登录");
        waitFor(login::isFinishing);
        // Delivers the login's result intent to MainActivity as the answer to that request.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // After login the app fetches the remaining uses and stores them under "cube"; for this
        // fresh user that is 3.
        waitFor(() -> SPUtils.getInstance().getLong("cube") == 3);
        // The token the login returned is the one stored under login_token.
        assertEquals(shadowOf(login).getResultIntent().getStringExtra("resultKey"), SPUtils.getInstance().getString("login_token"));

        while (nextStarted() != null) {
            // drops the screens the logged-out press opened
        }
        // The queue has been emptied, so the final assertNull checks only what this hold starts.
        hold(dog);
        waitFor(() -> cube().get("useNum").getAsInt() == 1);
        waitFor(() -> isDogWords(msg(dog)));
        assertEquals("翻译完成！您还有可以免费翻译2次,开通会员解除限制哦~", ShadowToast.getTextOfLatestToast());
        // One counted use: the server's useNum goes 0 to 1, and the local count goes 3 to 2, the
        // number the toast names.
        assertEquals(2, SPUtils.getInstance().getLong("cube"));
        assertNull(nextStarted());

        // the use is still counted when the screen is left before the server answers
        touch(people, MotionEvent.ACTION_DOWN);
        Thread.sleep(1000);
        // Releasing and destroying while holding backend's lock keeps any request that
        // synchronizes on the same object from being answered until the screen is gone.
        synchronized (backend) {
            touch(people, MotionEvent.ACTION_UP);
            screen.pause().stop().destroy();
        }
        // The use is still recorded after destroy: server useNum 1 to 2, local count 2 to 1.
        waitFor(() -> cube().get("useNum").getAsInt() == 2 && SPUtils.getInstance().getLong("cube") == 1);
    }

    /** The last use plays and says so; after it, or with none left, or when the server refuses the count, a press opens VIP purchase. */
    @Test
    public void payGateWithoutUsesOpensRecharge() throws Exception {
        SPUtils.getInstance().put("login_token", login());
        // Two uses are marked spent on the server before the app opens, so the app reads 1 left.
        cube().addProperty("useNum", 2);
        open(true);
        waitFor(() -> SPUtils.getInstance().getLong("cube") == 1);
        hold(people);
        // The last use raises the server count to 3 and gives the out-of-uses toast, not the
        // remaining-count one.
        waitFor(() -> cube().get("useNum").getAsInt() == 3);
        waitFor(() -> "您的免费翻译次数用完了~,开通会员继续翻译哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        for (View button : new View[]{dog, people}) {
            touch(button, MotionEvent.ACTION_DOWN);
            // With no uses left, the down press of either button starts RechargeActivity.
            assertEquals(RechargeActivity.class.getName(), nextStarted());
            touch(button, MotionEvent.ACTION_UP);
        }

        SPUtils.getInstance().put("login_token", "no-such-token");
        // An unknown token together with a local count of 5 checks that the app overwrites the
        // local count from the server.
        SPUtils.getInstance().put("cube", 5L);
        open(true);
        // The default of -1 keeps a missing key from passing as 0; only a stored 0 ends the wait.
        waitFor(() -> SPUtils.getInstance().getLong("cube", -1) == 0);
        touch(dog, MotionEvent.ACTION_DOWN);
        assertEquals(RechargeActivity.class.getName(), nextStarted());
        // The refused press adds nothing on the server, which stays at 3.
        assertEquals(3, cube().get("useNum").getAsInt());
    }
}
