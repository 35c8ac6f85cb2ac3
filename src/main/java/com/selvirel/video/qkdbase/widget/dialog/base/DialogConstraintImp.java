package com.selvirel.video.qkdbase.widget.dialog.base;

/**
 * The constraints a dialog is shown under, as a dialog builds them for the dialog manager.
 */
public interface DialogConstraintImp {
}
