/*
 * Makes an activity's window lay out under the status and navigation bars and, when a navigation
 * bar is detected, keeps the content view's height matched to the bottom of the visible display
 * frame. setNavbarColor runs the detection, attaches a resizing instance to the content view, then
 * changes the window flags. Each instance registers a global layout listener that recomputes the
 * usable height on every layout pass and relayouts only when that value changes. Detection reads a
 * platform boolean resource first and then lets a system property, read by reflection, override
 * it.
 */
package com.wellano.dog.base.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class AndroidWorkaround {

    /**
     * Attaches the resizer only when a navigation bar is reported, but always applies the flags;
     * the layout flags let content extend behind both bars, which is why its height needs
     * correcting.
     */
    public static void setNavbarColor(Activity context) {

        if (checkDeviceHasNavigationBar(context)) {
            View content = context.findViewById(android.R.id.content);
            assistActivity(content);
        }

        Window window = context.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // This flag makes the window paint the bar backgrounds itself, which is what allows bar
        // colors set on the window to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void assistActivity(View content) {
        // The instance is not kept here; it stays reachable through the listener it registers, and
        // each call adds one more listener to the same view tree.
        new AndroidWorkaround(content);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass that reports a nonzero bottom always applies it.
     */
    private int usableHeightPrevious;
    /**
     * This is the view's own params object, so setting its height changes the view directly once a
     * layout is requested.
     */
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidWorkaround(View content) {
        mChildOfContent = content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new
                ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Without this check, requestLayout would trigger another global layout that calls back
        // here on every pass.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The frame's bottom edge in window coordinates is used as the height; for example, a
        // 2340-pixel screen with a 130-pixel navigation bar gives a bottom of 2210, so the content
        // becomes 2210 tall.
        return r.bottom;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {

        // Stays false when neither the resource nor the property gives an answer.
        boolean hasNavigationBar = false;

        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the resource does not exist, so only a positive id is read.
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }

        try {
            // The system property qemu.hw.mainkeys overrides the resource value when set
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");

            Method m = systemPropertiesClass.getMethod("get", String.class);

            // The receiver is ignored because get is static; any reflection failure falls through
            // to the empty catch and keeps the resource result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            // "1" means hardware keys, so no bar; "0" forces a bar; any other value, including an
            // empty one, leaves the resource result unchanged.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }

        return hasNavigationBar;
    }

}
