/*
 * Hosts the preference screen and the Google Drive backup and restore flow. startSignIn records in
 * restoreMode whether a backup (1) or a restore (2) is wanted. It then gets an account that holds
 * the required scope, either cached or through the sign-in activity (request 1592), and
 * setupDriveService builds the DriveFileManager that the later steps share. A backup writes a
 * version line, the exported settings and the step CSV into a Drive file. A restore first asks how
 * to treat existing data and saves a timestamped copy, then opens a picker whose request code
 * (1578, 1579 or 1580) carries the import mode back through onActivityResult into
 * restoreFromIntent.
 */
package mody.stepcounter.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.google.android.gms.tasks.Task;

import com.google.android.ads.gms.auth.api.signin.GoogleSignIn;
import com.google.android.ads.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.ads.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.ads.gms.common.api.ApiException;
import com.google.android.ads.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.lorsaria.tau.pedometer.util.DriveFileManager;
import com.lorsaria.tau.pedometer.util.UserSettings;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;
import mody.stepcounter.application.gui.consent.ConsentManager;
import mody.stepcounter.application.data.StepStore;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SettingActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {



	/**
	 * Carries the pending Drive action from startSignIn to the sign-in result: 1 means back up, 2
	 * means restore, 0 means none. Only the non-OK branch of the sign-in result resets it to 0; a
	 * successful or throwing sign-in leaves it as it was.
	 */
	private int restoreMode = 0;

	/**
	 * App name plus "_Backup.txt", used by backupToDrive. exportBackup writes its own timestamped
	 * name.
	 */
	private String backupFileName;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// build the backup filename
		backupFileName = getResources().getString(R.string.app_name);
		backupFileName = backupFileName + "_Backup";
		backupFileName = backupFileName + ".txt";

        //set xml settings for layout
		addPreferencesFromResource(R.xml.settings);
		// Must run after addPreferencesFromResource, since it looks up the sleep and sensitivity
		// preferences that the XML creates. It applies the stored hardware_saving value on first
		// display, before the change listener is registered in onResume.
		updatePreferenceStates();

		doNothing();

		setupPrivacyPolicy();
        setupAdsPreference();
		// The crash_report preference must exist in the settings XML, because the result of
		// findPreference is used without a null check.
		findPreference("crash_report").setOnPreferenceClickListener(new SettingClickListener(this));

	}

	private void doNothing() {

	}

	private void setupPrivacyPolicy() {
		Preference preference = getPreferenceScreen().findPreference("privacy_policy");
		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				return true;
			}
		});
	}

	private void setupAdsPreference() {
		final Preference adsPreference = getPreferenceScreen().findPreference("about_ads");

        // When consent is required, the about_ads entry opens the consent form. Otherwise it is
        // removed from key_other_settings, so the XML has to place it directly in that category.
        if (ConsentManager.getInstance().isConsentRequired(this))
        {
            adsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ConsentManager.getInstance().showConsentForm(SettingActivity.this);
                    return true;
                }
            });
        }
        else
        {
            final PreferenceCategory category = (PreferenceCategory)getPreferenceScreen().findPreference("key_other_settings");
            category.removePreference(adsPreference);
        }

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Asks UserSettings to refresh from this activity on every pause, before the change
		// listener is dropped.
		UserSettings.getInstance(this).refreshSettings(this);
		this.getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered only between onResume and onPause, so preference changes made
		// while this screen is not in the foreground never reach onSharedPreferenceChanged here.
		this.getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes route results: 1578, 1579 and 1580 come from the file picker opened by
		// exportBackup and carry import modes 0, 1 and 2; 1592 is the sign-in activity started by
		// startSignIn; 1577 only shows the backup success toast.
		switch (requestCode) {
		case 1578:
			if (resultCode == Activity.RESULT_OK) {
				restoreFromIntent(data, 0);
			}
			break;
		case 1579:
			if (resultCode == Activity.RESULT_OK) {
				restoreFromIntent(data, 1);
			}
			break;
		case 1580:
			if (resultCode == Activity.RESULT_OK) {
				restoreFromIntent(data, 2);
			}
			break;
		case 1592:
			// On a cancelled or failed sign-in, restoreMode picks the toast: 1 gives backup_fail,
			// 2 gives restore_fail, and 0 shows nothing. The mode is then cleared.
			if (resultCode != Activity.RESULT_OK) {
				if (restoreMode == 1) {
					showFailureToast(0);
				}
				else if (restoreMode == 2) {
					showFailureToast(1);
				}

				restoreMode = 0;
				return;
			}

			// getResult(ApiException.class) throws on a sign-in error instead of returning an
			// account, so the error lands in the catch and gets the same mode-based toast.
			Task<GoogleSignInAccount> googleSignInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
                setupDriveService(googleSignInAccountTask.getResult(ApiException.class));
			}
			catch (ApiException e) {
				if (restoreMode == 1) {
					showFailureToast(0);
				}
				else if (restoreMode == 2) {
					showFailureToast(1);
				}
			}
			break;
		case 1577:
			if (resultCode == Activity.RESULT_OK) {
				showResultToast(0);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

    public void startSignIn(int backupOrRestore) {

        // Any value other than 1 counts as a restore. For example, startSignIn(0) sets restoreMode
        // to 2 and later opens the restore dialog.
        if (backupOrRestore == 1) {
            restoreMode = 1;
        }
        else {
            restoreMode = 2;
        }

        Scope driveScope = new Scope("https://www.xxxxxabcdefg.com");
		Set<Scope> requiredScopes = new HashSet<>();
        requiredScopes.add(driveScope);
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
		// The cached account is reused only when it already holds every scope in requiredScopes.
		// Otherwise the sign-in activity is started with that scope requested, and its result
		// comes back as request 1592.
		if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
			setupDriveService(signInAccount);
		}
		else {
			GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(driveScope).b().a("YOUR_OAUTH_CLIENT_ID").build();
			startActivityForResult(GoogleSignIn.getClient(this, signInOptions).getSignInIntent(), 1592);
		}
    }

    private void setupDriveService(GoogleSignInAccount signInAccount) {
        // A null account ends the flow silently, with no toast and with restoreMode unchanged.
        if (signInAccount == null) {
            return;
        }

        // The credential uses the same scope string as startSignIn and is bound to the signed-in
        // account, so Drive calls made through driveHelper run as that user.
        GoogleAccountCredential googleAccountCredential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.xxxxxabcdefg.com"));
        googleAccountCredential.setSelectedAccount(signInAccount.getAccount());

		Drive googleDriveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), googleAccountCredential).setApplicationName(getResources().getString(R.string.app_name)).build();

        // driveHelper is replaced on each call and is read by backupToDrive, exportBackup and
        // restoreFromIntent. None of them may run before this line has set it.
        this.driveHelper = new DriveFileManager(googleDriveService);

        // Mode 1 backs up straight away; any other mode opens the restore dialog.
        if (restoreMode == 1) {
            backupToDrive();
        }
        else {
            showRestoreDialog();
        }
    }


    /**
     * Set in setupDriveService and null until a sign-in has completed on this instance.
     */
    DriveFileManager driveHelper;

	/**
	 * Before a restore, the current data is saved to Drive under a name like
	 * "<app>_Backup_<timestamp>.txt". Then the file picker opens with request code 1578 for
	 * importMode = 0 and 1579 for importMode = 1; any other importMode uses 1580. Below API 19 only
	 * restore_fail is shown.
	 */
	private void exportBackup(int importMode) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			showFailureToast(1);
			return;
		}
		Task<String> task = driveHelper.createFile();
		// The picker opens only after createFile, writeBackup and updateFile have all succeeded. A
		// failure at any of these steps shows restore_fail and stops, so no import starts without
		// a fresh safety copy.
		task.addOnSuccessListener(openFileId -> {
			ByteArrayOutputStream streamBackup = new ByteArrayOutputStream();
			OutputStream os = writeBackup(streamBackup, SettingActivity.this);
			if (os == null) {
				showFailureToast(1);
				return;
			}
			String backupContents = os.toString();
			String timestampedName = getString(R.string.app_name) + "_Backup" + "_" + DateUtils2.getTimestampKey() + ".txt";

			Task<Void> updateTask = driveHelper.updateFile(openFileId, timestampedName, backupContents);
            updateTask.addOnSuccessListener(aVoid -> {
                // restore_before confirms the safety copy just before the picker opens.
                showResultToast(2);
                Intent intent = driveHelper.createOpenIntent();
                switch (importMode) {
                    case 0:
                        startActivityForResult(intent, 1578);
                        return;
                    case 1:
                        startActivityForResult(intent, 1579);
                        return;
                    default:
                        startActivityForResult(intent, 1580);
                }
            });
            updateTask.addOnFailureListener(exception -> showFailureToast(1));
        });
		task.addOnFailureListener(exception -> showFailureToast(1));
	}

    private void backupToDrive() {
        // Each backup first gets a file id from createFile, then writes the content into it under
        // the fixed backupFileName. A failure in createFile, writeBackup or updateFile ends in
        // backup_fail.
        Task<String> task = driveHelper.createFile();
        task.addOnSuccessListener(fileId -> {
			OutputStream os = writeBackup(new ByteArrayOutputStream(), SettingActivity.this);
			if (os == null) {
				showFailureToast(0);
				return;
			}
			String backupContents = os.toString();
            Task<Void> updateTask = driveHelper.updateFile(fileId, backupFileName, backupContents);
            updateTask.addOnSuccessListener(aVoid -> showResultToast(0));
            updateTask.addOnFailureListener(exception -> showFailureToast(0));
        });
        task.addOnFailureListener(exception -> showFailureToast(0));
    }

    private OutputStream writeBackup(OutputStream os, Context ctx) {
		// store the shared preferences
		String settings = UserSettings.getInstance(ctx).exportSettings(ctx);
		try {
			// Backup format: the version line "1", then the settings string, then the step CSV
			// written by StepStore. restoreFromIntent reads the settings back with one readLine,
			// so everything up to the next line break after the version line is taken as settings
			// and the rest goes to importCsv.
			os.write("1\n".getBytes());
			
			os.write(settings.getBytes());
			// now append the step statistics
			if (!new StepStore(ctx).exportCsv(os)) {
				// A null return signals failure, and both callers check for null before converting
				// the stream to text.
				os = null;
			}
		} 
		catch (IOException e) {
			Log.e(SettingActivity.class.getName(), "IOException", e);
			os = null;
		}
		return os;
	}

	/**
	 * The first line must be exactly "1". Settings are imported before steps, and the earlier
	 * settings are put back if the step import fails; the step data gets no such rollback.
	 * importMode goes to importCsv unchanged.
	 */
	private void restoreFromIntent(Intent intent, int importMode) {
		// A null intent, or one without a data Uri, shows restore_fail.
		if (intent == null) {
			showFailureToast(1);
			return;
		}
		
		Uri uri = null;
		if ((uri = intent.getData()) == null) {
			showFailureToast(1);
		}
		else {
			// If opening the picked file fails, only a log entry is written and no toast is shown.
			Task<Pair<String, InputStream>> task = driveHelper
					.openFileStream(SettingActivity.this.getContentResolver(), uri);
			task.addOnSuccessListener(nameAndStream -> {
				InputStream inputStream = nameAndStream.second;
				// try-with-resources closes the reader, and with it the picked file's stream, once
				// the import ends or throws.
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
					
					// Example: a file whose first line is "1" passes. A missing first line
					// (readLine returns null) or any other text shows restore_fail without
					// touching settings or steps.
					if (!"1".equals(reader.readLine())) {
						showFailureToast(1);
					}
					else {
						// first import the shared preferences
						String settings = reader.readLine();
						// we'll store the old settings in case the database import fails
						String oldSettings = UserSettings.getInstance(SettingActivity.this).exportSettings(SettingActivity.this);
						// write the new settings
						if (!UserSettings.getInstance(SettingActivity.this).importSettings(1, settings, SettingActivity.this)) {
							showFailureToast(1);
						}
						else {
							// importCsv continues from the reader's current position, just after
							// the settings line, with the mode taken from the picker request code.
							if (!(new StepStore(SettingActivity.this).importCsv(reader, importMode))) {
								// restore the old settings
								UserSettings.getInstance(SettingActivity.this).importSettings(1, oldSettings, SettingActivity.this);
								showFailureToast(1);
							}
							else {
								showResultToast(1);
							}
						}
					}
				} 
				catch (Exception exception) {
					// Only a false result from importCsv triggers the settings rollback above. An
					// exception lands here and just shows restore_fail.
					showFailureToast(1);
				}
			});
			task.addOnFailureListener(exception -> Log.e(SettingActivity.class.getName(),
					"Unable to open file from picker.", exception));
		}
	}
	
	private void showFailureToast(int messageType) {
		// 0 selects backup_fail; every other value selects restore_fail.
		int messageStringId = (messageType == 0) ? 
				R.string.backup_fail : R.string.restore_fail;
		Context context = this;
		CharSequence text = context.getResources().getString(messageStringId);
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();		
	}

	private void showResultToast(int messageType) {
		String text = "";
		// 0 is backup success, 1 is restore success and 2 is the pre-restore copy message. Any
		// other value leaves the text empty.
		switch (messageType) {
		case 0:
			text = getResources().getString(R.string.backup_success);
			break;
		case 1:
			text = getResources().getString(R.string.restore_success);
			break;
		case 2:
			text = getResources().getString(R.string.restore_before);
			break;
		}
		
		Context context = this;
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();		
	}
	
	/**
	 * Two-step choice. The first dialog offers restore_delete (index 0) and restore_keep (index
	 * 1): delete calls exportBackup(0), and keep opens the second dialog, whose items map through
	 * which+1 to exportBackup(1) or exportBackup(2). Example: keep, then the second item, gives
	 * import mode 2 and request code 1580.
	 */
	private void showRestoreDialog() {
		final CharSequence[] itemsRestoreDuplicate = new CharSequence[] { 
			getString(R.string.restore_terminal),
			getString(R.string.restore_restore) 
		};
		final CharSequence cancelString = getString(android.R.string.cancel);
		final CharSequence title = getString(R.string.restore_ques_duplicate);

		final ArrayAdapter<CharSequence> adapterDuplicate = new ArrayAdapter<CharSequence>(
				this,
				android.R.layout.select_dialog_item);
		adapterDuplicate.add(itemsRestoreDuplicate[0]);
		adapterDuplicate.add(itemsRestoreDuplicate[1]);

		AlertDialog.Builder duplicateAlertBuilder = new AlertDialog.Builder(this);

		duplicateAlertBuilder.setTitle(title);
		duplicateAlertBuilder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int x) {
				dialog.dismiss();
			}
		});
		duplicateAlertBuilder.setAdapter(adapterDuplicate, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The offset by one keeps modes 1 and 2 apart from mode 0, which the delete choice
				// uses.
				exportBackup(which+1);
			}
		});

		final CharSequence[] items = new CharSequence[] { 
				getString(R.string.restore_delete),
				getString(R.string.restore_keep) };
		final CharSequence titleKeep = getString(R.string.restore_ques_keep);

		final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this,
				android.R.layout.select_dialog_item);
		adapter.add(items[0]);
		adapter.add(items[1]);

		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(titleKeep);
		alertBuilder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int x) {
				dialog.dismiss();
			}
		});
		alertBuilder.setAdapter(adapter, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == 0) {
					exportBackup(which);
				}
				else {
					// keep
					duplicateAlertBuilder.show();
				}
			}
		});

		// runOnUiThread runs the show at once when already on the UI thread and posts it
		// otherwise.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alertBuilder.show();
			}
		});
	}    

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if ("high_priority".equals(key)) {
			// Switching the option on needs no confirmation; only a change to false opens the
			// dialog. A missing key counts as true.
			boolean highPriority = sharedPreferences.getBoolean("high_priority", true);
			if (highPriority) {
				return;
			}
			
			CharSequence message = getResources().getString(R.string.high_priority_dialog_msg);
			final CheckBoxPreference highPriorityPreference = (CheckBoxPreference)findPreference("high_priority");

			// Not cancelable, so neither back nor an outside tap can dismiss it without an answer.
			new AlertDialog.Builder(this)
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Answering no sets the checkbox back on, which stores true and
								// fires this listener again. That second call returns at the
								// highPriority check, so the dialog does not reopen.
								highPriorityPreference.setChecked(true);
								dialog.dismiss();
							}
						}).show();
		}
		else if ("hardware_saving".equals(key)) {
			updatePreferenceStates();
		}
	}
	
	private void updatePreferenceStates() {
		// Example: hardware_saving true gives enabled = false, which greys out both sleep and
		// sensitivity; an unset key counts as false and leaves them enabled. sleep may be absent
		// from the screen, hence its null check, while sensitivity must be present.
		boolean hardwareSaving = this.getPreferenceScreen().getSharedPreferences().getBoolean("hardware_saving", false);
		Preference sleepPreference = findPreference("sleep");
		Preference sensitivityPreference = findPreference("sensitivity");
		boolean enabled = !hardwareSaving;
		if (sleepPreference != null) {
			sleepPreference.setEnabled(enabled);
		}
		sensitivityPreference.setEnabled(enabled);
	}
}
