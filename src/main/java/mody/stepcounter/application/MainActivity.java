/*
 * Runs the main step-counter screen: a header with three tabs (day, week and month pagers by their
 * layout IDs), a settings popup, a banner ad, and three ViewPagers each driven by a
 * DatePagerAdapter. onCreate computes the theme, builds the tabs and popup, reads whether the
 * pedometer service runs, registers one broadcast receiver and hourly alarm, then calls
 * rebuildPages and scrolls to today. pageAdapters and viewPagers are parallel lists indexed by
 * currentPage; only rebuildPages fills them and clearPages empties them, so any lookup by
 * currentPage needs a rebuild first. Public callbacks such as onWalkUpdated, onRefreshRequest,
 * onDateChanged, onActive and onInactive keep todayDate, currentHour, the today totals and the
 * adapters in step.
 */
package mody.stepcounter.application;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.gms.ads.AdView;
import com.lorsaria.tau.pedometer.util.StepTotals;
import com.lorsaria.tau.pedometer.util.ForceStopManager;
import com.lorsaria.tau.pedometer.util.GuiUtil;
import com.lorsaria.tau.pedometer.util.PedometerServiceManager;
import com.lorsaria.tau.pedometer.util.UserSettings;
import com.lorsaria.tau.pedometer.util.SensorChecker;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.util.ArrayList;
import java.util.Vector;

import mody.stepcounter.application.data.StepStore;
import mody.stepcounter.application.gui.DatePagerAdapter;
import mody.stepcounter.application.gui.consent.ConsentManager;
import mody.stepcounter.application.gui.cache.StepCache;
import mody.stepcounter.application.gui.cache.StepValueCache;
import mody.stepcounter.application.gui.dailygraph.DailyGraphPagerAdapter;
import mody.stepcounter.application.gui.edit.StepEditDialog;
import mody.stepcounter.application.gui.dialog.EvaluationDialog;
import mody.stepcounter.application.gui.dialog.RateDialog;
import mody.stepcounter.application.gui.analytics.AnalyticsTracker;
import mody.stepcounter.application.gui.analytics.CrashPermission;
import mody.stepcounter.application.gui.share.ShareHelper;
import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.service.AlarmReceiver;
import mody.stepcounter.application.service.ActivityUpdateReceiver;

/**
 * アプリのメイン画面
 *
 */
public class MainActivity extends FragmentActivity implements View.OnTouchListener{

    // 歩数変更受信レシーバ
    private ActivityUpdateReceiver walkReceiver = null;

    /**
     * Interstitial helper created in onCreate; showInterstitialAndToggle calls it before flipping
     * the service state.
     */
    Meri_Add_Wali_Class meraAD;
    // 一時停止中であればtrue
    private boolean paused = false;

    /**
     * Header root: its background follows themeIndex, captureHeader snapshots it, and onDestroy
     * empties and nulls it.
     */
    private RelativeLayout tabLayout;
    /**
     * Bar holding the three inflated tab views; its touch listener is this activity's onTouch.
     */
    private LinearLayout tabBar;
    /**
     * Pixel width of one tab: a third of the screen width left after the eighth kept for the
     * settings button. onTouch divides a touch's x by it to find the tab.
     */
    private int tabWidth;
    /**
     * Tab views in tab order, so index i matches currentPage i and pager i.
     */
    private Vector<View> tabViews;
    /**
     * Selected tab, 0 to 2; also the index into pageAdapters and viewPagers.
     */
    private int currentPage;

    // 歩数
    private long todaySteps = 0;
    /** Today's elapsed milliseconds; set by rebuildPages and onWalkUpdated. */
    private long todayElapsedMillis = 0;

    // 設定ポップアップ・歩数編集ボタン
    private LinearLayout editButton;
    // 設定ポップアップ・シェアボタン
    private LinearLayout shareButton;

    // 広告View
    private AdView adView;

    /**
     * Today's key from DateUtils2 at the last rebuild; incoming updates are checked against it,
     * and onRefreshRequest zeroes it to force a rebuild.
     */
    private long todayDate;
    /**
     * Hour seen at the last rebuild or refreshSteps; a different hour in an update or on resume
     * triggers a theme and graph refresh.
     */
    private int currentHour;

    /**
     * Index 0 is DailyGraphPagerAdapter on pagerDay, 1 and 2 are the two DayPagerAdapter classes
     * on pagerWeek and pagerMonth.
     */
    private ArrayList<DatePagerAdapter> pageAdapters;
    private ArrayList<ViewPager> viewPagers;

    /**
     * Built in setupPopup; onTouch shows it when a touch lands past the third tab.
     */
    private PopupWindow settingsPopup;

    /**
     * Settings row inside the popup; onDestroy detaches its listener.
     */
    private LinearLayout settingsButton;

    // テーマインデックス
    private int themeIndex;

    /**
     * Whether the pedometer service is taken to be running: read from PedometerServiceManager in
     * onCreate, then flipped by showInterstitialAndToggle, onActive and onInactive, and pushed to
     * adapters by notifyPages.
     */
    private boolean active;

