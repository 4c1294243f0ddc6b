package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wellano.dog.activity.MainActivity;
import com.wellano.dog.activity.MallActivity;
import com.wellano.dog.fragment.MallFrament;
import com.wellano.dog.fragment.child.ChildMallFrament;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Paging of the mall lists (total pages, one "no more" notice) and the empty views after a failed first page. */
public class PagingTest extends AppTestBase {
    private static final String NO_MORE = "没有更多数据";

    /** Shows the last row and drags the list up by a finger that stops before it lets go (no fling), as a user reaching the end does. */
    private static void dragAtEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 200, 0));
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** "宠物用品" has 16 rows: at 10 a page that is 2 pages, so the end of page 1 loads page 2 and the end of page 2 says "no more", once. */
    @Test
    public void mallSearchLoadsSecondPageThenSaysNoMoreOnce() {
        MallActivity mall = MallTest.mall("");
        RecyclerView list = mall.findViewById(R.id.mall_rec_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        dragAtEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals("宠物用品 除臭喷雾", MallTest.title(list, 10));
        assertEquals("宠物用品 训练响片", MallTest.title(list, 15));
        assertEquals(0, ShadowToast.shownToastCount());
        dragAtEnd(list);
        assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
        dragAtEnd(list);
        dragAtEnd(list);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(16, list.getAdapter().getItemCount());
    }

    /** A category of 3 rows is one page: reaching its end asks for nothing more and says so once. */
    @Test
    public void categoryOfOnePageSaysNoMoreOnce() {
        MainActivity main = MainScreenTest.main("0");
        Fragment cate = MainScreenTest.page(main, 1);
        ViewPager pager = cate.getView().findViewById(R.id.viewPager);
        MallTest.products(cate, pager, 0);
        RecyclerView list = cate.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0")
                .getView().findViewById(R.id.mall_rec_view);
        dragAtEnd(list);
        assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
        dragAtEnd(list);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** A first page that fails hides the list (the category page shows its "no data" line); a later search shows it again. */
    @Test
    public void failedFirstPageShowsEmptyViews() throws Exception {
        MallActivity[] mall = new MallActivity[1];
        LaunchTest.withBackendDown(() -> {
            MainActivity main = MainScreenTest.main("0");
            Fragment cate = MainScreenTest.page(main, 1);
            ViewPager pager = cate.getView().findViewById(R.id.viewPager);
            String tag = "android:switcher:" + pager.getId() + ":0";
            waitFor(() -> cate.getChildFragmentManager().findFragmentByTag(tag) != null);
            View page = cate.getChildFragmentManager().findFragmentByTag(tag).getView();
            waitFor(() -> page.findViewById(R.id.no_message_line).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.mall_rec_view).getVisibility());
            assertEquals("暂无数据\n", texts(page));

            mall[0] = MallTest.mall("");
            waitFor(() -> mall[0].findViewById(R.id.mall_rec_view).getVisibility() == View.GONE);
        });
        RecyclerView list = mall[0].findViewById(R.id.mall_rec_view);
        mall[0].findViewById(R.id.search_button).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 10);
    }

    /** The fragment in a MainActivity of its own, its first page of 10 rows loaded. */
    private static RecyclerView host(Fragment fragment) {
        MainActivity main = MainScreenTest.main("0");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.mall_rec_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }

    /** Searching the shown keyword again after page 2 starts over at page 1, on the search screen and on the mall page. */
    @Test
    public void aRepeatedSearchStartsOverAtPageOne() {
        MallActivity mall = MallTest.mall("");
        RecyclerView mallList = mall.findViewById(R.id.mall_rec_view);
        waitFor(() -> mallList.getAdapter().getItemCount() == 10);
        searchAgainAfterPageTwo(mallList, mall.findViewById(R.id.search_button));
        MallFrament page = new MallFrament();
        searchAgainAfterPageTwo(host(page), page.getView().findViewById(R.id.search_button));
    }

    private static void searchAgainAfterPageTwo(RecyclerView list, View search) {
        dragAtEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        search.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("宠物用品 牵引绳", MallTest.title(list, 0));
    }

    /** A later page that fails is asked for again on the next scroll, on the search screen and on a category page. */
    @Test
    public void aFailedLaterPageIsAskedForAgain() throws Exception {
        MallActivity mall = MallTest.mall("");
        RecyclerView mallList = mall.findViewById(R.id.mall_rec_view);
        waitFor(() -> mallList.getAdapter().getItemCount() == 10);
        RecyclerView pageList = host(ChildMallFrament.newInstance("17004", ""));
        for (RecyclerView list : new RecyclerView[]{mallList, pageList}) {
            LaunchTest.withBackendDown(() -> dragAtEnd(list));
            waitFor(() -> {
                dragAtEnd(list);
                return list.getAdapter().getItemCount() == 16;
            });
        }
    }
}
