/*
 * Binds a list of selectable items to checkable RecyclerView rows, drawing each row by the Type
 * its view holder was created with: cost center, server or printer. Subclasses supply
 * onCreateViewHolder and so decide the Type. The selected flags live on the shared items and are
 * both read and written while binding. When nothing in the list is selected, binding picks a
 * default: the entry with id 0 for cost centers and servers, or a print-and-follow printer. It
 * marks that default selected on the item itself. getItemViewType reports only the selection mode,
 * which BaseViewHolder checks on a tap.
 */
package it.obrebex.mobile.printinghub.adapters;

import android.support.annotation.NonNull;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.CentroDiCosto;
import it.obrebex.mobile.printinghub.model.SelectableItem;
import it.obrebex.mobile.printinghub.model.Stampante;
import it.obrebex.mobile.printinghub.model.Server;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Shared with the subclass. Selection state lives on these items, so it carries over when rows
     * are rebound or recycled.
     */
    private List<? extends SelectableItem> items;
    /**
     * Fixed at construction; the only input to getItemViewType.
     */
    private boolean isMultiSelectionEnabled;

    public BaseAdapter(List<? extends SelectableItem> items, boolean isMultiSelectionEnabled) {
        this.items = items;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
    }

    @NonNull
    @Override
    public abstract BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder keeps the item so its click handler can change that item's selection.
        holder.item = items.get(position);

        // Holders of type PRINT fall through to the final branch.
        if (holder.type.equals(BaseViewHolder.Type.CDC)) {
            CentroDiCosto cdc = (CentroDiCosto) items.get(position);
            String nome = cdc.getDescrizione();

            holder.checkedTextView.setText(nome);

            //Controllo se nessun Centro di costo è selezionato e metto selezionato il centro di costo della persona
            if (getSelectedItems().isEmpty() && cdc.getId() == 0) {
                // Once this item is flagged, later rows no longer see an empty selection, so the
                // default is chosen only while nothing else is selected.
                holder.setChecked(true);
                cdc.setSelected(true);
            } else {
                // Otherwise the row simply mirrors the item's stored flag.
                holder.setChecked(holder.item.isSelected());
            }

            // The check mark drawable is cleared for unselected items, so a recycled row does not
            // keep a mark from its previous item.
            if (cdc.isSelected()) {
                holder.checkedTextView.setChecked(true);
                holder.checkedTextView.setCheckMarkDrawable(R.drawable.ic_checkmark);
            } else {
                holder.checkedTextView.setChecked(false);
                holder.checkedTextView.setCheckMarkDrawable(null);
            }

            //Icône
            if (cdc.getId() == 0) {
                holder.checkedTextView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(BPrint.context, R.drawable.ic_person_vector),
                        null,
                        null,
                        null);
            } else {
                holder.checkedTextView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(BPrint.context, R.drawable.ic_euro_vector),
                        null,
                        null,
                        null);
            }
        } else if (holder.type.equals(BaseViewHolder.Type.SERVER)) {
            Server server = (Server) items.get(position);
            String nome = server.getNome();

            holder.checkedTextView.setText(nome);

            // Same default rule as for cost centers: with nothing selected, the server with id 0
            // becomes selected.
            if (getSelectedItems().isEmpty() && server.getId() == 0) {
                holder.setChecked(true);
                server.setSelected(true);
            } else {
                holder.setChecked(holder.item.isSelected());
            }

            if (server.isSelected()) {
                holder.checkedTextView.setChecked(true);
                holder.checkedTextView.setCheckMarkDrawable(R.drawable.ic_checkmark);
            } else {
                holder.checkedTextView.setChecked(false);
                holder.checkedTextView.setCheckMarkDrawable(null);
            }

            if (server.getId() == 0) {
                holder.checkedTextView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(BPrint.context, R.drawable.ic_cloud_vector),
                        null,
                        null,
                        null);
            } else {
                holder.checkedTextView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(BPrint.context, R.drawable.ic_cloud_vector),
                        null,
                        null,
                        null);
            }
        } else {
            Stampante stampante = (Stampante) items.get(position);
            String nome;

            // An empty or null brand becomes "". Brand "X" with name "Y" gives the label "X Y",
            // while no brand gives " Y".
            if (TextUtils.isEmpty(stampante.getMarca()))
                nome = "";
            else
                nome = stampante.getMarca();

            nome = nome + " " + stampante.getNome();
            holder.checkedTextView.setText(nome);

            // With nothing selected, the first print-and-follow printer bound becomes the default.
            if (getSelectedItems().isEmpty() && stampante.isPrintAndFollow()) {
                holder.setChecked(true);
                stampante.setSelected(true);
            } else {
                holder.setChecked(holder.item.isSelected());
            }

            // Printers that don't match the selected permissions are greyed and half transparent,
            // and BaseViewHolder.onClick ignores taps on them.
            if (!stampante.isStampanteMatchSelectedPermissions()) {
                holder.checkedTextView.setBackgroundColor(BPrint.context.getResources().getColor(R.color.grey_light));
                holder.checkedTextView.setAlpha(0.5f);
            } else {
                // Background and alpha are reset for matching printers because the row may have
                // been greyed for another item.
                holder.checkedTextView.setBackground(null);
                holder.checkedTextView.setAlpha(1);
            }

            if (stampante.isSelected()) {
                holder.checkedTextView.setChecked(true);
                holder.checkedTextView.setCheckMarkDrawable(R.drawable.ic_checkmark);
            } else {
                holder.checkedTextView.setChecked(false);
                holder.checkedTextView.setCheckMarkDrawable(null);
            }

            // Print-and-follow printers show a cloud icon; others show a printer icon.
            if (stampante.isPrintAndFollow()) {
                holder.checkedTextView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(BPrint.context, R.drawable.ic_cloud_vector),
                        null,
                        null,
                        null);
            } else {
                holder.checkedTextView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(BPrint.context, R.drawable.ic_print_vector),
                        null,
                        null,
                        null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds a new list on each call with a full pass over the items, and onBindViewHolder calls
     * it for every row bound.
     */
    public List<? extends SelectableItem> getSelectedItems() {
        List<SelectableItem> selectedItems = new ArrayList<>();

        for (SelectableItem item : items) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The value is the same for every position, because it carries the selection mode and not
        // a layout choice.
        return isMultiSelectionEnabled ? BaseViewHolder.MULTI_SELECTION : BaseViewHolder.SINGLE_SELECTION;
    }
}
