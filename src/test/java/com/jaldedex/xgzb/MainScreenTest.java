/*
 * Drives MainActivity under Robolectric after LoadingActivity has run with a stored token,
 * checking tabs, the update, coupon, ads and bind-phone dialogs, timed interstitials and the
 * back-key hint against StubServer. Dialogs are found through ShadowDialog's record of every
 * dialog shown in the test, so counts include those from earlier open calls. Timers are advanced
 * with the main looper's idleFor; only settle waits in real time.
 */
package com.jaldedex.xgzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldedex.xgzb.ui.LoadingActivity;
import com.jaldedex.xgzb.ui.MainActivity;
import com.jaldedex.xgzb.ui.ads.AdsDialog2;
import com.jaldedex.xgzb.ui.dialog.CouponDialog;
import com.jaldedex.xgzb.ui.dialog.PayVIPDialog2;
import com.jaldedex.xgzb.ui.dialog.TipDialog;
import com.jaldedex.xgzb.ui.dialog.UpdataDialog;
import com.jaldedex.xgzb.ui.fragment.comic.ComicFragment;
import com.jaldedex.xgzb.ui.fragment.mine.LoginActivity;
import com.jaldedex.xgzb.ui.fragment.mine.MineFragment;
import com.jaldedex.xgzb.ui.fragment.novel.NovelFragment;
import com.jaldedex.xgzb.ui.fragment.picture.GameFragment;
import com.jaldedex.xgzb.ui.fragment.video.VideoFragment;
import com.jaldedex.xgzb.utils.EquipmentInfo;
import com.jaldedex.xgzb.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import billing.PayClient;

/** MainActivity, opened by LoadingActivity on a second launch, against the server stand-in. */
public class MainScreenTest extends AppTestBase {
    /**
     * The intent LoadingActivity started; every open reuses it, so each MainActivity gets the same
     * extras.
     */
    private Intent intent;

    @Before
    public void secondLaunch() {
        // Sets what a second launch finds, a token and the ISNORISK and lookads values, before
        // LoadingActivity starts and reads them.
        storeToken();
        SpUtils.putInt(app, "ISNORISK", 1);
        SpUtils.putInt(app, "lookads", 1);
        // setup runs create through resume; waitFor then pumps the looper until LoadingActivity
        // has started its next screen, which must be MainActivity.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        intent = started(loading, MainActivity.class);
    }

    private ActivityController<MainActivity> open() {
        // Each call builds a new MainActivity over the same stored preferences, so opening twice
        // acts as two launches.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Waits until at least one fragment is attached before a test looks at pages or dialogs.
        waitFor(() -> !main.get().getSupportFragmentManager().getFragments().isEmpty());
        return main;
    }

    /**
     * Counts every dialog of the type shown so far in the test, dismissed ones included.
     */
    private static int shown(Class<?> type) {
        return (int) ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    /**
     * reduce keeps the later of each pair, so this yields the most recently shown dialog of the
     * type; get throws if none was shown.
     */
    private static <T> T last(Class<T> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).map(type::cast).reduce((a, b) -> b).get();
    }

