package com.jaldedex.xgzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jaldedex.xgzb.net.HttpUtils;
import com.jaldedex.xgzb.ui.MainActivity;
import com.jaldedex.xgzb.ui.tools.MyApp;
import com.jaldedex.xgzb.utils.EquipmentInfo;
import com.jaldedex.xgzb.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Starts the server stand-in on a free port for each test, and points HttpUtils at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        HttpUtils.BASE_URL = HttpUtils.REPORT_URL = "http://127.0.0.1:" + server.port();
        app = RuntimeEnvironment.getApplication();
        MyApp.userInfoBean = null;
        MyApp.systemInfoBean = null;
        MyApp.isNoRisk = false;
        MainActivity.page = 1;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs this device in as a second launch finds it: a stored TOKEN. */
    protected void storeToken() {
        SpUtils.putString(app, "TOKEN", server.login(EquipmentInfo.getUUID()));
    }

    /** Takes the next started activity's intent, which must open the given screen. */
    protected static Intent started(android.app.Activity activity, Class<?> next) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
