/*
 * Handles the Later button of ManHinhChinh's overlay permission dialog. onClick dismisses the
 * dialog given at construction rather than its argument, and does nothing else.
 */
package net.ralnotia.contactos10.activity;

import net.ralnotia.contactos10.viewa.widgets.DialogListener;
import net.ralnotia.contactos10.viewa.widgets.PermissionDialog;

class DismissClickListener implements DialogListener {
	final ManHinhChinh activity;
	final PermissionDialog dialog;

	DismissClickListener(ManHinhChinh mainActivity, PermissionDialog permissionDialog) {
		this.activity = mainActivity;
		this.dialog = permissionDialog;
	}

	@Override
	public void onClick(PermissionDialog permissionDialog) {
		this.dialog.dismissDialog();
	}
}
