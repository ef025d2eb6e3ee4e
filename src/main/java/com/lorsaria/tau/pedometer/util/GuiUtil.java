/*
 * Static helpers for screen sizing, background choice, bitmap cropping and saving, and localized
 * date labels. The two switch tables map the same background number, 0 to 18, to a drawable and to
 * its tab color, with number 2's resources as the fallback, so a new background needs an entry in
 * both. The date helpers split a date key with DateUtils2 into year, month and day, and format
 * those parts through string resources. getMonthName clamps the month, so any number picks a name.
 */
package com.lorsaria.tau.pedometer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mody.stepcounter.application.R;

public class GuiUtil {
    /**
     * Returns a scale factor against a 1280-pixel reference height, not a height in pixels.
     */
    @SuppressLint("NewApi")
    public static float getContentHeight(Activity activity) {
        Display disp = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        disp.getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Taking the longer side keeps the result the same in portrait and landscape.
        if (height <= width) {
            height = width;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // In landscape multi-window mode, the height is taken as 1.3 times the width,
            // replacing the longer-side value.
            if (metrics.widthPixels > metrics.heightPixels && activity.isInMultiWindowMode()) {
                height = (int) (metrics.widthPixels * 1.3f);
            }
        }
        // dh is a margin in dp, 60 or 90 on tablets, turned into pixels by density. Example: 1920
        // by 1080 at density 3 gives (1920 - 180) / 1280 * 1.14, about 1.55.
        float dh = 60;
        if (activity.getResources().getBoolean(R.bool.isTablet)) {
            dh = 90;
        }
        // The int cast truncates the pixel height before the float division.
        return (int) (height - dh * metrics.density) / 1280f * 1.14f;
    }

    /**
     * Any number outside 0 to 18 falls to the default, the same drawable as number 2.
     */
    public static int getBackgroundResource(int resourceNo) {
        int resId;
        switch (resourceNo) {
            case 0:
                resId = R.drawable.bg_sunrise2;
                break;
            case 1:
                resId = R.drawable.bg_sunrise1;
                break;
            case 2:
                resId = R.drawable.bg_seiten1;
                break;
            case 3:
                resId = R.drawable.bg_seiten2;
                break;
            case 4:
                resId = R.drawable.bg_yuyake;
                break;
            case 5:
                resId = R.drawable.bg_yugure;
                break;
            case 6:
                resId = R.drawable.bg_yozora;
                break;
            case 7:
                resId = R.drawable.bg_men1;
                break;
            case 8:
                resId = R.drawable.bg_men2;
                break;
            case 9:
                resId = R.drawable.bg_men3;
                break;
            case 10:
                resId = R.drawable.bg_women1;
                break;
            case 11:
                resId = R.drawable.bg_women2;
                break;
            case 12:
                resId = R.drawable.bg_simple;
                break;
            case 13:
                resId = R.drawable.bg_yuyake2;
                break;
            case 14:
                resId = R.drawable.bg_water;
                break;
            case 15:
                resId = R.drawable.bg_water2;
                break;
            case 16:
                resId = R.drawable.bg_red;
                break;
            case 17:
                resId = R.drawable.bg_pink;
                break;
            case 18:
                resId = R.drawable.bg_green;
                break;
            default:
                resId = R.drawable.bg_seiten1;
                break;
        }
        return resId;
    }

    // 画像切り抜き
    public static Bitmap cropBitmap(Bitmap bitmap, int top, int bottom) {
        // bottom must be greater than top, since createBitmap rejects a height of 0 or less.
        int croppedHeight = bottom - top;
        Rect src = new Rect(0, top, bitmap.getWidth(), bottom);
        Rect dst = new Rect(0, 0, bitmap.getWidth(), croppedHeight);
        Bitmap cropImg = Bitmap.createBitmap(bitmap.getWidth(), croppedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropImg);
        canvas.drawBitmap(bitmap, src, dst, null);
        // The source bitmap is recycled here, so callers must not draw or read it after this call.
        bitmap.recycle();
        return cropImg;
    }

