package com.wellano.dog.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.blankj.utilcode.util.StringUtils;

public class UmUtils {

    /**
     * Opens url in the app packageName (in its activity activityClassName when one is given) when
     * that app is installed, else in a browser.
     */
    public static void openUrl(Context context, String url, String packageName, String activityClassName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (isInstalled(context, packageName)) {
            if (StringUtils.isEmpty(activityClassName)) {
                intent.setPackage(packageName);
            } else {
                intent.setClassName(packageName, activityClassName);
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a market:// link in the app store. Nothing happens when no app handles it.
     */
    public static void launchAppDetail(Context context, String marketUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
