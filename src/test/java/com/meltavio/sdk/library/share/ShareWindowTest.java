/*
 * Checks ShareWindow, which on construction builds an ACTION_SEND intent for text (type 0), an
 * image (type 1) or a link (type 2) and starts it inside a chooser. When the content is missing,
 * it shows a toast and starts nothing instead. Robolectric records the started activities and the
 * toasts, and the tests read them back.
 */
package com.meltavio.sdk.library.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareWindowTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void share(int shareType, String title, String des, String link, String imageName, String imgPath) {
        // Constructing the window runs the share. The first argument 0 and the final null are
        // passed as given.
        new ShareWindow(0, shareType, activity, title, des, link, imageName, imgPath, null);
    }

    /** The content intent inside the chooser the share started. */
    private Intent chosen() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next share,
        // and a later null means nothing more was started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, content.getAction());
        return content;
    }

    private static void assertPngOf(Intent content, int width, int height) {
        assertEquals("image/*", content.getType());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill in only the width and height, without decoding
        // pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((Uri) content.getParcelableExtra(Intent.EXTRA_STREAM)).getPath(), bounds);
        assertEquals(width + "x" + height, bounds.outWidth + "x" + bounds.outHeight);
    }

    @Test
    public void textImageAndLinkSharesStartTheChooser() throws Exception {
        share(0, "标题", "描述", "", "", "");
        // The title and the description are joined with a newline.
        assertEquals("标题\n描述", chosen().getStringExtra(Intent.EXTRA_TEXT));

        File png = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share(1, "", "", "", "", png.getPath());
        // A 30x20 PNG written to the cache dir is shared at that size.
        assertPngOf(chosen(), 30, 20);

        share(1, "", "", "", "", "");
        // An empty path is not an error: a 48x48 image is shared instead.
        assertPngOf(chosen(), 48, 48); // the mipmap hand_icon_move

        share(2, "", "", "https://example.com/game", "", "");
        assertEquals("https://example.com/game", chosen().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void missingContentShowsItsToastAndStartsNothing() {
        // A title with no description is refused before anything is started.
        share(0, "标题", "", "", "", "");
        assertEquals("分享的标题或描述不能为空", ShadowToast.getTextOfLatestToast());
        // The path names a file that was never created.
        share(1, "", "", "", "", new File(activity.getCacheDir(), "absent.png").getPath());
        assertEquals("获取不到分享指定路径下的图片", ShadowToast.getTextOfLatestToast());
        share(2, "", "", "", "", "");
        assertEquals("分享的链接为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
