package it.obrebex.mobile.printinghub.adapters;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.SelectableItem;
import it.obrebex.mobile.printinghub.model.Stampante;

import java.util.List;

/**
 * Printer list in multi-selection mode: each click toggles only the clicked printer.
 */
public class PrinterAdapter extends BaseAdapter implements BaseViewHolder.OnItemSelectedListener {

    private BaseViewHolder.OnItemSelectedListener listener;
    private boolean isMultiSelectionEnabled;
    private List<Stampante> stampanti;

    public PrinterAdapter(BaseViewHolder.OnItemSelectedListener listener, List<Stampante> stampanti) {
        // The subclass keeps its own stampanti reference to the same list it passes to the base
        // class.
        super(stampanti, true);
        this.listener = listener;
        this.stampanti = stampanti;
        this.isMultiSelectionEnabled = true;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkable_item, parent, false);
        return new BaseViewHolder(itemView, this, BaseViewHolder.Type.PRINT);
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

            for (SelectableItem item : stampanti) {
                // Cerco l'elemento che è stato cliccato e che corrisponde ai permessi selezionati
                if (item.equals(selectableItem) && ((Stampante) item).isStampanteMatchSelectedPermissions()) {
                    // Selezioniamo o deselezioniamo l'oggetto in base al flag 'isSelected'
                    item.setSelected(selectableItem.isSelected());
                    break;
                }
            }

            notifyDataSetChanged();
        } else {
            for (SelectableItem item : stampanti) {
                // Se altri elementi sono ora selezionati, li deseleziono
                if (!item.equals(selectableItem) && item.isSelected()) {
                    item.setSelected(false);
                } else
                    // Cerco l'elemento che è stato cliccato e lo selzeiono
                    if (item.equals(selectableItem) && selectableItem.isSelected()) {
                        item.setSelected(true);
                    }
            }

            notifyDataSetChanged();
        }

        // Callers are notified even when nothing in the list changed.
        listener.onItemSelected(selectableItem);
    }

}
