/*
 * Shows cloud storage entries in a list, one row per entry with a folder or file icon and the
 * entry's name. Rows are read from the same list the adapter was given, and remove edits that list
 * directly, matching by name. The CloudStorage service is stored only when the second constructor
 * is used.
 */
package it.obrebex.mobile.printinghub.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.types.CloudMetaData;

import it.obrebex.mobile.printinghub.R;

import java.util.List;

public class CloudMetadataAdapter extends ArrayAdapter<CloudMetaData> {

    private CloudStorage service;
    private List<CloudMetaData> data;

    public CloudMetadataAdapter(Context context, int textViewResourceId, List<CloudMetaData> list) {
        super(context, textViewResourceId, list);
        this.data = list;
    }

    public CloudMetadataAdapter(Context context, int textViewResourceId, List<CloudMetaData> list, CloudStorage service) {
        super(context, textViewResourceId, list);
        this.data = list;
        this.service = service;
    }

        /**
         * Matches by name, not by object, so another CloudMetaData with the same name removes the
         * listed entry. This override does not call notifyDataSetChanged, so the list view updates
         * only when something else notifies it.
         */
        @Override
        public void remove(CloudMetaData object) {
        String name = object.getName();
        // Removes the first entry with the same file name
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(name)){
                data.remove(i);
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A supplied row view is reused; a new one is inflated only when none is given.
        if (v == null) {
            LayoutInflater vi =
                    (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.list_item, null);
        }
            // For a null entry the row is returned as inflated or recycled, keeping any text and
            // icon it already had.
            CloudMetaData o = this.data.get(position);
        if (o != null) {
            ImageView imageView = v.findViewById(R.id.icon);
            // A layout without the icon view is tolerated, but the text view is expected to be
            // present.
            if (imageView != null) {
                if (o.getFolder()) {
                    imageView.setImageResource(R.drawable.ic_file_folder);
                }
                else {
                        imageView.setImageResource(R.drawable.ic_editor_insert_drive_file);
                    }
            }
                TextView textView = v.findViewById(R.id.list_item);
                textView.setText(o.getName());
        }

            return v;
    }
}
