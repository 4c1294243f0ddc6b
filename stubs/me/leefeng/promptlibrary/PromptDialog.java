// Stand-in for the leefeng PromptLibrary (not served here): shows each prompt text as a short Toast.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.widget.Toast;

public class PromptDialog {
    private final Activity activity;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void setViewAnimDuration(long duration) {
        // A Toast brings its own show/hide animation, so there is nothing to time here.
    }

    public void showInfo(String text) {
        show(text);
    }

    public void showError(String text) {
        show(text);
    }

    public void showSuccess(String text) {
        show(text);
    }

    private void show(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
