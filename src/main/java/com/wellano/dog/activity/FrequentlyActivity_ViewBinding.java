/*
 * Binds the views of a FrequentlyActivity layout to that activity's fields and sends clicks on the
 * back image to its onClick, then undoes all of it in unbind. Every lookup is required, so the
 * constructor must run after the activity's content is set; unbind may run only once.
 */
package com.wellano.dog.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.dog.R;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class FrequentlyActivity_ViewBinding implements Unbinder {
  private FrequentlyActivity target;

  /**
   * Kept apart from target.imageBack so that unbind can still detach the click listener after that
   * field is nulled.
   */
  private View imageBackClickTarget;

  public FrequentlyActivity_ViewBinding(FrequentlyActivity target) {
    // Searches the whole window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public FrequentlyActivity_ViewBinding(final FrequentlyActivity target, View source) {
    this.target = target;

    target.webPrivacy = Utils.findRequiredViewAsType(source, R.id.web_common_view, "field 'webPrivacy'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
    imageBackClickTarget = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, then forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smoothRefreshLayout_test_scale_effect, "field 'refreshLayout'", SmoothRefreshLayout.class);
    target.txtFrequently = Utils.findRequiredViewAsType(source, R.id.txtFrequently, "field 'txtFrequently'", TextView.class);
  }

  @Override
  public void unbind() {
    FrequentlyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a second unbind call hits the check above and throws
    // instead of clearing again.
    this.target = null;

    target.webPrivacy = null;
    target.imageBack = null;
    target.topBar = null;
    target.refreshLayout = null;
    target.txtFrequently = null;

    // Detaching the listener removes the last reference from the view back to the activity.
    imageBackClickTarget.setOnClickListener(null);
    imageBackClickTarget = null;
  }
}
