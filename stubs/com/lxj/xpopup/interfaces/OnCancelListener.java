// Stand-in for the XPopup library (not served here): listener of the cancel button.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
