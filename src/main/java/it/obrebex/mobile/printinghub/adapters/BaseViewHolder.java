/*
 * Row holder shared by the adapters: it wraps the row's CheckedTextView and keeps the bound item
 * and its Type. On a tap it updates the item's selected flag and then notifies the listener.
 */
package it.obrebex.mobile.printinghub.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.SelectableItem;
import it.obrebex.mobile.printinghub.model.Stampante;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public enum Type {
        PRINT, CDC, SERVER
    }

    /**
     * Returned by BaseAdapter.getItemViewType. With MULTI_SELECTION a tap can clear a row that is
     * already selected.
     */
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;

    public CheckedTextView checkedTextView;
    OnItemSelectedListener itemSelectedListener;
    SelectableItem item;
    Type type;

    /**
     * Leaves type null, while BaseAdapter.onBindViewHolder calls type.equals; the adapters shown
     * use the three-argument constructor.
     */
    BaseViewHolder(View itemView, OnItemSelectedListener itemSelectedListener) {
        super(itemView);
        checkedTextView = itemView.findViewById(R.id.checkedTextView);
        checkedTextView.setOnClickListener(this);
        this.itemSelectedListener = itemSelectedListener;
    }

    BaseViewHolder(View itemView, OnItemSelectedListener itemSelectedListener, Type type) {
        super(itemView);
        checkedTextView = itemView.findViewById(R.id.checkedTextView);
        checkedTextView.setOnClickListener(this);
        this.itemSelectedListener = itemSelectedListener;
        this.type = type;
    }

    /**
     * Keeps the item's flag and the view's checked state in step.
     */
    public void setChecked(boolean checked) {
        item.setSelected(checked);
        checkedTextView.setChecked(checked);
    }

    @Override
    public void onClick(View view) {
        // Taps on printers that don't match the selected permissions are ignored, and the listener
        // is not called.
        if (item instanceof Stampante && !((Stampante) item).isStampanteMatchSelectedPermissions()) {
            return;
        }
        // In single selection a tap always selects. Clearing the other rows is left to the
        // listener, as CDCAdapter does.
        if (item.isSelected() && this.getItemViewType() == MULTI_SELECTION) {
            setChecked(false);
        } else {
            setChecked(true);
        }
        itemSelectedListener.onItemSelected(item);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableItem item);
    }
}
