/*
 * Callback for a tapped list row, given its position and view.
 */
package it.obrebex.mobile.printinghub.utils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View v);
}
