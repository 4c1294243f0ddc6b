/*
 * Listener interface whose one method hands a clicked position to the implementer.
 */
package com.wellano.dog.listener;

public interface OnItemChildClickListener {
    void onItemChildClick(int position);
}
