/*
 * Supplies dialog builders backed by CustomAlertDialog, so callers get the custom dialog through
 * the standard AlertDialog.Builder type.
 */
package com.baidu.android.sdk.appupdate.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;

public class UIHelper {

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return new CustomAlertDialog.Builder(context);
    }

}
