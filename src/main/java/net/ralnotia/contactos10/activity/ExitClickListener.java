/*
 * Handles Later on ManHinhChinh's rating prompt. It finishes the activity and dismisses the dialog
 * without storing an answer, so the prompt can appear again later.
 */
package net.ralnotia.contactos10.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ExitClickListener implements SweetAlertDialog.OnSweetClickListener {
	final ManHinhChinh activity;
	final SweetAlertDialog dialog;

	ExitClickListener(ManHinhChinh mainActivity, SweetAlertDialog sweetAlertDialog) {
		this.activity = mainActivity;
		this.dialog = sweetAlertDialog;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		this.activity.finish();
		this.dialog.dismiss();
	}
}