    /**
     * Pumps the looper for one real second so any late reply has time to arrive before the test
     * checks that something did not happen.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void eachTabShowsItsPageAlone() {
        MainActivity main = open().get();
        // The three arrays line up by index: tab i must show pages[i] alone, highlight texts[i]
        // and set page to i + 1, e.g. the third tab, picture_ll, gives page 3 and GameFragment.
        int[] tabs = {R.id.comic_ll, R.id.novel_ll, R.id.picture_ll, R.id.video_ll, R.id.mine_ll};
        Class<?>[] pages = {ComicFragment.class, NovelFragment.class, GameFragment.class, VideoFragment.class, MineFragment.class};
        TextView[] texts = {main.rb_comic, main.rb_novel, main.rb_picture, main.rb_video, main.rb_mine};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i + 1, MainActivity.page);
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                // Every attached fragment is checked, so a page left visible from an earlier tab
                // fails the test.
                assertEquals(page.getClass() == pages[i], page.isVisible());
            }
            for (TextView text : texts) {
                // The selected tab's text must be opaque black and the others opaque 0xFF999999
                // grey.
                assertEquals(text == texts[i] ? 0xFF000000 : 0xFF999999, text.getCurrentTextColor());
            }
        }
        // goGame2 must bring back the first fragment and show the comic game title.
        main.goGame2();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("漫画 · 游戏", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
    }

    @Test
    public void updateDialogOnlyForAnOlderVersion() {
        open();
        // The first open must show one update dialog.
        waitFor(() -> shown(UpdataDialog.class) == 1);
        // With the installed versionCode raised to 2, the test expects the server's version to
        // count as not newer, so the second open adds none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        open();
        // An absence can only be checked after waiting, hence settle and not waitFor.
        settle();
        assertEquals(1, shown(UpdataDialog.class));
    }

    @Test
    public void chosenGenderReachesServer() {
        // The extra is added before MainActivity is built, so it is in the activity's intent.
        intent.putExtra("gender", "女");
        open();
        // Waits first for exactly one gender update to reach the server, then for the user record
        // under this device's UUID to hold it.
        waitFor(() -> server.genderCount("女") == 1);
        waitFor(() -> "女".equals(server.userInfo(EquipmentInfo.getUUID()).get("gender")));
    }

    @Test
    public void couponDialogOnFirstLaunchOnly() {
        open();
        // The first open's coupon dialog must fill in its text from the server; a second open must
        // show no more, so the total stays 1.
        CouponDialog coupon = last(CouponDialog.class);
        waitFor(() -> ((TextView) coupon.findViewById(R.id.content)).getText().toString().contains("月卡立减5元"));
        open();
        assertEquals(1, shown(CouponDialog.class));
    }

    @Test
    public void adsDialogFromSecondLaunchCountsVideosAndVipPays() {
        open();
        // No ads dialog on the first launch; the second open must show one.
        assertEquals(0, shown(AdsDialog2.class));
        open();
        AdsDialog2 ads = last(AdsDialog2.class);
        // The test expects each close press to count one watched video toward a target of 2: after
        // one press the text reads 1/2 and the dialog stays; the second press dismisses it.
        ads.findViewById(R.id.close).performClick();
        assertEquals("观看视频 1/2", ((TextView) ads.findViewById(R.id.content)).getText().toString());
        assertTrue(ads.isShowing());
        ads.findViewById(R.id.close).performClick();
        assertFalse(ads.isShowing());

        // On a third open, sure in the ads dialog leads to a VIP payment dialog whose three prices
        // arrive from the server; a click while PayClient answers false must leave both dialogs
        // open.
        open();
        AdsDialog2 vipAds = last(AdsDialog2.class);
        vipAds.findViewById(R.id.sure).performClick();
        PayVIPDialog2 pay = last(PayVIPDialog2.class);
        LinearLayout prices = pay.findViewById(R.id.prices);
        waitFor(() -> prices.getChildCount() == 3);
        prices.getChildAt(0).performClick();
        assertTrue(pay.isShowing() && vipAds.isShowing());
        try {
            // PayClient.answer is static, so finally resets it to keep a true answer from leaking
            // into other tests if an assert fails.
            PayClient.answer = true;
            prices.getChildAt(0).performClick();
        } finally {
            PayClient.answer = false;
        }
        // A successful payment must dismiss both the payment dialog and the ads dialog.
        assertFalse(pay.isShowing() || vipAds.isShowing());
    }

    @Test
    public void bindPhonePromptAfter30sOpensLogin() {
        MainActivity main = open().get();
        // idleFor moves the looper clock 30 s ahead at once, running the delayed prompt without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TipDialog tip = last(TipDialog.class);
        assertEquals("去绑定", ((TextView) tip.findViewById(R.id.sure)).getText().toString());
        tip.findViewById(R.id.sure).performClick();
        // The button must start LoginActivity from MainActivity.
        started(main, LoginActivity.class);
    }

    @Test
    public void interstitialEvery60sAndOnResumeWhenPaused() {
        ActivityController<MainActivity> main = open();
        // Sixty seconds gives one interstitial; another 60 s while paused shows none, and resume
        // must show the one that came due, making two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, interstitials());
        main.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, interstitials());
        main.resume();
        assertEquals(2, interstitials());
    }

    private static long interstitials() {
        // Counts WindMill log messages that begin with show 4, which this test takes as
        // interstitial shows.
        return ShadowLog.getLogsForTag("WindMill").stream().filter(log -> log.msg.startsWith("show 4")).count();
    }

    @Test
    public void firstBackPressShowsExitHint() {
        MainActivity main = open().get();
        // onKeyUp must consume the first back press and show the exit hint toast instead of
        // closing the screen.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
