/*
 * Compares the server's version code with the installed app's and shows an update alert only when
 * the server's code is higher. The update button opens the given url with a view intent.
 */
package com.meltavio.sdk.library.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Offers the update the server names when it is newer than the installed app.
 */
public class VersionUpdater {
    private final Context context;

    public VersionUpdater(Context context) {
        this.context = context;
    }

    /**
     * forcedUpdate 1 gives a dialog that can't be dismissed without updating.
     */
    public void handleUpdate(int versionCode, int forcedUpdate, final String url, String versionName) {
        try {
            // Equal codes count as current, so a server 5 against an installed 5 returns without a
            // dialog; a failed package lookup also shows nothing.
            if (versionCode <= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage("请更新到最新版本")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The url goes to ACTION_VIEW as it is, and startActivity throws if no app
                        // on the device can open it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (forcedUpdate == 1) {
            // With cancel turned off and no negative button, back presses and outside taps do
            // nothing, but tapping the update button still closes the alert.
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
