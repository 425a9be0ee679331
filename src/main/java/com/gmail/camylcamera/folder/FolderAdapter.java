/*
 * Lists folders in the chooser dialog, showing each one by its own name rather than its full path.
 */
package com.gmail.camylcamera.folder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gmail.camylcamera.R;

import java.io.File;
import java.util.List;

class FolderAdapter extends ArrayAdapter<File> {

    final FolderChooserDialog dialog;

    public FolderAdapter(FolderChooserDialog dialog, Context context, int resource, int textViewResourceId, List<File> objects) {
        super(context, resource, textViewResourceId, objects);
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView tv_foldername = (TextView) view.findViewById(R.id.folderName);
        // The base adapter already wrote the File's toString, its full path, into this view;
        // overwriting it with getName turns /x/Photos into Photos.
        tv_foldername.setText(getItem(position).getName());

        return view;
    }
}
