/*
 * Offers the items given at construction as auto-complete suggestions, narrowed to those whose
 * toString() contains the typed text (case-sensitive). The filter scans the full list and swaps
 * its matches into the adapter in one change.
 */
package com.syvatra.widght;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动补全适配器：列出包含所输入文字的项
 */
public class AutoCompleteTextViewAdapter<T> extends ArrayAdapter<T> {

	private List<T> all;

	public AutoCompleteTextViewAdapter(Context context, int resource, List<T> objects) {
		// The adapter and the all field get separate copies, so clear() in publishResults empties
		// only the shown items and never the full list that later filtering reads.
		super(context, resource, new ArrayList<T>(objects));
		all = new ArrayList<T>(objects);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<T> list = new ArrayList<T>();
				for (T item : all) {
					if (constraint == null || item.toString().contains(constraint)) {
						list.add(item);
					}
				}
				FilterResults results = new FilterResults();
				results.values = list;
				results.count = list.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Turned off so clear() and addAll() do not each refresh the view; the
				// notifyDataSetChanged() below refreshes once and turns notifying back on.
				setNotifyOnChange(false);
				clear();
				addAll((List<T>) results.values);
				notifyDataSetChanged();
			}
		};
	}
}
