/*
 * Holds one expandable permission row: a header area that toggles a column of checkable children,
 * one child per possible property. The constructor sizes the column to the largest property count
 * in the adapter's list at creation, so any item can reuse the same views by hiding the extras. A
 * header tap toggles the column and reports the item. A child tap moves the checkmark, updates the
 * row title and the item's checked property, and publishes the list into the shared
 * BPrint.permissionItems field.
 */
package it.obrebex.mobile.printinghub.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.PermissionItem;
import it.obrebex.mobile.printinghub.model.PermissionProperty;

public class PermissionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public PermissionAdapter permissionAdapter;

    public  LinearLayout linearLayout_childItems;

    public  TextView permissionName;
    public  ImageView iconImage;
    public  ImageView anchorImage;
    public  View containerParent;
    public TextView label;

    /**
     * Receives the PermissionItem of a row when its header area is tapped.
     */
    OnItemSelectedListener itemSelectedListener;

    public interface OnItemSelectedListener{
        void onItemSelected(PermissionItem item);
    }

    public PermissionViewHolder(PermissionAdapter permissionAdapter, View itemView, OnItemSelectedListener itemSelectedListener) {
        super(itemView);
        this.permissionAdapter = permissionAdapter;

        Context ctx = itemView.getContext();

        this.itemSelectedListener = itemSelectedListener;

        permissionName = itemView.findViewById(R.id.tv_parentName);
        containerParent = itemView.findViewById(R.id.tv_parent_layout);
        iconImage = itemView.findViewById(R.id.tv_image_icon);
        anchorImage = itemView.findViewById(R.id.tv_image_anchor);
        label = itemView.findViewById(R.id.tv_label);

        linearLayout_childItems = itemView.findViewById(R.id.ll_child_items);
        // Rows start collapsed; expansion lives only in the views and binding never resets it, so
        // a recycled holder keeps the state it had.
        linearLayout_childItems.setVisibility(View.GONE);

        // max is the largest property count among all items, e.g. sizes 2, 5 and 3 give 5
        // children.
        int max=0;
        for(int i = 0; i < permissionAdapter.permissionItems.size(); i++){
            int length = permissionAdapter.permissionItems.get(i).getProperties().size();
            if(length > max)
                max=length;
        }

        Typeface typeface= ResourcesCompat.getFont(ctx, R.font.avenir_next_regular);

        //Dynamically add available permission items as children list.
        for ( int i=0; i< max; i++){
            ContextThemeWrapper cw = new ContextThemeWrapper(ctx, R.style.checkedPropertyTextView);
            CheckedTextView textView = new CheckedTextView(cw);
            // Ids are the indices 0..max-1, and onClick tells children from the header area only
            // by comparing with tv_parent_layout.
            textView.setId(i);
            textView.setPadding(0,20,0,20);
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.background_sub_module_text));
            textView.setChecked(false);
            textView.setTypeface(typeface);
            // Converts dp to pixels with rounding: at density 2.0, dp20 is (int)(40.5) = 40 px and
            // the left inset is (int)(160.5) = 160 px.
            float scale= BPrint.context.getResources().getDisplayMetrics().density;
            int dp20= (int)(20 * scale + 0.5f);
            textView.setPadding((int)(80 * scale + 0.5f), dp20, dp20, dp20);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setOnClickListener(this);
            linearLayout_childItems.addView(textView, params);


        }
        // The holder itself is the click listener for both the header area and every child.
        containerParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_parent_layout) {
            // Toggles the column and swaps the arrow to match, then reports the item at this row's
            // layout position.
            if (linearLayout_childItems.getVisibility() == View.VISIBLE) {
                linearLayout_childItems.setVisibility(View.GONE);
                anchorImage.setImageResource(R.drawable.ic_arrow_down);
            } else {
                linearLayout_childItems.setVisibility(View.VISIBLE);
                anchorImage.setImageResource(R.drawable.ic_arrow_up);
            }

            PermissionItem permissionItem = permissionAdapter.permissionItems.get(getLayoutPosition());
            itemSelectedListener.onItemSelected(permissionItem);

        } else {
            CheckedTextView checkedTextView = (CheckedTextView) v;

            // Clears every child first, hidden ones included, so only the tapped child keeps a
            // checkmark.
            for(int j=0; j<linearLayout_childItems.getChildCount();j++){
                CheckedTextView ctv = (CheckedTextView) linearLayout_childItems.getChildAt(j);
                ctv.setChecked(false);
                ctv.setCheckMarkDrawable(null);
            }

            checkedTextView.setChecked(true);
            checkedTextView.setCheckMarkDrawable(R.drawable.ic_checkmark);
            // The row title shows the new choice at once, without waiting for a rebind.
            permissionName.setText(checkedTextView.getText());

            PermissionItem item = permissionAdapter.permissionItems.get(getLayoutPosition());

            // Resolves the tapped child to its PermissionProperty by its displayed text and stores
            // that as the item's checked property, which the adapter's next bind reads.
            PermissionProperty p = item.searchPermissionPropertyByText(checkedTextView.getText().toString());
            item.setCheckedPermissionProperty(p);
            // Publishes the adapter's list, including this change, to the static field shared
            // through BPrint.
            BPrint.permissionItems = permissionAdapter.permissionItems;
        }
    }
}
