package net.ralnotia.contactos10.viewa.widgets;

/**
 * Click on one of PermissionDialog's buttons.
 */
public interface DialogListener {
    void onClick(PermissionDialog dialog);
}