    /**
     * 振る舞いを登録します。
     */
    private void registerReceivers() {

        // The hourly alarm sends ACTION_HOUR_ACTIVITY, one of the actions this receiver listens
        // for.
        scheduleHourAlarm();

        // 歩数変更イベントレシーバー
        walkReceiver = new ActivityUpdateReceiver(this);
        // One filter collects the app's own actions and the system time and time zone changes, so
        // every update reaches the same receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mody.stepcounter.application.UPDATE_WALK_COUNT");
        intentFilter.addAction("mody.stepcounter.application.ACTION_HOUR_ACTIVITY");
        intentFilter.addAction("mody.stepcounter.application.UPDATE_SCREEN_HOUR_DATE");
        intentFilter.addAction("mody.stepcounter.application.COMPLETE_SERVICE_START");
        intentFilter.addAction("mody.stepcounter.application.EDIT_TODAY_COMPLETE");
        intentFilter.addAction("mody.stepcounter.application.NOTIFY_SERVICE_STOP");
        // ！日時が変更された際のイベントをフィルタに加える
        intentFilter.addAction("android.intent.action.TIME_SET");
        // A time zone change can move today's key and the current hour just as setting the clock
        // can.
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        // Stays registered for the activity's life; onDestroy unregisters it.
        registerReceiver(walkReceiver, intentFilter);
    }

    /**
     * 日付選択ダイアログを表示します。
     */
    @SuppressLint("NewApi")
    private void showDatePicker() {
        // The picker starts on the shown tab's date, clamped into the day adapter's range so it
        // opens on a selectable day; a date below range[0] becomes range[0].
        long currentDate = currentPageDate();
        long[] dateRange = dateRange();
        if (currentDate < dateRange[0]) {
            currentDate = dateRange[0];
        } else if (currentDate > dateRange[1]) {
            currentDate = dateRange[1];
        }
        // 日付選択ダイアログを表示する。
        int[] ymd = DateUtils2.splitDateKey(currentDate);
        // The dialog takes year, month and day split from the key, plus today's live totals so an
        // edit of today starts from current values.
        StepEditDialog stepEditDialog = new StepEditDialog(this, null, ymd[0], ymd[1], ymd[2]);
        stepEditDialog.setTotals(todaySteps, todayElapsedMillis, todayDate);
        DatePicker datePicker = stepEditDialog.getDatePicker();

        // Only the spinner form of the picker is shown.
        datePicker.setCalendarViewShown(false);
        // 選択可能なデータの範囲を設定する。
        int[] max = DateUtils2.splitDateKey(dateRange[1]);
        // Only the upper bound is set on the picker; the lower bound is used above just for
        // clamping the start date.
        datePicker.setMaxDate(DateUtils2.getDateMillis(max[0], max[1], max[2]));
        stepEditDialog.show();
    }

    /**
     * シェアダイアログを表示する。
     */
    private void showShare() {
        ShareHelper shareHelper = new ShareHelper(this);
        shareHelper.showShareDialog();
    }

    /**
     * 設定画面を開きます。
     */
    private void openSettings() {
        Intent setting = new Intent(this, SettingActivity.class);
        // Request code 1032 is the one onActivityResult checks before rereading settings.
        startActivityForResult(setting, 1032);
    }

    /**
     * テーマを反映させる
     */
    private void updateTheme() {
        // Uses themeIndex as already set, so callers run computeTheme first; header background and
        // each tab underline are repainted.
        tabLayout.setBackgroundResource(GuiUtil.getBackgroundResource(themeIndex));
        for(View tabView : tabViews) {
            View bottomView = tabView.findViewById(R.id.bottomView);
            bottomView.setBackgroundResource(GuiUtil.getTabColor(themeIndex));
        }

        // Asks the tab bar to redraw with the new underline colours.
        tabBar.invalidate();
    }

    /**
     * 指定日付へ移動する。
     */
    private void scrollToDate(long date) {
        // The date lookup uses the day adapter, so the day tab is selected and shown before its
        // pager is moved.
        currentPage = 0;
        updateTabHighlight();
        showCurrentPage();

        // Position of the date within the day adapter's list.
        int index = pageAdapters.get(0).getItemPosition(date);
        ViewPager viewPager = viewPagers.get(0);
        viewPager.setCurrentItem(index);
    }

    /**
     * 起動時の確認・お願いダイアログを最大1つ表示します。
     * @param steps 今日の歩数
     */
    private void showStartupDialog(long steps) {

        // 各ポップアップを表示する際は必ずここに追加すること
        UserSettings settings = UserSettings.getInstance(this);
        // With hardware saving on, the sensor and force-stop checks are skipped. Each helper
        // returns true when it showed something, and the method stops at the first true, so at
        // most one dialog appears and this order sets priority.
        if(!settings.isHardwareSaving()) {
            if(SensorChecker.showSensorErrorIfNeeded(this, steps)) {
                return;
            }

            if (ForceStopManager.checkForceStop(this)) {
                return;
            }
        }

        // クラッシュレポートの利用状況についての許可を得る。
        if(CrashPermission.requestCrashPermissionIfNeeded(this)){
            return;
        }
        // 評価のお願いを表示した際はここで終了する
        if (EvaluationDialog.maybeShowEvaluation(this, steps)) {
            return;
        }

        // Last candidate; if it shows nothing, no startup dialog appears.
        if(RateDialog.maybeShowRateDialog(this, todayDate, steps)) {
            return;
        }
    }

