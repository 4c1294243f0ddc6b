// Stand-in for the vendor framework's rating prompt (com.zsxf.framework.component.EvaluateDialogUtil): a plain
// dialog whose rate button opens the app's page in a market app.
package com.zsxf.framework.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class EvaluateDialogUtil {

    /** packageName: the app to rate; null rates this app. */
    public static void showEvaluateDialog(Context context, String packageName) {
        String pkg = packageName == null ? context.getPackageName() : packageName;
        new AlertDialog.Builder(context)
                .setTitle("给个好评")
                .setMessage("喜欢这个应用吗？去应用市场给它打个分吧。")
                .setPositiveButton("去评分", (dialog, which) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
