/*
 * Lets the user pick a theme from a grid of images inside the preference's dialog.
 * onPrepareDialogBuilder puts a grid backed by ThemeImageAdapter into the builder and registers
 * this object as its click listener. onItemClick then persists the one-based position as a string,
 * reports it to the analytics tracker and closes the dialog.
 */
package mody.stepcounter.application.gui.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import mody.stepcounter.application.R;
import mody.stepcounter.application.gui.analytics.AnalyticsTracker;

/**
 * Shows the themes in a grid. Tapping one stores its grid position plus 1 ("1" is the theme that
 * follows the hour) and closes the dialog.
 */
public class ThemeDialogPreference extends DialogPreference implements AdapterView.OnItemClickListener {

    public ThemeDialogPreference(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        persistString(String.valueOf(position + 1));
        AnalyticsTracker.getInstance().trackThemeChange(position + 1);
        // Closing here means one tap both stores the choice and leaves the dialog.
        getDialog().dismiss();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth((int) getContext().getResources().getDimension(R.dimen.theme_image_width));
        grid.setAdapter(new ThemeImageAdapter(getContext()));
        grid.setOnItemClickListener(this);
        builder.setView(grid);
        // With no positive button there is no OK to confirm, so tapping a theme is the only path
        // that stores a value.
        builder.setPositiveButton(null, null);
        super.onPrepareDialogBuilder(builder);
    }
}
