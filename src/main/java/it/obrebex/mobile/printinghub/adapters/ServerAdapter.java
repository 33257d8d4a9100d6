package it.obrebex.mobile.printinghub.adapters;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.SelectableItem;
import it.obrebex.mobile.printinghub.model.Server;

import java.util.List;

/**
 * Server list in single-selection mode, because isMultiSelectionEnabled is fixed to false in the
 * constructor.
 */
public class ServerAdapter extends BaseAdapter implements BaseViewHolder.OnItemSelectedListener {

    private BaseViewHolder.OnItemSelectedListener listener;
    private List<Server> servers;
    private boolean isMultiSelectionEnabled;

    public ServerAdapter(BaseViewHolder.OnItemSelectedListener listener, List<Server> servers) {
        // The subclass keeps its own servers reference to the same list it passes to the base
        // class.
        super(servers, true);
        this.listener = listener;
        this.servers = servers;
        this.isMultiSelectionEnabled = false;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkable_item, parent, false);
        return new BaseViewHolder(itemView, this, BaseViewHolder.Type.SERVER);
    }

    /**
     * On user click on the item
     *
     * In multiSelection mode we can chose all the items enabled
     * In singleSelection mode we can chose only one item
     * @param selectableItem
     */
    @Override
    public void onItemSelected(SelectableItem selectableItem) {

        if (isMultiSelectionEnabled) {

            for (SelectableItem item : servers) {
                // Cerco l'elemento che è stato cliccato
                if (item.equals(selectableItem)) {
                    // Selezioniamo o deselezioniamo l'oggetto in base al flag 'isSelected'
                    item.setSelected(selectableItem.isSelected());
                    break;
                }
            }

            notifyDataSetChanged();
        } else {
            for (SelectableItem item : servers) {
                // Se altri elementi sono ora selezionati, li deseleziono
                if (!item.equals(selectableItem) && item.isSelected()) {
                    item.setSelected(false);
                } else
                    // Cerco l'elemento che è stato cliccato e lo selzeiono
                    if (item.equals(selectableItem) && selectableItem.isSelected()) {
                        item.setSelected(true);
                    }
            }

            // Rebinds every row so that deselected servers refresh their checked state.
            notifyDataSetChanged();
        }

        // The outer listener must be non-null; it receives the clicked item after the list is
        // updated.
        listener.onItemSelected(selectableItem);
    }

}
