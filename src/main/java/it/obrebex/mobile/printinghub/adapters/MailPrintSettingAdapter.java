/*
 * Feeds a RecyclerView with one row per string in a fixed array, inflating the shared setting row
 * layout and showing each string as the row title. Taps on a title go to an optional click
 * listener with the row's adapter position, so the caller maps that position back to its own
 * array.
 */
package it.obrebex.mobile.printinghub.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.utils.OnItemClickListener;

public class MailPrintSettingAdapter extends RecyclerView.Adapter<MailPrintSettingAdapter.MyViewHolder> {
    /**
     * Indexed directly by adapter position; its length is the item count, so an empty array shows
     * no rows.
     */
    private String[] settingList;
    private OnItemClickListener onItemClickListener;

    public MailPrintSettingAdapter(String [] settingList, OnItemClickListener onItemClickListener){
        this.settingList = settingList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_setting, parent, false);

        return new MyViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtTitle.setText(settingList[position]);
    }

    @Override
    public int getItemCount() {
        return settingList.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txtTitle;

        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtTitle = itemLayoutView.findViewById(R.id.txtTitle);
            txtTitle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the title text is clickable, and with a null listener taps are ignored.
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }
}