    public static String getMonthName(Context context, int month) {
        String[] monthNames = context.getResources().getStringArray(R.array.month_list);
        // Months below 1 become 1 and months above 12 become 12, so month 0 gives the first name
        // and 13 the last; the month is 1-based.
        if (month - 1 < 0)
            month = 1;
        if (month - 1 >= 12)
            month = 12;
        return monthNames[month - 1];
    }

    public static String getDateString(Context context, long date) {
        // Index 1 is the month and index 2 the day, the same layout getMonthYearString uses with
        // index 0 as the year.
        int[] parts = DateUtils2.splitDateKey(date);
        String monthName = getMonthName(context, parts[1]);
        // The day and the month name fill the month_day placeholders in that order; the resource
        // decides how they are arranged.
        return context.getResources().getString(R.string.month_day, parts[2], monthName);
    }

    public static String getPeriodString(Context context, long startDate, long endDate) {
        final String start = getDateString(context, startDate);
        final String end = getDateString(context, endDate);
        // The week_between text is placed between the two formatted dates.
        return start + context.getResources().getString(R.string.week_between) + end;
    }

    // 画像保存
    public static String saveShareImage(Context context, Bitmap bitmap) {
        // The image goes to an image folder under the app cache, created on first use; if it
        // cannot be made, the empty string is returned instead of a path.
        File dir = new File(context.getCacheDir(), "image");
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                return "";
            }
        }
        // Every call writes the same share.jpg, replacing the previous image.
        String filename = new StringBuilder(dir.getAbsolutePath()).append(File.separator).append("share.jpg").toString();
        Log.d("GuiUtil", filename);
        // A write error is only logged, and the path is returned in either case.
        try (FileOutputStream out = new FileOutputStream(filename)) {
            // JPEG at quality 95, so any transparency in the bitmap is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("GuiUtil", "IOException", e);
        }
        return filename;
    }

    /**
     * Uses the same numbering as getBackgroundResource; numbers outside 0 to 18 get the color of
     * number 2.
     */
    public static int getTabColor(int backgroundNo) {
        int colorId;
        switch (backgroundNo) {
            case 0:
                colorId = R.color.tabBottomSunrise2;
                break;
            case 1:
                colorId = R.color.tabBottomSunrise1;
                break;
            case 2:
                colorId = R.color.tabBottomSeiten1;
                break;
            case 3:
                colorId = R.color.tabBottomSeiten2;
                break;
            case 4:
                colorId = R.color.tabBottomYuyake;
                break;
            case 5:
                colorId = R.color.tabBottomYugure;
                break;
            case 6:
                colorId = R.color.tabBottomYozora;
                break;
            case 7:
                colorId = R.color.tabBottomMan1;
                break;
            case 8:
                colorId = R.color.tabBottomMan2;
                break;
            case 9:
                colorId = R.color.tabBottomMan3;
                break;
            case 10:
                colorId = R.color.tabBottomWoman1;
                break;
            case 11:
                colorId = R.color.tabBottomWoman2;
                break;
            case 12:
                colorId = R.color.tabBottomSimple;
                break;
            case 13:
                colorId = R.color.tabBottomYuyake2;
                break;
            case 14:
                colorId = R.color.tabBottomWater;
                break;
            case 15:
                colorId = R.color.tabBottomWater2;
                break;
            case 16:
                colorId = R.color.tabBottomRed;
                break;
            case 17:
                colorId = R.color.tabBottomPink;
                break;
            case 18:
                colorId = R.color.tabBottomGreen;
                break;
            default:
                colorId = R.color.tabBottomSeiten1;
                break;
        }
        return colorId;
    }

    /**
     * Pixel width from the default display's metrics, read the same way as in getContentHeight.
     */
    public static int getScreenWidth(final Activity activity) {
        Display disp = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        disp.getMetrics(metrics);
        return metrics.widthPixels;
    }

    // 年月カレンダー表示
    public static String getMonthYearString(Context context, long date) {
        // Index 0 of the split key is the year and index 1 the month.
        int[] parts = DateUtils2.splitDateKey(date);
        String monthName = getMonthName(context, parts[1]);
        // month_year is filled with the month name first and the year second.
        return context.getResources().getString(R.string.month_year, monthName, parts[0]);
    }
}
