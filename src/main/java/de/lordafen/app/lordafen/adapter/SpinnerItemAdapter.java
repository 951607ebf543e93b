/*
 * Wraps an ArrayAdapter of options and shifts every position by one, so the spinner's row 0 is a
 * view inflated from emptyLayout and the wrapped adapter builds rows 1 onward.
 */
package de.lordafen.app.lordafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import de.lordafen.app.lordafen.model.SpinnerItem;

/**
 * Shows the options of a dropdown form behind an empty first row, so nothing is chosen until the
 * player picks an option. Position 0 has no item; position i shows option i - 1.
 */
public class SpinnerItemAdapter extends BaseAdapter implements SpinnerAdapter {

    private final ArrayAdapter<SpinnerItem> adapter;
    private final int emptyLayout;
    private final LayoutInflater inflater;

    public SpinnerItemAdapter(ArrayAdapter<SpinnerItem> adapter, int emptyLayout, Context context) {
        this.adapter = adapter;
        this.emptyLayout = emptyLayout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Adds one row for the blank entry, so three options give a count of four.
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Callers must handle null at position 0; position 2 returns the wrapped adapter's item 1.
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A fresh blank row is inflated each time, so convertView is never reused here.
            return inflater.inflate(emptyLayout, parent, false);
        }
        // Passes null rather than convertView, since a recycled view may be the blank row's layout
        // and the wrapped adapter would then fill the wrong kind of view.
        return adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return inflater.inflate(emptyLayout, parent, false);
        }
        return adapter.getDropDownView(position - 1, null, parent);
    }
}
