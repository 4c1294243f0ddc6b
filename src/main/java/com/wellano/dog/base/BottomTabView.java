/*
 * Pairs a horizontal row of equally wide tabs with an optional ViewPager. The tab list and the
 * pager are the shared state, and updatePosition marks exactly the tab at one index as selected.
 * setTabItemViews and setUpWithViewPager may be called in either order, because each one ends by
 * syncing the selection to the pager's current page when a pager is present. Clicks move the
 * pager, and page changes move the selection.
 */
package com.wellano.dog.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. Tab i stands for page i of the ViewPager it is set up with: a tap on a tab shows
 * its page, and a page change selects its tab.
 */
public class BottomTabView extends LinearLayout {

    /**
     * Starts empty, so a page change before any tabs are set selects nothing.
     */
    private List<TabItemView> tabItemViews = new ArrayList<>();
    /**
     * Stays null until setUpWithViewPager. Tabs still work without a pager and only change their
     * look.
     */
    private ViewPager viewPager;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs with the given ones, in order, and selects the first.
     */
    public void setTabItemViews(List<TabItemView> tabItemViews) {
        // The list is kept by reference, and later selection updates walk it.
        this.tabItemViews = tabItemViews;
        removeAllViews();
        for (int i = 0; i < tabItemViews.size(); i++) {
            final int position = i;
            TabItemView tabItemView = tabItemViews.get(i);
            // With a pager present, the page change also fires onPageSelected, so the selection is
            // set twice to the same index.
            tabItemView.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
                updatePosition(position);
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tabItemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With a pager already attached, the tab of its current page is selected; otherwise tab 0
        // is selected.
        updatePosition(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePosition(position);
            }
        });
        // Syncs right away, so tabs set earlier show the pager's current page.
        updatePosition(viewPager.getCurrentItem());
    }

    /**
     * A position outside the list leaves every tab unselected.
     */
    private void updatePosition(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setSelectedStatus(i == position);
        }
    }

    /**
     * One tab: its icon above its title, each in the normal or the selected look. Colours and
     * icons are resource ids.
     */
    public static class TabItemView extends LinearLayout {
        /**
         * The colours are resolved to colour values once at construction, while icons stay as
         * resource ids and are set on each change.
         */
        private int colorNormal;
        private int colorSelected;
        private int iconResNormal;
        private int iconResSelected;
        private ImageView iconView;
        private TextView titleView;

        public TabItemView(Context context, String title, int colorResNormal, int colorResSelected,
                           int iconResNormal, int iconResSelected) {
            super(context);
            this.colorNormal = ContextCompat.getColor(context, colorResNormal);
            this.colorSelected = ContextCompat.getColor(context, colorResSelected);
            this.iconResNormal = iconResNormal;
            this.iconResSelected = iconResSelected;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // Converts 24dp to pixels; on a screen of density 2.0 that is 48 px.
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            iconView = new ImageView(context);
            addView(iconView, new LayoutParams(iconSize, iconSize));
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleView.setGravity(Gravity.CENTER);
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Every tab starts unselected until the owner's updatePosition runs.
            setSelectedStatus(false);
        }

        private void setSelectedStatus(boolean selected) {
            // setSelected also updates the view's selected state for any state-dependent
            // drawables.
            setSelected(selected);
            iconView.setImageResource(selected ? iconResSelected : iconResNormal);
            titleView.setTextColor(selected ? colorSelected : colorNormal);
        }
    }
}
