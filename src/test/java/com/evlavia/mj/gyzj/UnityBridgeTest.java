package com.evlavia.mj.gyzj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallUtils.init(activity);
    }

    @Test
    public void getMetaDataReturnsTheManifestValue() {
        assertEquals("local-sign-key", UnityCallUtils._CallNativeFunction(
                "{\"functionName\":\"getMetaData\",\"parameters\":{\"key\":\"signKey\",\"isInt\":0}}"));
        assertEquals("1001", UnityCallUtils._CallNativeFunction(
                "{\"functionName\":\"getMetaData\",\"parameters\":{\"key\":\"appId\",\"isInt\":1}}"));
    }
}
