/*
 * Supplies an AdapterView with one image cell per entry of a fixed list of twenty theme drawables,
 * so the cell at a position shows the drawable at the same array index. getView reuses recycled
 * cells through a ThemeViewHolder kept in the view's tag, and inflates and sizes a new cell only
 * when none is passed in. Item ids equal positions and getItem gives null, so a selection is
 * identified by its position.
 */
package mody.stepcounter.application.gui.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import mody.stepcounter.application.R;

public class ThemeImageAdapter extends BaseAdapter {

	private Context context;

	static class ThemeViewHolder {
		ImageView imageView;
	}

	/**
	 * Order matters: a position or id picked from the grid maps to the drawable at this index, so
	 * inserting or reordering entries shifts every later theme.
	 */
	private int[] themeDrawables = new int[] {
			R.drawable.theme_time,
			R.drawable.theme_man1,
			R.drawable.theme_man2,
			R.drawable.theme_man3,
			R.drawable.theme_woman1,
			R.drawable.theme_woman2,
			R.drawable.theme_simple,
			R.drawable.theme_sunrise2,
			R.drawable.theme_sunrise1,
			R.drawable.theme_seiten1,
			R.drawable.theme_seiten2,
			R.drawable.theme_yuyake,
			R.drawable.theme_yugure,
			R.drawable.theme_yozora,
			R.drawable.theme_yuyake2,
			R.drawable.theme_water,
			R.drawable.theme_water2,
			R.drawable.theme_red,
			R.drawable.theme_pink,
			R.drawable.theme_green,
	};

	public ThemeImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return themeDrawables.length;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.theme_image_item, null);

			holder = new ThemeViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageTheme);

			// getDimension returns pixels as a float, truncated here; the params are set
			// explicitly because the cell was inflated without a parent.
			int width = (int) context.getResources().getDimension(R.dimen.theme_image_width);
			int height = (int) context.getResources().getDimension(R.dimen.theme_image_height);
			holder.imageView.setLayoutParams(new AbsListView.LayoutParams(
					width, height));
			convertView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) convertView.getTag();
		}
		// Set on every call, reused or fresh, since a recycled cell still shows the image of its
		// former position.
		holder.imageView.setImageResource(themeDrawables[position]);
		return convertView;
	}

}
