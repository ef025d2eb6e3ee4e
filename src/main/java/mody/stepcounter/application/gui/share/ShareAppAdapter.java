/*
 * Lists apps for a share chooser, showing each app's label and icon. For each package name it asks
 * PackageManager for the app's info and skips names that are not installed. Icons, labels and
 * package names are kept in three lists filled in step, so an adapter position can be mapped back
 * to its package with getPackageName.
 */
package mody.stepcounter.application.gui.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mody.stepcounter.application.R;

public class ShareAppAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * Parallel lists: index i in each belongs to the same app, and they are added to together or
     * not at all.
     */
    private List<Drawable> icons;
    private List<String> labels;
    private List<String> packageNames;

    public ShareAppAdapter(Context context, Set<String> packageNames) {
        super(context, R.layout.share_list_item);

        this.context = context;
        icons = new ArrayList<Drawable>();
        labels = new ArrayList<String>();
        this.packageNames = new ArrayList<String>();

        ApplicationInfo appInfo;
        // The list order follows the iteration order of the given Set.
        for (String pname : packageNames) {
            try {
                appInfo = context.getPackageManager().getApplicationInfo(pname, 0);
                icons.add(appInfo.loadIcon(context.getPackageManager()));
                labels.add(appInfo.loadLabel(context.getPackageManager()).toString());
                this.packageNames.add(pname);
            } catch (PackageManager.NameNotFoundException ex) {
                // Exclude this app and do nothing
            }
        }

        // The adapter's own items are set to the labels, so its count and isEmpty match the
        // parallel lists.
        this.clear();
        for (String name : labels) {
            this.add(name);
        }
    }

    /**
     * index is an adapter position, as passed to the dialog's click listener.
     */
    public String getPackageName(int index) {
        return packageNames.get(index);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.share_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tvShareAppName)).setText(labels.get(position));
        ((ImageView) convertView.findViewById(R.id.ivShareAppIcon)).setImageDrawable(icons.get(position));
        return convertView;
    }
}
