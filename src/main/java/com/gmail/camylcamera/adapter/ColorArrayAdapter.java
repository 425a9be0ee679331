/*
 * ArrayAdapter that highlights one row. getView lets the base class build or reuse the row view,
 * then paints it in the primary color if it is the selected position and transparent otherwise.
 */
package com.gmail.camylcamera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gmail.camylcamera.R;

public class ColorArrayAdapter extends ArrayAdapter {
    private final String tag = ColorArrayAdapter.class.getName();

    /**
     * Starts at 0, so the first row is highlighted until this is set. A change shows only when
     * rows are next bound, because the setter does not notify the adapter.
     */
    private int selectedPosition = 0;

    public ColorArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Return the normal view
        View view = super.getView(position, convertView, parent);
        // Both branches set a color because a recycled row keeps its previous background.
        if (position == selectedPosition)
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
        else
            view.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));

        return view;
    }
}
