/*
 * Checks that text StorageHandler's singleton writes under a file name reads back unchanged,
 * non-ASCII characters included. A name never written reads back as an empty string rather than
 * failing.
 */
package com.meltavio.sdk.library.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readFileReturnsWhatWriteFileWrote() throws Exception {
        StorageHandler.getInstance().writeFile(context, "save.txt", "存档 level=3");
        assertEquals("存档 level=3", StorageHandler.getInstance().readFile(context, "save.txt"));
    }

    @Test
    public void missingFileReadsEmpty() throws Exception {
        assertEquals("", StorageHandler.getInstance().readFile(context, "never-written.txt"));
    }
}
