package com.mh.shortx;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void appStartsAndLoadsConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        App.get().getConfigManage().loadAppView();
        TestServer.waitFor(() -> App.get().getConfigManage().getTabs() != null);
        assertNotNull(App.get().getConfigManage().getTabs());
    }
}
