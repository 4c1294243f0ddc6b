// Stand-in for the XPopup library (not served here): listener of the confirm button.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
