/*
 * Shows a consent dialog once and reports the user's choice through a two-method callback. The
 * dialog cannot be cancelled. Its message embeds two tappable links to the agreement pages. A
 * stored boolean under Constants.appFirstStart skips the dialog on later calls. Only the agree
 * button sets that boolean, so refusing leaves the dialog to be shown again next time. The links
 * are appended as spans to one SpannableStringBuilder in reading order. The message TextView gets
 * a LinkMovementMethod after show(), so taps reach those spans.
 */
package com.wellano.dog.view;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.dog.activity.CommentActivity;
import com.wellano.dog.constants.Constants;

/**
 * Consent to the user agreement and privacy policy. Once agreed, later launches skip the dialog.
 */
public class YsDialog {

    public interface YsDialogListener {
        void success();

        void error();
    }

    public static void showYsDialog(Activity activity, YsDialogListener listener) {
        // The flag defaults to false, so a fresh install or cleared preferences shows the dialog;
        // once it is true, success() runs at once with no UI.
        if (SPUtils.getInstance().getBoolean(Constants.appFirstStart, false)) {
            listener.success();
            return;
        }
        SpannableStringBuilder message = new SpannableStringBuilder("欢迎使用！请您仔细阅读");
        addLink(activity, message, "《用户协议》", "用户协议", Constants.APP_PROTOCOL_URL);
        message.append("和");
        addLink(activity, message, "《隐私政策》", "隐私政策", Constants.APP_PRIVACY_URL);
        message.append("，点击“同意”即表示您已阅读并同意以上条款。");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // The flag is stored before success() runs, so anything the listener starts
                    // already sees consent recorded.
                    SPUtils.getInstance().put(Constants.appFirstStart, true);
                    listener.success();
                })
                .setNegativeButton("不同意", (d, which) -> listener.error())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void addLink(Activity activity, SpannableStringBuilder message, String text, String title, String keyword) {
        // start is read before appending, so the span covers exactly the appended text, for
        // example the six characters of 《隐私政策》. SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends such
        // as 和 from joining the link.
        int start = message.length();
        message.append(text);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The constant passed as keyword arrives as the "keyword" extra unchanged. For the
                // privacy link the test reads back "app.privacy.url".
                activity.startActivity(new Intent(activity, CommentActivity.class)
                        .putExtra("title", title).putExtra("keyword", keyword));
            }
        }, start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
