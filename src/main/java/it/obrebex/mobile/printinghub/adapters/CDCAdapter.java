/*
 * Cost-center adapter: it creates CDC-type rows from the shared checkable layout and stands
 * between each row and the outer listener. Selection is single, so a tapped row first clears every
 * other selected cost center, and only then is the outer listener told.
 */
package it.obrebex.mobile.printinghub.adapters;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.SelectableItem;

import java.util.List;

public class CDCAdapter extends BaseAdapter implements BaseViewHolder.OnItemSelectedListener {

    /**
     * Always false here, matching the false passed to the superclass.
     */
    private boolean isMultiSelectionEnabled;
    private BaseViewHolder.OnItemSelectedListener listener;
    private List<? extends SelectableItem> centriDiCosto;

    public CDCAdapter(BaseViewHolder.OnItemSelectedListener itemSelectedListener, List<? extends SelectableItem> centriDiCosto) {
        super(centriDiCosto,false);
        this.listener = itemSelectedListener;
        this.centriDiCosto = centriDiCosto;
        this.isMultiSelectionEnabled = false;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.checkable_item,
                        parent,
                        false);

        return new BaseViewHolder(itemView, this, BaseViewHolder.Type.CDC);
    }

    @Override
    public void onItemSelected(SelectableItem item) {
        if(!isMultiSelectionEnabled) {
            //Uncheck all other items
            for (SelectableItem i : centriDiCosto) {
                // Uses equals to tell the tapped item apart. The tapped item already carries its
                // new flag from BaseViewHolder.onClick, so the second branch only confirms it.
                if (!i.equals(item) && i.isSelected()) {
                    i.setSelected(false);
                } else if (i.equals(item) && item.isSelected()) {
                    i.setSelected(true);
                }
            }
            // Redraws all rows, because any of them may have lost its check mark.
            this.notifyDataSetChanged();
        }
        listener.onItemSelected(item);
    }
}
