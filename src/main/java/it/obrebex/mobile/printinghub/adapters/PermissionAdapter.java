/*
 * Drives a list with a header row at position 0 and expandable permission rows after it. The
 * header shows the document name set by the caller, or a placeholder string. Each permission row
 * shows its label, an icon chosen by data type and the currently checked property. It then fills a
 * column of checkable children that was built in advance, hiding children by count and by the
 * item's state. Taps are handled in PermissionViewHolder, which changes the checked property in
 * the same list this adapter reads on the next bind.
 */
package it.obrebex.mobile.printinghub.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.Permesso;
import it.obrebex.mobile.printinghub.model.PermissionItem;
import it.obrebex.mobile.printinghub.model.PermissionProperty;
import it.obrebex.mobile.printinghub.ui.OptionActivity;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public because each PermissionViewHolder reads it to size its children and to resolve clicks
     * by layout position.
     */
    public List<PermissionItem> permissionItems;
    private OptionActivity optionActivity;
    private final static int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private final static int TYPE_ITEM = 1;  // IF the view under inflation and population is header or Item
    private String docPath;
    private String docName;

    public PermissionAdapter(OptionActivity ctx, List<PermissionItem> permissionItems) {
        optionActivity = ctx;
        this.permissionItems = permissionItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; every other position is a permission row.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * To understand which kind of viewType to inflate or populate
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_child_listing, parent, false);
            return new PermissionViewHolder(this, itemView, optionActivity);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_doc_recycler_view, parent, false);
            return new MyHeaderHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PermissionViewHolder) {

           PermissionViewHolder mHolder = (PermissionViewHolder) holder;
           // A row at adapter position n is bound to permissionItems.get(n); position 0 is taken
           // by the header.
           PermissionItem parent = permissionItems.get(position);
           mHolder.label.setText(parent.getPermissionLabelName());
           mHolder.permissionName.setText(parent.getCheckedPermissionProperty().getPropertyName());

           // BOZZA reuses the colour icon, and any other type leaves whatever icon the recycled
           // holder already had.
           switch (parent.getTypeOfData()){
               case COLORE:
                   mHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(optionActivity, R.drawable.ic_color));
                   break;
               case FRONTERETRO:
                   mHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(optionActivity, R.drawable.ic_duplex));
                   break;
               case ORIENTAMENTO:
                   mHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(optionActivity, R.drawable.ic_front));
                   break;
               case BOZZA:
                   mHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(optionActivity, R.drawable.ic_color));
                   break;
               default:
                   break;
           }

            // The holder built one child per property of the largest item, so childCount is at
            // least childItemCount; e.g. 4 children and an item with 2 properties hides children 2
            // and 3.
            int childCount = mHolder.linearLayout_childItems.getChildCount();
            int childItemCount = parent.getProperties().size();

            if (childItemCount < childCount) {
                for (int i = childItemCount; i < childCount; i++) {

                    TextView child = (TextView) mHolder.linearLayout_childItems.getChildAt(i);
                    child.setVisibility(View.GONE);

                }
            }


        for (int i = 0; i < childItemCount; i++) {
            // Every child is a CheckedTextView created by the holder, so the cast holds for each
            // index below childCount.
            CheckedTextView child = (CheckedTextView) mHolder.linearLayout_childItems.getChildAt(i);
            PermissionProperty item = parent.getProperties().get(i);
            String propertyName = item.getPropertyName();
            child.setText(propertyName);
            // The check compares the item's checked property with the property found by this
            // child's text, not with item itself.
            PermissionProperty defaultPermission = parent.searchPermissionPropertyByText(propertyName);
            // The checkmark is cleared on the other children, so a recycled child keeps no check
            // from an earlier row.
            if(parent.getCheckedPermissionProperty().equals(defaultPermission)){
                child.setChecked(true);
                child.setCheckMarkDrawable(R.drawable.ic_checkmark);
            } else {
                child.setChecked(false);
                child.setCheckMarkDrawable(null);
            }
            // FORZA shows only the checked property, NEGA shows only default properties, and any
            // other state shows all of them. E.g. three properties with FORZA and the second
            // checked leaves one visible child.
            if(parent.getCurrentState() == Permesso.State.FORZA && !(parent.getCheckedPermissionProperty().equals(item))){
                child.setVisibility(View.GONE);
            }
            else if(parent.getCurrentState() == Permesso.State.NEGA && !item.isDefaultProperty()){
                child.setVisibility(View.GONE);
            }
            else{
                child.setVisibility(View.VISIBLE);
            }
        }
        } else if (holder instanceof MyHeaderHolder) {
            MyHeaderHolder headerHolder = (MyHeaderHolder) holder;
            // A null or empty name shows the placeholder string instead.
            if (docName!=null && !TextUtils.isEmpty(docName))
                headerHolder.docName.setText(docName);
            else
                headerHolder.docName.setText(R.string.details_no_document);

        }
    }

    @Override
    public int getItemCount() {
        return permissionItems.size();
    }

    /**
     * To locate the position of Header
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Takes effect at the header's next bind; the caller must notify the adapter before a header
     * already on screen changes.
     */
    public void setDocName(String docName){
        this.docName = docName;
    }

    public void setDocPath(String docPath){
        this.docPath = docPath;
    }

    /**
     * Holds the header's title view, which onBindViewHolder fills from docName.
     */
    class MyHeaderHolder extends RecyclerView.ViewHolder {

        private TextView docName;
        private View container;


        MyHeaderHolder(View itemView) {
            super(itemView);
            docName = itemView.findViewById(R.id.header_doc_title);
            container = itemView.findViewById(R.id.layoutDocument);
        }
    }
}
