/*
 * Exercises MainActivity's second bottom tab. That tab holds an inner ViewPager: page 0 is a grid
 * of dogs that play a sound clip, and page 1 is a list of articles. ShadowMediaPlayer fakes the
 * media players. Media info with a 1000 ms duration lets each clip run to its end as the looper
 * clock advances. A create listener collects every player so the state of the latest one can be
 * checked. Opening an article is verified through the intent the tab recorded.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wellano.dog.activity.ArticleViewActivity;
import com.wellano.dog.activity.MainActivity;
import com.wellano.dog.fragment.ArtifactFrament;
import com.wellano.dog.fragment.ClassFrament;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Jobs 9 and 10: the Class tab of MainActivity, its dog sounds page and its articles page. */
public class ClassTabTest extends MyTestBase {

    /** Opens MainActivity's Class tab (the taobao switch is off, so it is the second tab). */
    private Fragment classTab() {
        MainActivity main = launch(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.bottomTabView)).getChildAt(1).performClick();
        // Both conditions are needed: the current item changes on click, but the fragment for
        // position 1 exists only after the pager has populated it.
        waitFor(() -> pager.getCurrentItem() == 1 && page(main.getSupportFragmentManager(), pager, 1) != null);
        Fragment tab = page(main.getSupportFragmentManager(), pager, 1);
        assertTrue(tab instanceof ClassFrament);
        return tab;
    }

    /** Taps dog 3 of the grid: its clip plays under the overlay, which goes when it ends, and its player is released. */
    private static void playThird(RecyclerView dogs, View overlay, List<ShadowMediaPlayer> players) {
        // Position 2 is the third dog. findViewByPosition returns null for a row that is not laid
        // out, which is why callers first wait for more than two children.
        dogs.getLayoutManager().findViewByPosition(2).findViewById(R.id.artifact_item_img).performClick();
        assertTrue(shown(overlay));
        waitFor(() -> !shown(overlay)); // the clip (1 s) has ended
        // The last created player belongs to this tap, and END is the state ShadowMediaPlayer
        // reports once that player has been released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void aTapOnADogPlaysItsSceneClipWithTheOverlayUntilItEnds() {
        List<DataSource> sources = new ArrayList<>();
        // This replaces the base class's provider so each requested data source is recorded, while
        // returning the same 1000 ms, zero-delay info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Fragment tab = classTab();
        ViewPager inner = tab.getView().findViewById(R.id.viewPager);
        Fragment left = page(tab.getChildFragmentManager(), inner, 0);
        RecyclerView dogs = left.getView().findViewById(R.id.artifact_rec_view);
        View overlay = left.getView().findViewById(R.id.loading_item);
        waitFor(() -> dogs.getChildCount() > 2);
        assertEquals(15, rows(dogs));
        assertTrue(!shown(overlay));

        playThird(dogs, overlay, players);
        // Dog 3 plays raw resource scene_3, addressed as an android.resource URI built from the
        // package name and the resource id.
        assertEquals(DataSource.toDataSource("android.resource://com.wellano.dog/" + R.raw.scene_3), sources.get(sources.size() - 1));

        // the grid page that no tab hosts plays the same way
        ArtifactFrament artifact = new ArtifactFrament();
        // The fragment is attached straight to the activity's content view with commitNow, so its
        // view exists as soon as the call returns.
        tab.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, artifact).commitNow();
        RecyclerView grid = artifact.getView().findViewById(R.id.artifact_rec_view);
        waitFor(() -> grid.getChildCount() > 2);
        playThird(grid, artifact.getView().findViewById(R.id.loading_item), players);
    }

    @Test
    public void articlesComeFromIndexClassAndOpenInArticleView() {
        Fragment tab = classTab();
        ViewPager inner = tab.getView().findViewById(R.id.viewPager);
        tab.getView().findViewById(R.id.right_layout).performClick();
        waitFor(() -> inner.getCurrentItem() == 1);
        RecyclerView articles = page(tab.getChildFragmentManager(), inner, 1).getView().findViewById(R.id.class_rec_view);
        // The test waits for five rows and more than one laid-out child, so position 1 can be read
        // and then clicked.
        waitFor(() -> rows(articles) == 5 && articles.getChildCount() > 1);
        assertEquals("狗狗为什么会叫\n叫声里的情绪\n", row(articles, 1));

        articles.getLayoutManager().findViewByPosition(1).performClick();
        Intent open = started(tab.getActivity(), ArticleViewActivity.class);
        ArticleViewActivity article = launch(ArticleViewActivity.class, open);
        assertEquals("狗狗为什么会叫", ((TextView) article.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("https://app.backend.example/h5/article-2.html",
                shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The left header switches the inner pager back to the dogs page, index 0.
        tab.getView().findViewById(R.id.left_layout).performClick();
        waitFor(() -> inner.getCurrentItem() == 0);
    }
}