    /**
     * タブのIDをページ番号へ変換します。
     * @param tab タブインデックス
     * @return ページ番号
     */
    private int toPageIndex(int tab) {
        // Tabs 0 to 2 map to the same page index; any other value falls back to page 0.
        switch(tab) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }
        return 0;
    }

    /**
     * カレントページを表示します。
     */
    private void showCurrentPage() {
        // Hides every pager, then shows the one at currentPage, so exactly one is visible;
        // currentPage must be a valid index.
        for(ViewPager viewPager : viewPagers) {
            viewPager.setVisibility(View.GONE);
        }
        viewPagers.get(currentPage).setVisibility(View.VISIBLE);
    }

    /**
     * ポップアップメニューを準備します。
     * - アイコンのサイズを設定します。
     */
    private void setupPopup() {

        // 全てのアイテムの幅を設定する。
        final LinearLayout popupLayout = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_popup,tabLayout,false);
        // Viewが表示されていないと高さが取得できないので、measureで高さを求める。
        final TextView editTextView = (TextView) popupLayout.findViewById(R.id.tvPopupEdit);
        // measure(0, 0) asks for the natural size without limits, since the text has no height
        // before it is laid out; that height becomes the icon size.
        editTextView.measure(0, 0);
        int textSize = editTextView.getMeasuredHeight();
        // Each of the three icons is made square at the text's line height so icon and label line
        // up.
        ImageView editImageView = (ImageView) popupLayout.findViewById(R.id.ivPopupEdit);
        editImageView.getLayoutParams().height = textSize;
        editImageView.getLayoutParams().width = textSize;
        ImageView shareImageView = (ImageView) popupLayout.findViewById(R.id.ivPopupShare);
        shareImageView.getLayoutParams().height = textSize;
        shareImageView.getLayoutParams().width = textSize;
        ImageView settingImageView = (ImageView) popupLayout.findViewById(R.id.ivPopupSettings);
        settingImageView.getLayoutParams().height = textSize;
        settingImageView.getLayoutParams().width = textSize;

        // Measured again after resizing the icons so the width includes them.
        popupLayout.measure(0, 0);
        // 15 dp converted to pixels for this screen's density, then added to the popup's measured
        // width.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, this.getResources().getDisplayMetrics());
        // 適切なサイズが設定されたためここで生成する。
        settingsPopup = new PopupWindow(this);
        settingsPopup.setFocusable(true);
        settingsPopup.setWidth(popupLayout.getMeasuredWidth() + padding);
        settingsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each row runs its action and then dismisses the popup.
        editButton = (LinearLayout) popupLayout.findViewById(R.id.llPopupEdit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
                settingsPopup.dismiss();
            }
        });

        shareButton = (LinearLayout) popupLayout.findViewById(R.id.llPopupShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
                settingsPopup.dismiss();
            }
        });

        settingsButton = (LinearLayout) popupLayout.findViewById(R.id.llPopupSettings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
                settingsPopup.dismiss();
            }
        });

        // Content is attached once sizes and listeners are all set.
        settingsPopup.setContentView(popupLayout);
    }

    /**
     * 表示中ページの日付を返します。月ページの場合は月初日を返します。
     */
    private long currentPageDate() {
        // Reads the adapter's date for the pager's current item; a negative value means no date
        // there and falls back to today.
        ViewPager viewPager = viewPagers.get(currentPage);
        long date = pageAdapters.get(currentPage).getDate(viewPager.getCurrentItem());
        if(date < 0){
            date = DateUtils2.getTodayKey();
        }
        // On the month tab the date becomes the first day of that month.
        if(currentPage == 2) {
            date = DateUtils2.firstDayOfMonthKey(date);
        }
        return date;
    }

    /**
     * Always the day adapter's range, whatever tab is shown.
     */
    private long[] dateRange() {
        return pageAdapters.get(0).getDateRange();
    }

    /**
     * 全ページを作成する
     * ページの追加、削除後に使用する。
     * @return  今日の歩数
     */
    private long rebuildPages() {
        // Clearing first keeps the lists from holding two sets of pages and releases the old
        // adapters' fragments.
        clearPages();

        // 日付設定
        todayDate = DateUtils2.getTodayKey();
        currentHour = DateUtils2.getCurrentHour();

        // 今日のデータを取得する。
        CumulativePoint todayRecord = StepTotals.getTotalRecord(this, todayDate);

        // The day pager gets only days from getRecordedDays; week and month pagers get getAllDays.
        StepStore db = new StepStore(this);
        ArrayList<Long> dayWalkDates = db.getRecordedDays();
        ArrayList<Long> allWalkDates = db.getAllDays();

        // ページ生成
        pageAdapters.add(new DailyGraphPagerAdapter(getSupportFragmentManager(), active, todayRecord.steps, todayRecord.elapsedMillis, todayDate));
        pageAdapters.add(new mody.stepcounter.application.gui.daily.DayPagerAdapter(getSupportFragmentManager(), active, todayRecord.steps, todayRecord.elapsedMillis, todayDate));
        pageAdapters.add(new mody.stepcounter.application.gui.day.DayPagerAdapter(getSupportFragmentManager(), active, todayRecord.steps, todayRecord.elapsedMillis, todayDate));

        // IDs follow the adapter order, so adapter i is bound to pager i, which is also tab i.
        int pagerIds[] = {R.id.pagerDay, R.id.pagerWeek, R.id.pagerMonth};
        for (int index = 0; index < pagerIds.length; ++index) {
            DatePagerAdapter pageAdapter = pageAdapters.get(index);
            if(index == 0) {
                // 日ページの場合
                pageAdapter.setDates(this, dayWalkDates);
            }else{
                // 他ページの場合
                pageAdapter.setDates(this, allWalkDates);
            }

            // The pager is appended only here, so after the loop viewPagers has three entries in
            // tab order.
            ViewPager viewPager = (ViewPager) findViewById(pagerIds[index]);
            viewPager.setAdapter(pageAdapter);
            // Each pager starts on its last item.
            viewPager.setCurrentItem(pageAdapter.getCount() - 1);
            viewPagers.add(viewPager);
        }

        // The cached totals are replaced by the stored record only after all pages exist; the
        // returned steps feed the startup dialog.
        todaySteps = todayRecord.steps;
        todayElapsedMillis = todayRecord.elapsedMillis;

        return todaySteps;
    }

    /**
     * テーマ番号を算出し、内部カウンターへセットします。
     * 自動でテーマを算出する場合には現在の日時により算出します。
     * @return テーマ番号
     */
    private int computeTheme() {

        // Setting 1 picks by hour. Worked cases: hour 3 gives 6, hour 8 gives 1, hour 12 gives 2,
        // hour 20 gives 5, hour 23 gives 6.
        switch(UserSettings.getInstance(this).getTheme()) {
            case 1:
                // 自動的に変更するテーマ番号を算出します。
                int hour = DateUtils2.getCurrentHour();
                if(hour <= 4) {
                    themeIndex = 6;
                }else if(hour <= 7) {
                    themeIndex = 0;
                }else if(hour <= 9) {
                    themeIndex = 1;
                }else if(hour <= 13) {
                    themeIndex = 2;
                }else if(hour <= 16) {
                    themeIndex = 3;
                }else if(hour <= 18) {
                    themeIndex = 4;
                }else if(hour <= 22) {
                    themeIndex = 5;
                }else if(hour <= 24) {
                    themeIndex = 6;
                }else{
                    themeIndex = 2;
                }
                break;

            // Fixed settings: 2 to 7 give 7 to 12, 8 and 9 give 0 and 1, 11 to 14 give 3 to 6, 15
            // to 20 give 13 to 18.
            case 2:
                themeIndex = 7;
                break;
            case 3:
                themeIndex = 8;
                break;
            case 4:
                themeIndex = 9;
                break;
            case 5:
                themeIndex = 10;
                break;
            case 6:
                themeIndex = 11;
                break;
            case 7:
                themeIndex = 12;
                break;
            case 8:
                themeIndex = 0;
                break;
            case 9:
                themeIndex = 1;
                break;
            case 11:
                themeIndex = 3;
                break;
            case 12:
                themeIndex = 4;
                break;
            case 13:
                themeIndex = 5;
                break;
            case 14:
                themeIndex = 6;
                break;
            case 15:
                themeIndex = 13;
                break;
            case 16:
                themeIndex = 14;
                break;
            case 17:
                themeIndex = 15;
                break;
            case 18:
                themeIndex = 16;
                break;
            case 19:
                themeIndex = 17;
                break;
            case 20:
                themeIndex = 18;
                break;
            // Any setting not listed, including 0 and 10, lands here.
            default:
                // 基本アプリテーマ
                themeIndex = 2;
                break;
        }

        // The field is set as a side effect; refreshSteps relies on it by comparing themeIndex
        // before and after the call.
        return themeIndex;
    }

    /**
     * メインタブをセットアップします。
     */
    private void setupTabs() {

        // Runs after computeTheme, since each tab underline takes its colour from themeIndex.
        tabBar = (LinearLayout) findViewById(R.id.mainTabayout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 各タブ名
        int[] tabNames = new int[] {R.string.today, R.string.week, R.string.month};

        // タブ幅の計算(画面の1/8を設定ボタンに使用するので除外)
        float rate = GuiUtil.getContentHeight(this);
        // Example: a 1080 px screen leaves 135 px for the settings button, 945 px for tabs, and
        // 315 px per tab.
        int totalWidth = GuiUtil.getScreenWidth(this);
        int tabSettingButtonWidth = totalWidth / 8;
        totalWidth = totalWidth - tabSettingButtonWidth;
        tabWidth = totalWidth / 3;
        // タブ生成
        tabViews = new Vector<View>();
        // Tabs are inserted at positions 0 to 2, so they come before any child the bar already
        // holds.
        for(int index = 0; index < 3; ++index) {
            View tabView = inflater.inflate(R.layout.tab_main, tabLayout, false);
            tabBar.addView(tabView, index);
            tabView.getLayoutParams().width = tabWidth;

            // サイズ設定
            TextView textView = (TextView) tabView.findViewById(R.id.tvTabTitle);
            // Text size is 35 px scaled by the factor from GuiUtil.getContentHeight.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(35 * rate));
            textView.setText(tabNames[index]);
            View bottom = tabView.findViewById(R.id.bottomView);
            // The underline spans 80 % of the tab width and is 15 px scaled by the same factor.
            bottom.getLayoutParams().width = Math.round(tabWidth * 0.8f);
            bottom.getLayoutParams().height = Math.round(15 * rate);
            bottom.setBackgroundResource(GuiUtil.getTabColor(themeIndex));

            tabViews.add(tabView);
        }
        // タッチイベント設定
        tabBar.setOnTouchListener(this);

        // 親Viewサイズが確定していてもでもセットしないと反映されない様子（汎用的にやるなら親サイズを設定してからやった方がよい）
        tabBar.measure(0, 0);
        // The bar's measured height sizes the settings button: one eighth of the screen wide and
        // 90 % of the bar high.
        int height = tabBar.getMeasuredHeight();
        android.widget.LinearLayout.LayoutParams btnsetParam = new LinearLayout.LayoutParams(tabSettingButtonWidth, (int)(0.9 * height));
        Button settingButton = (Button) findViewById(R.id.btnSetting);
        // Clicks on this button are disabled; the popup is opened from onTouch when a touch on
        // tabBar falls past the third tab.
        settingButton.setLayoutParams(btnsetParam);
        // ボタンイベントは検知されない様にする
        settingButton.setClickable(false);
    }

    /**
     * 歩数計サービスの起動状態をページに通知します。
     */
    private void notifyPages() {
        // Pushes the current active flag to every adapter; it is called after each change of
        // active.
        for(DatePagerAdapter adapter : pageAdapters) {
            adapter.setServiceStarted(active);
        }
    }
    /**
     * ヘッダ要素全体を対象にスクリーンショットを取得します。
     * 画面の上部座標、下部座標(0以下の場合は広告の上部座標)からスクリーンショットを切り出して返却します。
     * @return ヘッダ要素全体のスクリーンショット
     */
    public Bitmap captureHeader(int bottomY) {
        // 左上帯、タブ+背景
        tabLayout.setDrawingCacheEnabled(true);
        // The cache is copied into a new bitmap before caching is turned off, since turning it off
        // discards the cache.
        Bitmap tabLayoutBitmap = Bitmap.createBitmap(tabLayout.getDrawingCache(true));
        tabLayout.setDrawingCacheEnabled(false);
        // The crop starts tabBar's height down in the header bitmap and is as tall as the gap from
        // tabBar's screen top to bottomY, both passed to GuiUtil.cropBitmap.
        int bottomTabHeight =  tabBar.getHeight();
        int tabViewLocation[] = new int[2];
        tabBar.getLocationOnScreen(tabViewLocation);
        int topY = tabViewLocation[1];
        // With no bottom given, the ad's top edge on screen is used. Example: tabBar top 200, ad
        // top 1700 gives a 1500 px tall crop.
        if(bottomY <= 0) {
            int adLocation[] = new int[2];
            adView.getLocationOnScreen(adLocation);
            bottomY = adLocation[1];
        }

        return GuiUtil.cropBitmap(tabLayoutBitmap, bottomTabHeight/*cropTop*/, bottomY - topY);
    }

    /**
     * 現在のページで利用しているタブを強調表示します。
     */
    public void updateTabHighlight() {
        // Does nothing if currentPage is past the last tab.
        if(currentPage >= tabViews.size()) {
            return;
        }
        // All tabs are first reset to unselected colour with their underline hidden, so only the
        // current tab ends up highlighted.
        for(int index = 0; index < tabViews.size(); ++index) {
            TextView textView = (TextView) tabViews.get(index).findViewById(R.id.tvTabTitle);
            textView.setTextColor(getResources().getColor(R.color.tabNoSelectText));
            View bottom = tabViews.get(index).findViewById(R.id.bottomView);
            bottom.setVisibility(View.GONE);
        }
        TextView selectedView = (TextView)tabViews.get(currentPage).findViewById(R.id.tvTabTitle);
        selectedView.setTextColor(getResources().getColor(R.color.white));
        View bottom = tabViews.get(currentPage).findViewById(R.id.bottomView);
        bottom.setVisibility(View.VISIBLE);
    }

    /**
     * 日付が変更された際に呼び出されます。
     * @param oldValue 変更前
     * @param newValue 変更後
     */
    public void onDateChanged(long oldValue, long newValue) {
        // 歩数を編集した際はサービスを一時停止
        if (oldValue == todayDate && active) {
            // When today was edited while the service runs, the receiver is paused and the edit is
            // broadcast; resuming depends on the service's reply.
            walkReceiver.pause();
            // 今日の歩数の編集を通知
            Intent notifyIntent = new Intent();
            notifyIntent.setAction("mody.stepcounter.application.EDIT_TODAY_WALK_COUNT");
            sendBroadcast(notifyIntent);
        }
        // サービス機能外（サービス再開）はサービス発行元からの通知を受けて行う。
        rebuildPages();
        // Shows the day tab moved to the new date after the rebuild.
        scrollToDate(newValue);
    }

    /**
     * 歩数が更新された際に呼び出されます。
     * @param steps 今日の歩数
     * @param elapsedMillis 今日の経過時間
     * @param date 対象日
     * @param hour 時
     */
    public void onWalkUpdated(long steps, long elapsedMillis, long date, int hour) {
        // If date is not today's key, the pages are rebuilt when the day has changed, and updates
        // for any other day are dropped.
        if (date != todayDate) {
            refreshIfDayChanged();

            // 日付が変わっていたらスキップ
            if (date != todayDate) {
                return;
            }
        } else if(hour != currentHour) {
            // refreshSteps sets currentHour to the current clock hour; if the update's hour still
            // differs afterwards, the update is dropped.
            refreshSteps(false);

            if(hour != currentHour) {
                return;
            }
        }

        // Every adapter gets the same today values; the fields follow so the edit dialog opens
        // with them.
        for(DatePagerAdapter adapter : pageAdapters) {
            adapter.updateToday(steps, elapsedMillis);
        }
        todaySteps = steps;
        todayElapsedMillis = elapsedMillis;
    }

    /**
     * 時間帯の変化をテーマとグラフに反映させる。
     * @param force 強制更新
     */
    public void refreshSteps(boolean force) {
        // With force false and the hour unchanged nothing happens; force true always recomputes
        // the theme.
        int hour = DateUtils2.getCurrentHour();
        // 時間が変化していなければ自動テーマ変更設定があってもスキップ
        if(!force && currentHour == hour) {
            return;
        }
        // The hour is stored before the theme is computed, so automatic themes and later hour
        // checks agree.
        currentHour = hour;
        int lastTheme = themeIndex;
        computeTheme();
        if(lastTheme != themeIndex) {
            // A change to or from theme 12 also makes fragments reapply their theme colours; other
            // changes only refresh their graphs.
            boolean callApplyTheme = (lastTheme == 12 || themeIndex == 12);
            // Header and tab colours are repainted before the pages hear of the change.
            updateTheme();

            // テーマが変わったのでページへ通知する。
            for(DatePagerAdapter adapter : pageAdapters) {
                adapter.notifyFragments(callApplyTheme);
            }
        }else{
            // 現在と同じならグラフを計算しなおす
            for(DatePagerAdapter adapter : pageAdapters) {
                // Same theme, so the graphs are only redrawn, for example to show the new hour.
                adapter.redrawGraph();
            }
        }
    }

    /**
     * 再表示要望を受けた際に呼び出されます。
     * @param rebuild 再ビルド
     * @param hourChanged 再表示
     */
    public void onRefreshRequest(boolean rebuild, boolean hourChanged) {
        if(rebuild) {
            // Today's in-memory totals are saved because rebuildPages reloads them from storage.
            // Zeroing todayDate makes refreshIfDayChanged always rebuild.
            long last = todayDate;
            long savedSteps = this.todaySteps;
            long savedElapsedMillis = this.todayElapsedMillis;
            todayDate = 0;
            refreshIfDayChanged();

            // 前後日付が同日の場合のみ更新
            if (last == todayDate) {
                // Only when the day is the same are the saved live totals pushed back to the
                // adapters; the todaySteps field keeps the reloaded value.
                for (DatePagerAdapter adapter : pageAdapters) {
                    adapter.updateToday(savedSteps, savedElapsedMillis);
                }
            }
        } else if(hourChanged) {
            // A change of hour alone forces a theme and graph refresh without a rebuild.
            refreshSteps(true);
        }
    }

    /**
     * アクティビティ結果を受け取った際に呼び出されるメソッドです。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the settings screen's result is handled.
        if(1032 == requestCode) {

            UserSettings settings = UserSettings.getInstance(this);
            // All flags are read before branching, so each consume call runs even when an earlier
            // branch wins.
            boolean isUpdateSettings = settings.consumeSettingsChanged();
            boolean isChangedTheme = settings.consumeThemeChanged();
            boolean isChangedWeek = settings.consumeFirstDayWeekChanged();
            // インポートでデータ変更
            if(settings.consumeImported()) {
                // After an import, the theme is recomputed and reapplied, then onDateChanged with
                // today for both values rebuilds the pages and shows today on the day tab.
                computeTheme();
                updateTheme();
                onDateChanged(todayDate, todayDate);
            }else if(isChangedWeek) {
                // A new first weekday regroups the pages, so the item index is kept across the
                // rebuild and clamped to the new count. Example: item 10 with a count of 8 becomes
                // 7.
                int lastItem = viewPagers.get(currentPage).getCurrentItem();
                rebuildPages();
                // ページ移動（例：昨日）
                ViewPager viewPager = viewPagers.get(currentPage);
                int count = viewPager.getAdapter().getCount();
                viewPager.setCurrentItem(lastItem >= count ? count - 1 : lastItem);
                if(isChangedTheme) {
                    refreshSteps(true);
                }
            }else{
                // 設定変更
                if(isUpdateSettings) {
                    // Other setting changes refresh the adapters in place without a rebuild.
                    for (DatePagerAdapter adapter : pageAdapters) {
                        adapter.refresh();
                    }
                }
                // 設定変更: テーマ
                if(isChangedTheme) {
                    refreshSteps(true);
                }
            }

            // 広告の再ロードをする。
            loadBannerAd();
        }
    }

    /*
     * ライフサイクル
     */
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);
        // Calling the Initializing function
        meraAD = new Meri_Add_Wali_Class(this.getApplicationContext());

        // 広告を表示するアクティビティで初期化をする。
        com.google.android.ads.gms.ads.MobileAds.initialize(this, "YOUR_AD_UNIT_ID");
        // Both lists must exist before rebuildPages and clearPages use them.
        pageAdapters = new ArrayList<DatePagerAdapter>();
        viewPagers = new ArrayList<ViewPager>();

        // 設定
        UserSettings.resetInstance(this);

        // 計測の有効化。
        AnalyticsTracker.init(this);

        // Theme first, because setupTabs colours the underlines from themeIndex.
        computeTheme();
        setupTabs();
        setupPopup();

        tabLayout = (RelativeLayout) findViewById(R.id.relativeTabLayout);
        tabLayout.setBackgroundResource(GuiUtil.getBackgroundResource(themeIndex));

        // If the service already runs, it is asked by broadcast for today's count.
        active = PedometerServiceManager.getInstance(this).isServiceRunning();
        if(active) {
            // 今日の歩数を要求する。
            Intent intent = new Intent();
            intent.setAction("mody.stepcounter.application.REQUEST_DAY_WALK_COUNT");
            sendBroadcast(intent);
        }

        // Receiver and hourly alarm are set before the pages are built.
        registerReceivers();

        // 日付は今日
        long steps = rebuildPages();
        // Uses the steps rebuildPages read from storage.
        showStartupDialog(steps);
        // Scrolling needs the pages built, so it follows rebuildPages.
        scrollToDate(todayDate);
        notifyPages();
        paused = false;
        // 広告
        adView = (AdView)findViewById(R.id.adView);
        // 広告部分の背景色の指定
        adView.setBackgroundColor(Color.TRANSPARENT);

        // 同意書を表示する。
        ConsentManager.getInstance().requestConsentStatus(this);

        // クラッシュレポートの設定をする。
        CrashPermission.initCrashReporting(this);
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
        // Page and view cleanup sits in a try so a failure is logged and the alarm cancel and
        // receiver unregistration below still run.
        try {
            StepValueCache.getInstance().clear();
            StepCache.getInstance().clear();
            clearPages();
            for(int index = 0; index < viewPagers.size(); ++index) {
                tabLayout.removeView(viewPagers.get(index));
            }
            viewPagers.clear();
            viewPagers = null;
            pageAdapters = null;

            tabLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            tabLayout.removeAllViews();
            tabLayout = null;

            settingsButton.setOnClickListener(null);
            editButton.setOnClickListener(null);
        }catch(Exception e) {
            Log.e(MainActivity.class.getName(), "Exception", e);
        }
        // Same action, request code 3052 and flag as scheduleHourAlarm, so this PendingIntent
        // matches the scheduled one and cancel removes it.
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent("mody.stepcounter.application.ACTION_HOUR_ACTIVITY");
        PendingIntent pi = PendingIntent.getBroadcast(this, 3052, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
        // Null when registerReceivers never ran.
        if(walkReceiver != null) {
            unregisterReceiver(walkReceiver);
        }
        walkReceiver = null;
    }

    @Override
    protected void onPause() {
        // Marks the pause so onResume refreshes only when returning.
        paused = true;
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // メイン画面の表示を計測する。
        AnalyticsTracker.getInstance().trackMainDisplay();

        // Back from a pause: with the service running, today's count is requested; otherwise the
        // day and hour are checked here.
        if(paused) {
            if (active) {
                // 今日の歩数を要求する。
                Intent intent = new Intent();
                intent.setAction("mody.stepcounter.application.REQUEST_DAY_WALK_COUNT");
                sendBroadcast(intent);
            }else{
                // 日付を再設定  : 時間も直してみる
                refreshIfDayChanged();
                refreshSteps(false);
            }
        }

        adView.resume();
    }

    /* (非 Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch-down picks a tab. Example with tabWidth 315: x 400 gives tab 1, x 1000
        // gives 3 and opens the popup.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            int tab = (int) (event.getX() / tabWidth);
            if(tab < 3) {
                // A touch on the tab already shown is not consumed.
                if(currentPage == tab){
                    return false;
                }
                AnalyticsTracker.getInstance().trackTabChange(tab);
                currentPage = tab;
                updateTabHighlight();
                showCurrentPage();
            }else{
                int scrWidth = GuiUtil.getScreenWidth(MainActivity.this);
                // The x offset exceeds the screen width, pushing the popup as far right as the
                // window allows.
                settingsPopup.showAsDropDown(v,scrWidth+3000, 0);
            }
            // Touch-downs that change tab or open the popup are consumed.
            return true;
        }
        return false;
    }

    /**
     * インタースティシャル広告を表示し、歩数計サービスの開始・停止を切り替えます。
     */
    public void showInterstitialAndToggle()
    {
        // Show Ad Interstitial before starting or stopping service
        meraAD.ADD_Chalao();
        // The service manager is given the application context rather than the activity.
        Context context = MainActivity.this.getApplicationContext();
        // 歩数計サービスがスタートしている場合 = stopする場合
        if(active)
        {
            // Stopping and starting flip active at once, without waiting for the service.
            PedometerServiceManager.getInstance(context).stopPedometerService(context);
            active = false;
        }else
        {
            PedometerServiceManager.getInstance(context).startPedometerService(context, false);
            active = true;
        }

        // Adapters learn the new state right away.
        notifyPages();
    }

    /**
     * 日付が変わっていた場合に画面更新をする。
     * @return 画面更新をした場合はtrue
     */
    public boolean refreshIfDayChanged() {
        // Compares the clock's key with the one from the last rebuild.
        long today = DateUtils2.getTodayKey();
        if (today != todayDate) {
            // The shown item index is kept across the rebuild and clamped to the new count, so the
            // view stays on the same slot where possible.
            int lastItem = viewPagers.get(currentPage).getCurrentItem();
            rebuildPages();
            // ページ移動（例：昨日）
            ViewPager viewPager = viewPagers.get(currentPage);
            int count = viewPager.getAdapter().getCount();
            viewPager.setCurrentItem(lastItem >= count ? count - 1 : lastItem);
            return true;
        }
        return false;
    }

    /**
     * 全ページを削除する。本処理単独はリプレースを想定している。
     * 追加・削除をする場合はリビルド処理を行う。
     */
    public void clearPages() {
        // Views are removed from the pagers, each adapter releases its fragments through the
        // fragment manager, and both lists are emptied; a rebuild must follow before any lookup by
        // currentPage.
        for(ViewPager viewPager : viewPagers) {
            // ViewPagerが持つビューをすべて削除する。
            viewPager.removeAllViews();
        }
        for(DatePagerAdapter adapter : pageAdapters) {
            adapter.release(getSupportFragmentManager());
        }
        pageAdapters.clear();
        viewPagers.clear();
    }

    /**
     * 次のページを表示する。
     */
    public void nextPage(int tab) {
        // Stops at the pager's last item; a later item is never set.
        int page = toPageIndex(tab);
        ViewPager viewPager = viewPagers.get(page);
        int item = viewPager.getCurrentItem();
        ++item;
        if(viewPager.getAdapter().getCount() <= item) {
            return;
        }
        viewPager.setCurrentItem(item);
    }

    /**
     * 前へボタンの処理
     */
    public void previousPage(int tab) {
        // Stops at item 0.
        int page = toPageIndex(tab);
        ViewPager viewPager = viewPagers.get(page);
        int item = viewPager.getCurrentItem();
        --item;
        if(item < 0) {
            return;
        }
        viewPager.setCurrentItem(item);
    }

    /**
     * 今表示されているページのデータ範囲を返します。
     */
    public long[] currentPageRange() {
        // Range of the item shown on the current tab, as given by its adapter.
        ViewPager viewPager = viewPagers.get(currentPage);
        return pageAdapters.get(currentPage).getWalkRange(viewPager.getCurrentItem());
    }

    /**
     * テーマ
     */
    public int getThemeIndex() {
        return themeIndex;
    }

    /**
     * 広告のロードをする。
     */
    public void loadBannerAd() {
        // The ad request comes from ConsentManager, so each load follows the current consent
        // state; onActivityResult calls this again after settings.
        ConsentManager consentManager = ConsentManager.getInstance();
        com.google.android.ads.gms.ads.AdRequest adRequest = consentManager.buildAdRequest();
        adView.loadAd(adRequest);
    }

    /**
     * Only a change of state notifies the pages.
     */
    public void onActive() {
        if(active) {
            return ;
        }
        active = true;
        notifyPages();
    }

    /**
     * Same rule as onActive: no notification when already inactive.
     */
    public void onInactive() {
        if(!active) {
            return ;
        }
        active = false;
        notifyPages();
    }

    /**
     * １時間毎の実行アラーム設定
     */
    public void scheduleHourAlarm() {
        // AlarmReceiver schedules its own alarms before this screen's hourly one.
        AlarmReceiver.scheduleAlarms(getApplicationContext());
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent("mody.stepcounter.application.ACTION_HOUR_ACTIVITY");
        // Same action, request code and flag as in onDestroy, so both refer to one PendingIntent.
        PendingIntent pi = PendingIntent.getBroadcast(this, 3052, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 再設定をしてOKか不明
        am.cancel(pi);
        // Repeats hourly with RTC_WAKEUP, from the first time DateUtils2.minuteTimeMillis returns.
        am.setRepeating(AlarmManager.RTC_WAKEUP, DateUtils2.minuteTimeMillis(0, 5, 60), AlarmManager.INTERVAL_HOUR, pi);
    }
}
