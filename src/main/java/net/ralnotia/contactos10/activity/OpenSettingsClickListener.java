/*
 * Handles Yes on ManHinhChinh's overlay permission dialog. It dismisses the dialog given at
 * construction, then calls openAppDetailsSettings to open this app's system settings page.
 */
package net.ralnotia.contactos10.activity;

import net.ralnotia.contactos10.viewa.widgets.DialogListener;
import net.ralnotia.contactos10.viewa.widgets.PermissionDialog;

class OpenSettingsClickListener implements DialogListener {
	final ManHinhChinh activity;
	final PermissionDialog dialog;

	OpenSettingsClickListener(ManHinhChinh mainActivity, PermissionDialog permissionDialog) {
		this.activity = mainActivity;
		this.dialog = permissionDialog;
	}

	@Override
	public void onClick(PermissionDialog permissionDialog) {
		this.dialog.dismissDialog();
		this.activity.openAppDetailsSettings();
	}
}
