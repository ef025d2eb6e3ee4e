/*
 * Opens the crash permission dialog for the owning SettingActivity when its preference is clicked,
 * and reports the click as handled.
 */
package mody.stepcounter.application;

import android.preference.Preference;

import mody.stepcounter.application.gui.analytics.CrashPermission;

class SettingClickListener implements Preference.OnPreferenceClickListener {
	final SettingActivity ctx;

	SettingClickListener(SettingActivity ctx) {
		this.ctx = ctx;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CrashPermission.showCrashPermissionDialog(ctx);
		return true;
	}

}
