package com.jaldedex.xgzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jaldedex.xgzb.ui.ErrorActivity;
import com.jaldedex.xgzb.ui.GenderSelectActivty;
import com.jaldedex.xgzb.ui.LoadingActivity;
import com.jaldedex.xgzb.ui.MainActivity;
import com.jaldedex.xgzb.ui.ads.AdsActivity1;
import com.jaldedex.xgzb.ui.dialog.AgreementDialog;
import com.jaldedex.xgzb.ui.tools.MyApp;
import com.jaldedex.xgzb.utils.SpUtils;
import com.windmill.sdk.WindMillAd;

import net.security.device.api.SecurityDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** LoadingActivity and the screens it leads to, against the server stand-in. */
public class StartUpTest extends AppTestBase {

    private Intent launch(Class<?> next) {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        return started(loading, next);
    }

    @Test
    public void firstLaunchToAdsThenGenderThenMain() {
        Intent next = launch(AdsActivity1.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertNotEquals("", SpUtils.getString(app, "TOKEN"));
        assertEquals(1, SpUtils.getInt(app, "ISNORISK", 0));
        assertEquals("show 2 com.jaldedex.xgzb.splash", ShadowLog.getLogsForTag("WindMill").get(0).msg);
        assertEquals("2", WindMillAd.sharedAds().getPlacementCustomMap("com.jaldedex.xgzb.splash").get("adType"));
        assertEquals("1", WindMillAd.sharedAds().getPlacementCustomMap("com.jaldedex.xgzb.rewardedVideo").get("adType"));

        Activity ads = Robolectric.buildActivity(AdsActivity1.class, next).setup().get();
        ads.findViewById(R.id.look).performClick();
        started(ads, GenderSelectActivty.class);
        assertEquals(1, SpUtils.getInt(app, "lookads", 0));

        // a second launch goes from the stored TOKEN straight to the main screen
        launch(MainActivity.class);
    }

    @Test
    public void blockedDeviceGoesToMainWithoutSplash() {
        SecurityDevice.getInstance().initWithOptions(app, "", null, code -> { });
        server.block(SecurityDevice.getInstance().getDeviceToken().token);
        launch(MainActivity.class);
        assertEquals(2, SpUtils.getInt(app, "ISNORISK", 0));
        assertTrue(ShadowLog.getLogsForTag("WindMill").isEmpty());
    }

    @Test
    public void noDeviceTokenGoesToMainWithoutSplash() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(MainActivity.class);
        assertEquals(0, SpUtils.getInt(app, "ISNORISK", 0));
        assertTrue(ShadowLog.getLogsForTag("WindMill").isEmpty());
    }

    @Test
    public void closedServerEndsOnErrorScreenWhoseButtonCopiesQq() {
        server.setClosed(true);
        launch(ErrorActivity.class);

        server.setClosed(false);
        storeToken();
        Activity error = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        waitFor(() -> MyApp.systemInfoBean != null);
        error.findViewById(R.id.button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void unreadableLoginReplyEndsOnErrorScreen() {
        server.setEmptyReplies(true);
        launch(ErrorActivity.class);
    }

    @Test
    public void unknownTokenLogsInAgain() {
        SpUtils.putString(app, "TOKEN", "stale");
        SpUtils.putInt(app, "ISNORISK", 1);
        launch(AdsActivity1.class);
        assertNotEquals("stale", SpUtils.getString(app, "TOKEN"));
    }

    @Test
    public void adsScreenOpensMainOnceGenderWasSeen() {
        storeToken();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitFor(() -> MyApp.systemInfoBean != null);
        SpUtils.putInt(app, "Gender", 1);
        Activity ads = Robolectric.buildActivity(AdsActivity1.class).setup().get();
        ads.findViewById(R.id.look).performClick();
        started(ads, MainActivity.class);
    }

    @Test
    public void eachGenderChoiceReachesMain() {
        int[] choices = {R.id.girl_ll, R.id.boy_ll, R.id.jump};
        String[] genders = {"女", "男", "未知"};
        for (int i = 0; i < choices.length; i++) {
            Activity select = Robolectric.buildActivity(GenderSelectActivty.class).setup().get();
            select.findViewById(choices[i]).performClick();
            assertEquals(genders[i], started(select, MainActivity.class).getStringExtra("gender"));
            assertTrue(select.isFinishing());
        }
        assertEquals(1, SpUtils.getInt(app, "Gender", 0));
    }
}
