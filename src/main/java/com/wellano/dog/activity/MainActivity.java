/*
 * Hosts the app's main screen: a ViewPager of fragments driven by a bottom tab bar, plus startup
 * work. onCreate sets global dialog styles, inflates the layout and builds pages and tabs. It then
 * reports the device, initializes config when a pay flag is unset, checks for updates, and loads
 * an ad for non-VIP users when ads are switched on. Pause and resume go to the analytics agent,
 * activity results go to the share API, and Back asks for confirmation before leaving.
 */
package com.wellano.dog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.wellano.dog.App;
import com.wellano.dog.R;
import com.wellano.dog.base.BottomTabView;
import com.wellano.dog.base.DeviceUtils;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.config.InitAdConfig;
import com.wellano.dog.fragment.ClassFrament;
import com.wellano.dog.fragment.IndexFrament;
import com.wellano.dog.fragment.MallCateFrament;
import com.wellano.dog.fragment.myFrament;
import com.wellano.dog.util.AdToponUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;

/**
 * @描述 首页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = "MainActivity";

    private Activity activity;
    private Context context;

    /**
     * Pages in tab order. The adapter's getItem and getCount read this list directly, so its order
     * decides which fragment each tab shows.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    private ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
    private BottomTabView bottomTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // enabled only when one exists.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_main);

        this.context = this;
        this.activity = this;

        // Global settings for the dialog library, set before any dialog is shown, including the
        // exit prompt in onBackPressed.
        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;

        StatusBarUtil.setNavbarColor(this);

        // initView looks views up by id, so it must follow setContentView.
        initView();
        // onCreate runs on the UI thread, so runOnUiThread executes this block at once rather than
        // later, and it finishes before the ad check below starts. Any exception inside is
        // printed, so onCreate still reaches that check.
        runOnUiThread(() -> {
            try {
                //上传设备
                DeviceUtils.addDevice(MainActivity.this);
                if (!InitPayConfig.WX_INIT_FLAG) {
                    App.initConfig();
                }
                //升级检测
                ReqVersion reqVersion = new ReqVersion();
                reqVersion.setAppId("sound_dog");
                // The channel comes from shared preferences and falls back to "Umeng" when none is
                // stored; the app id, version code and package name are fixed.
                String channelNo = SPUtils.getInstance().getString("app_channel_no", "Umeng");
                reqVersion.setChannelNumber(channelNo);
                reqVersion.setAppCode("1.1.7");
                reqVersion.setPackageName("com.wellano.dog");
                UpdateChecker checker = UpdateChecker.getInstance(MainActivity.this, reqVersion);
                checker.checkForUpdates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // An ad is requested only when the ad switch is on and the user is not a VIP.
        if (InitAdConfig.isOpenFlag() && !ResponseUtils.isVipUser()) {
            new AdToponUtils(activity, context, TAG).getPlatformAd("1098571665555587072");
        }
    }

    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        bottomTabView = findViewById(R.id.bottomTabView);
        initTab();
    }

    /**
     * 设置底部tab
     */
    private void initTab() {

        fragments = new ArrayList<>();
        //添加Fragment
        fragments.add(new IndexFrament());
        // With the mall flag on there are four pages (index, mall, class, my). With it off there
        // are three, and the class page moves from position 2 to position 1.
        if (InitAdConfig.isTaobaoFlag()) {
            fragments.add(new MallCateFrament());
        }
        fragments.add(new ClassFrament());
        fragments.add(new myFrament());

        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);

        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_index_name), R.color.color_tabTitle, R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_dog_language_translation_n, R.mipmap.tab_ic_dog_language_translation_s));
        // This uses the same flag as the page list, so tab i labels page i. Changing one condition
        // without the other misaligns tabs and pages.
        if (InitAdConfig.isTaobaoFlag()) {
            tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_mall_name), R.color.color_tabTitle, R.color.color_tabTitle_selected,
                    R.mipmap.tab_ic_mall_n, R.mipmap.tab_ic_mall_s));
        }
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_class_name), R.color.color_tabTitle, R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_common_sense_of_keeping_a_dog_n, R.mipmap.tab_ic_common_sense_of_keeping_a_dog_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_my_name), R.color.color_tabTitle, R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_personal_center_n, R.mipmap.tab_ic_personal_center_s));
        bottomTabView.setTabItemViews(tabItemViews);
        // Called after setAdapter and setTabItemViews, so the pager already holds its pages and
        // the bar its tabs when they are linked.
        bottomTabView.setUpWithViewPager(viewPager);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // The app is left only through the confirm button, which runs the default back handling
        // and finishes this activity. Cancel does nothing. setCanCancel(true) lets the dialog be
        // dismissed without a choice, which also keeps the app open.
        SelectDialog.show(this, "温馨提示", "您确定退出应用吗？", "确定", (dialog, which) -> super.onBackPressed(),
                "取消", (dialog, which) -> {
                }).setCanCancel(true);
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share API so that results from share or login screens it
        // opened reach its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
