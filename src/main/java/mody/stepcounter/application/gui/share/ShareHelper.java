/*
 * Lets the user send the current page's step count and a captured header image to another app.
 * showShareDialog gathers the packages that handle ACTION_SEND for image/jpeg and lists them
 * through ShareAppAdapter. If none can be loaded, it shows a toast instead of the dialog. Picking
 * an app formats the text, captures and saves the header image, and passes both with the package
 * name to share. share builds an explicit intent.
 */
package mody.stepcounter.application.gui.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lorsaria.tau.pedometer.util.GuiUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mody.stepcounter.application.MainActivity;
import mody.stepcounter.application.R;

public class ShareHelper {

    private MainActivity activity;
    /**
     * Kept as a field so the click listener can map the chosen position to its package name.
     */
    private ShareAppAdapter adapter;

    public ShareHelper(MainActivity activity) {
        this.activity = activity;
    }

    private String formatShareText(long steps) {
        return activity.getResources().getString(R.string.shareSteps, steps);
    }

    /**
     * Sends only when the package is not empty and either the text or the image path is not empty.
     * When both are given, the type becomes image/jpeg and the intent carries both extras.
     */
    private void share(String text, String imagePath, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        boolean pass = false;

        if (text != null && !"".equals(text)) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            pass = true;
        }
        if (imagePath != null && !"".equals(imagePath)) {
            intent.setType("image/jpeg");
            File imageFile = new File(imagePath);
            // The authority has to match a FileProvider declared for the app, or getUriForFile
            // throws.
            Uri contentUri = FileProvider.getUriForFile(activity, "mody.stepcounter.application.fileprovider", imageFile);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);

            pass = true;

            // Read access is granted to the chosen package by name, and also through the flag
            // added to the intent below.
            activity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (packageName != null && !"".equals(packageName)) {
            intent.setPackage(packageName);
        } else {
            // With no package, nothing is sent, even if there is text or an image.
            pass = false;
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (pass) {
            activity.startActivity(intent);
        }
    }

    private Set<String> queryShareApps() {
        // A set, so a package with several matching activities is listed only once.
        final Set<String> menu = new HashSet<String>();
        List<ResolveInfo> resInfo;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        resInfo = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo ri : resInfo) {
                menu.add(ri.activityInfo.packageName);
            }
        }
        return menu;
    }

    public void showShareDialog() {
        final Set<String> apps = queryShareApps();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        adapter = new ShareAppAdapter(activity, apps);
        // The adapter is empty when no matching app was found or none of them could be loaded.
        if (adapter.isEmpty()) {
            String message = activity.getResources().getText(R.string.noApplications).toString();
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            return;
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // pageRange[0] feeds the share text. pageRange[1] is the start button's screen Y
                // (getButtonY), where captureHeader's capture ends.
                long[] pageRange = activity.currentPageRange();
                String text = formatShareText(pageRange[0]);

                Bitmap bm = activity.captureHeader((int) pageRange[1]);
                String packageName = adapter.getPackageName(which);

                // If this path is null or empty, share sends the text alone.
                String imageFullPath = GuiUtil.saveShareImage(activity, bm);

                share(text, imageFullPath, packageName);
            }
        });
        builder.show();
    }
}
