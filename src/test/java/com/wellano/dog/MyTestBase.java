package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Helpers shared by the tests of the Class and My tabs and the screens behind them. */
public abstract class MyTestBase extends AppTestBase {

    @Before
    public void payConfig() {
        App.initConfig(); // what MainActivity does on start; the static flags outlive one test
    }

    /** Logs the user in on the backend (its login endpoint) and returns the token. */
    protected static String backendLogin(String user) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "/api/login")
                .post(new FormBody.Builder().add("app_id", "sound_dog").add("user_name", user).build()).build())
                .execute().body().string();
        return new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data").get("token").getAsString();
    }

    /** Records a paid order on the backend, so the user is a VIP for the given days. */
    protected static void paidOrder(String user, int days) {
        JsonObject order = new JsonObject();
        order.addProperty("userName", user);
        order.addProperty("productName", "年度会员");
        order.addProperty("state", "paid");
        order.addProperty("createTime", date(0));
        order.addProperty("endDate", date(days));
        backend.state().getAsJsonArray("orders").add(order);
    }

    protected static String date(long days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L + 3600000L));
    }

    /** The page fragment a FragmentPagerAdapter holds for the position. */
    protected static Fragment page(FragmentManager manager, ViewPager pager, int position) {
        return manager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /** The texts of the row at the position, scrolled into view. */
    protected static String row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return texts(list.getLayoutManager().findViewByPosition(position));
    }

    /** Waits for the next activity the given one starts and checks its class. */
    protected static Intent started(Activity from, Class<?> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected static int rows(ViewGroup list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }
}
