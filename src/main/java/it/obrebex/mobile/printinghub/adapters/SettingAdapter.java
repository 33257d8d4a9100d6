/*
 * Lists setting titles from a string array in the shared setting row layout, with an optional
 * icon. Title taps go to an optional click listener with the row's adapter position.
 */
package it.obrebex.mobile.printinghub.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.utils.OnItemClickListener;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyViewHolder> {
    private String[] settingList;
    private OnItemClickListener onItemClickListener;
    /**
     * Only the first entry is ever used, and it is used on every row.
     */
    private int [] imageArray;

    public SettingAdapter(String [] settingList, int [] imageArray, OnItemClickListener onItemClickListener){
        this.settingList = settingList;
        this.onItemClickListener = onItemClickListener;
        this.imageArray = imageArray;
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
        // With a non-empty array every row gets imageArray[0] and a visible icon, whatever its
        // position; with an empty array the icon's visibility is left as the layout defines it.
        if (imageArray.length > 0) {
            holder.imageItem.setImageResource(imageArray[0]);
            holder.imageItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return settingList.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txtTitle;
        private ImageView imageItem;

        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtTitle = itemLayoutView.findViewById(R.id.txtTitle);
            imageItem = itemLayoutView.findViewById(R.id.imageItem);
            // Only the title is clickable, not the icon or the rest of the row.
            txtTitle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A null listener makes taps do nothing; the position is taken at tap time, so it
            // matches the indices of settingList.
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }
}
