/*
 * Drives the app from StartActivity through the consent dialog into MainActivity and prints what
 * each screen shows instead of asserting it. After agreeing, it waits for the recorded start and
 * launches MainActivity from that intent. It then taps each bottom tab in order and prints the
 * fragment the pager holds for that position.
 */
package com.wellano.dog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wellano.dog.activity.MainActivity;
import com.wellano.dog.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: runs the app in Robolectric from its launcher activity against the backend
 * stand-in, agrees to the consent dialog and prints the texts each screen shows.
 */
public class AppRun extends AppTestBase {

    @Test
    public void run() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The latest dialog is the consent dialog, shown during StartActivity's setup.
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("== consent dialog ==\n" + texts(consent.getWindow().getDecorView()));
        click(consent.getWindow().getDecorView(), "同意");
        // Work after agreeing is answered on other threads, so the main looper is idled until a
        // start has been recorded.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        MainActivity main = launch(MainActivity.class, next);
        ViewPager pager = main.findViewById(R.id.viewPager);
        ViewGroup tabs = main.findViewById(R.id.bottomTabView);
        System.out.println("== main screen: tabs ==\n" + texts(tabs));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            final int page = i;
            waitFor(() -> pager.getCurrentItem() == page);
            // An always-true condition runs one more 50 ms idle pass, letting the tab's content
            // load before it is printed.
            waitFor(() -> true);
            // FragmentPagerAdapter tags its pages as "android:switcher:<pager id>:<position>", so
            // tab i's fragment is found without reaching the adapter.
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            System.out.println("== tab " + (i + 1) + " ==\n" + texts(shown.getView()));
        }
    }
}
