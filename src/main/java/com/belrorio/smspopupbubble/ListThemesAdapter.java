/*
 * Builds the rows of the theme list. Each row is the platform's single-choice checked text row,
 * with the theme's preview drawable on its left, the theme's name, and a check when that theme
 * matches the stored one.
 */
package com.belrorio.smspopupbubble;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.belrorio.smspopupbubble.util.Globals;

import java.util.List;

public class ListThemesAdapter extends ArrayAdapter<Theme> {

	public ListThemesAdapter(Context context, List<Theme> themes) {
		super(context, android.R.layout.simple_list_item_single_choice, themes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView)super.getView(position, convertView, parent);
		Theme theme = getItem(position);

		// Preview and name of the theme, marked when it is the one in use
		row.setCompoundDrawablesWithIntrinsicBounds(theme.getPreviewLayout(), 0, 0, 0);
		row.setText(theme.getName());
		// The stored theme key is read again for every row. When nothing has been saved, red_500
		// counts as the current theme, so that row shows checked.
		row.setChecked(theme.getTheme().equals(Globals.loadStringPreferences("theme", "preferences", getContext(), "red_500")));

		return row;
	}
}
