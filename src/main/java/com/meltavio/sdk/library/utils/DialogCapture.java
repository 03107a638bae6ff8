/*
 * Draws a dialog's whole window into a bitmap and writes it as a PNG into the app's external
 * pictures directory, returning that file.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture of a dialog, so the player keeps the account it shows.
 */
public class DialogCapture {
    public File capture(Activity activity, Dialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // Sizes are raised to at least 1 because createBitmap rejects a zero size, which a view
        // that has not been laid out yet reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "account_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // A write failure is only logged, and the file is still returned, so it may be missing
            // or incomplete.
            AppUtil_OuterAccess.writeLog2File("保存账号图片:" + e.getMessage(), 0);
        }
        return file;
    }
}
