/*
 * Adds nothing to SettingAdapter and passes the labels, icons and click listener straight to it.
 */
package it.obrebex.mobile.printinghub.adapters;

import it.obrebex.mobile.printinghub.utils.OnItemClickListener;

public class EmailAdapter extends SettingAdapter {

    public EmailAdapter(String[] elements, int[] icons, OnItemClickListener itemListener) {
        super(elements, icons, itemListener);
    }
}
