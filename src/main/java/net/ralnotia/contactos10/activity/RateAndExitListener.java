/*
 * Handles Yes on the rating prompt. It opens the store through rateApp and stores check as 1 via
 * the "launchMarket" editor, so onBackPressed stops prompting. It then dismisses the dialog and
 * finishes the activity.
 */
package net.ralnotia.contactos10.activity;

import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;

class RateAndExitListener implements SweetAlertDialog.OnSweetClickListener {
	final ManHinhChinh activity;
	final SharedPreferences.Editor editor;
	final SweetAlertDialog dialog;

	RateAndExitListener(ManHinhChinh activity, SharedPreferences.Editor editor, SweetAlertDialog sweetAlertDialog) {
		this.activity = activity;
		this.editor = editor;
		this.dialog = sweetAlertDialog;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		this.activity.rateApp();
		this.editor.putInt("check", 1);
		// commit writes synchronously, so the flag is saved before finish runs.
		this.editor.commit();
		this.dialog.dismiss();
		this.activity.finish();
	}
}
