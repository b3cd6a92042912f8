/*
 * Calls the task, tools, phone-unbinding and VIP presenters directly against StubServer and checks
 * what each hands to a recording view. Recorder implements all four view interfaces and queues
 * each callback as a name and a value. next takes the oldest entry, waiting up to 10 s, and
 * asserts its name, so tests must read callbacks in the order they arrive. Each test starts logged
 * in, and server state such as sign-ins, claimed rewards and bound phones lasts only for that
 * test.
 */
package com.jaldedex.xgzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldedex.xgzb.bean.CheckPhoneBean;
import com.jaldedex.xgzb.bean.CouponBean;
import com.jaldedex.xgzb.bean.LookAdsBean;
import com.jaldedex.xgzb.bean.ResultBean;
import com.jaldedex.xgzb.bean.ResultBean2;
import com.jaldedex.xgzb.bean.SystemInfoBean;
import com.jaldedex.xgzb.bean.TaskListBean;
import com.jaldedex.xgzb.bean.UserInfoBean;
import com.jaldedex.xgzb.bean.VIPCenterListBean;
import com.jaldedex.xgzb.presenter.TaskPresenter;
import com.jaldedex.xgzb.presenter.ToolsPresenter;
import com.jaldedex.xgzb.presenter.UnbindPhonePresenter;
import com.jaldedex.xgzb.presenter.VIPCenterPresenter;
import com.jaldedex.xgzb.utils.EquipmentInfo;
import com.jaldedex.xgzb.utils.SpUtils;
import com.windmill.sdk.models.AdInfo;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The four presenters against the server stand-in, with a view that records what it is handed. */
public class PresenterTest extends AppTestBase {
    /**
     * All four presenters share one Recorder, so their callbacks go into one queue in the order
     * they arrive.
     */
    private final Recorder view = new Recorder();
    /**
     * The device UUID that the stored token belongs to; server helpers that look up users by
     * device take it.
     */
    private String uuid;
    private TaskPresenter task;
    private ToolsPresenter tools;
    private UnbindPhonePresenter unbind;
    private VIPCenterPresenter vip;

    @Before
    public void logIn() {
        // storeToken runs before the UUID is read and the presenters are built; getUUID then
        // returns the same stored id storeToken logged in with.
        storeToken();
        uuid = EquipmentInfo.getUUID();
        task = new TaskPresenter(view, app);
        tools = new ToolsPresenter(view, app);
        unbind = new UnbindPhonePresenter(view, app);
        vip = new VIPCenterPresenter(view, app);
    }

    @Test
    public void taskListSignInAndCoins() throws Exception {
        // A new user has four daily tasks with the first at state 0; after a sign-in the same task
        // reads state 1.
        task.taskDailyTasksList();
        TaskListBean list = view.next("taskDailyTasksList");
        assertEquals(4, list.getData().size());
        assertEquals(0, list.getData().get(0).getState());
        // The first sign-in pays 10; a second on the same day comes back through fail as 500 plus
        // the server's message, which Recorder joins with a space.
        task.taskSignIn();
        assertEquals("10", view.<ResultBean>next("taskSignIn").getData());
        task.taskSignIn();
        assertEquals("500 今日已签到", view.next("fail"));
        // The balance then equals the sign-in reward, 10.
        task.getUserGoldCoin();
        assertEquals("10", view.<ResultBean>next("getUserGoldCoin").getData());
        task.taskDailyTasksList();
        assertEquals(1, view.<TaskListBean>next("taskDailyTasksList").getData().get(0).getState());
    }

    @Test
    public void taskRewardsAreGrantedOnce() throws Exception {
        // Claiming task 2 pays 20 and a repeat claim is refused, so each reward is paid once.
        task.receiveDailyTasks("2");
        assertEquals("20", view.<ResultBean>next("receiveDailyTasks").getData());
        task.receiveDailyTasks("2");
        assertEquals("500 奖励已领取", view.next("fail"));
        task.onlineDurationCollection("3");
        assertEquals("50", view.<ResultBean>next("onlineDurationCollection").getData());
        // Limited-time claims accept only the server's limited-time ids: 2 fails with task not
        // found, 4 pays 100.
        task.receiveLimitedTimeTasks("2");
        assertEquals("500 任务不存在", view.next("fail"));
        task.receiveLimitedTimeTasks("4");
        assertEquals("100", view.<ResultBean>next("receiveLimitedTimeTasks").getData());
    }

    @Test
    public void unknownTokenFailsUntilLogin() throws Exception {
        // An unknown token makes the server answer 5003, the code BaseActivity.fail answers with a
        // new login.
        SpUtils.putString(app, "TOKEN", "unknown");
        task.getUserGoldCoin();
        assertEquals("5003 登录已失效", view.next("fail"));
        // getToken for the same UUID yields a fresh token; once stored, the same request succeeds
        // with a balance of 0, as this test earned nothing.
        tools.getToken(uuid, "brand", "model", "1128");
        SpUtils.putString(app, "TOKEN", view.<ResultBean>next("userTokenSuccess").getData());
        task.getUserGoldCoin();
        assertEquals("0", view.<ResultBean>next("getUserGoldCoin").getData());
    }

    @Test
    public void systemInfoAndAdGrouping() throws Exception {
        // Placement ids come back built from the package name passed in, e.g. com.example gives
        // com.example.splash, and the rewarded count is 2.
        tools.loadingInitialSystemInfo("brand", "model", "com.example", "1128", 3);
        SystemInfoBean info = view.next("loadingInitialSystemInfo");
        assertEquals("com.example.splash", info.getData().getAd().getSplashAd());
        assertEquals(2, info.getData().getAd().getMotivateNum());
        // getAdGrouping hands the view the grouping and the adType it was asked for; Recorder
        // stores them as two entries, read in that order.
        tools.getAdGrouping("com.example", "1128", "4");
        ResultBean2 grouping = view.next("getAdGrouping");
        assertEquals("4", grouping.getData().getGrouping().get("adType"));
        assertEquals("4", view.next("adType"));
    }

    @Test
    public void unreadableSystemInfoGoesToFail() throws Exception {
        // With empty replies no SystemInfoBean can be built, so the presenter must report through
        // fail with code 5005 instead of calling loadingInitialSystemInfo.
        server.setEmptyReplies(true);
        tools.loadingInitialSystemInfo("brand", "model", "com.example", "1128", 0);
        assertTrue(view.<String>next("fail").startsWith("5005 "));
    }

    @Test
    public void adReportsAndChapterUnlocks() throws Exception {
        // Only the reply is checked here: the server returns 1 for the ad info.
        tools.adInfo("p", "np", "0", "n", "", "0", "0", "0", "100", "CNY", "0", "l", "u", "1", "1", "", "", "", "0", "0", "", "1128");
        assertEquals("1", view.<ResultBean>next("adInfo").getData());
        tools.adServerCallback("1.5", "wm");
        assertEquals("2", view.<LookAdsBean>next("adServerCallback").getData());
        // The server must record the income report with its fields intact; ltv arrives as 0.1.
        tools.newAdIncomeReport("a", "wm", "1", "app", "1128", "phone", "1", "0.1", "0.1", "", "pkg", "p1", "1");
        assertEquals("1", view.<ResultBean>next("newAdIncomeReport").getData());
        assertEquals("0.1", server.incomeReports().get(0).get("ltv"));
        // Each new unlock of chapter 7 raises the returned value, whatever the kind: comic 1, book
        // 2, video 3; unlocking the comic again leaves it at 3.
        tools.userByComicChapter("7");
        assertEquals("1", view.<ResultBean>next("userByComicChapter").getData());
        tools.userByBookChapter("7");
        assertEquals("2", view.<ResultBean>next("userByBookChapter").getData());
        tools.userByVideoChapter("7");
        assertEquals("3", view.<ResultBean>next("userByVideoChapter").getData());
        tools.userByComicChapter("7");
        assertEquals("3", view.<ResultBean>next("userByComicChapter").getData());
    }

    /** Ad types other than 1 and 4 count for nothing; the report goes once, when the bars are reached. */
    @Test
    public void reportQualifiedOnceWhenBarsAreReached() throws Exception {
        // The 2s count for nothing, so the bars are reached at the sixth call, type 4; that report
        // carries adType 4, and the last call, type 1, sends nothing more.
        String[] types = {"2", "2", "2", "1", "1", "4", "1"};
        for (String type : types) {
            tools.reportQualified(type, "2000", "1128", "p1", "pkg", "", "a", "1", "0.02", new AdInfo("p", "u", 1, "2000"));
        }
        view.next("reportQualified");
        // A 500 ms poll that finds no second entry shows that later calls send no new report.
        assertNull(view.calls.poll(500, TimeUnit.MILLISECONDS));
        assertEquals(1, server.incomeReports().size());
        assertEquals("4", server.incomeReports().get(0).get("adType"));
    }

    @Test
    public void phoneCodeCheckAndUnbind() throws Exception {
        // Binds a phone to this device and another number to a second device straight on the
        // server, so checks can tell the user's own number from another account's.
        String phone = "13800000000";
        server.bindPhone(uuid, phone);
        server.login("other-device");
        server.bindPhone("other-device", "13900000000");
        // checkByOtherAccount must be false for this user's own phone and true for the number
        // bound to the other device.
        unbind.checkByOtherAccount(phone, "1128");
        assertFalse(view.<CheckPhoneBean>next("checkByOtherAccount").getData());
        unbind.checkByOtherAccount("13900000000", "1128");
        assertTrue(view.<CheckPhoneBean>next("checkByOtherAccount").getData());
        // codeFor reads back the code the server issued; appending 0 makes it wrong, which fails
        // with 500, and the real code unbinds.
        unbind.obtainVerificationCode(uuid, phone);
        view.next("obtainVerificationCode");
        unbind.unbindPhoneNumber(phone, server.codeFor(phone) + "0", "1128");
        assertEquals("500 验证码错误", view.next("fail"));
        unbind.unbindPhoneNumber(phone, server.codeFor(phone), "1128");
        view.next("unbindPhoneNumber");
        unbind.getFindUserInfo();
        // Once unbound, the user info carries no phone.
        assertNull(view.<UserInfoBean>next("findUserInfo").getData().getPhone());
    }

    @Test
    public void vipUserInfoPricesAndCoupons() throws Exception {
        // A new user's comic VIP expiry is the empty string, which TimeUtils.getDate turns into 0.
        vip.getFindUserInfo();
        assertEquals("", view.<UserInfoBean>next("findUserInfo").getData().getComicVipExpiry());
        // Without VIP the user is offered limited-time coupons: the check is true and type 1 lists
        // two.
        vip.getMemberPriceList("1");
        assertEquals("月卡", view.<VIPCenterListBean>next("memberPriceList").getData().get(0).getName());
        vip.boolLimitedTimeCoupons();
        assertTrue(view.<CouponBean>next("boolLimitedTimeCoupons").getData());
        vip.findLimitedTimeCoupons("1");
        assertEquals(2, view.<VIPCenterListBean>next("findLimitedTimeCoupons").getData().size());
        // VIP that lasts far into the future turns coupons off: the check becomes false and the
        // list empty.
        server.grantVip(uuid, "2999-01-01 00:00:00");
        vip.boolLimitedTimeCoupons();
        assertFalse(view.<CouponBean>next("boolLimitedTimeCoupons").getData());
        vip.findLimitedTimeCoupons("1");
        assertEquals(0, view.<VIPCenterListBean>next("findLimitedTimeCoupons").getData().size());
    }

    static class Recorder implements TaskPresenter.TaskView, ToolsPresenter.ToolsView,
            UnbindPhonePresenter.UnbindPhoneView, VIPCenterPresenter.VIPCenterView {
        /**
         * Callbacks from any thread can be added while the test thread blocks in poll; each entry
         * is a name and a value.
         */
        final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();

        void got(String name, Object data) {
            calls.add(new Object[]{name, data});
        }

        @SuppressWarnings("unchecked")
        <T> T next(String name) throws InterruptedException {
            Object[] call = calls.poll(10, TimeUnit.SECONDS);
            assertNotNull("no " + name, call);
            assertEquals(name, call[0]);
            return (T) call[1];
        }

        /**
         * Joins code and message into one string, e.g. 5003 and 登录已失效 become 5003 登录已失效, which is
         * what tests compare.
         */
        public void fail(int code, String message) { got("fail", code + " " + message); }
        public void taskDailyTasksList(TaskListBean data) { got("taskDailyTasksList", data); }
        public void taskSignIn(ResultBean data) { got("taskSignIn", data); }
        public void getUserGoldCoin(ResultBean data) { got("getUserGoldCoin", data); }
        public void receiveDailyTasks(ResultBean data) { got("receiveDailyTasks", data); }
        public void onlineDurationCollection(ResultBean data) { got("onlineDurationCollection", data); }
        public void receiveLimitedTimeTasks(ResultBean data) { got("receiveLimitedTimeTasks", data); }
        /**
         * position is dropped; only the data is recorded.
         */
        public void loadingInitialSystemInfo(SystemInfoBean data, int position) { got("loadingInitialSystemInfo", data); }
        public void userTokenSuccess(ResultBean data) { got("userTokenSuccess", data); }
        public void adInfo(ResultBean data) { got("adInfo", data); }
        public void adServerCallback(LookAdsBean data) { got("adServerCallback", data); }
        public void userByComicChapter(ResultBean data) { got("userByComicChapter", data); }
        public void userByBookChapter(ResultBean data) { got("userByBookChapter", data); }
        public void userByVideoChapter(ResultBean data) { got("userByVideoChapter", data); }
        /**
         * Two entries per call: the grouping first, then adType.
         */
        public void getAdGrouping(ResultBean2 result, String adType) { got("getAdGrouping", result); got("adType", adType); }
        public void newAdIncomeReport(ResultBean data) { got("newAdIncomeReport", data); }
        public void reportQualified(ResultBean data) { got("reportQualified", data); }
        public void unbindPhoneNumber(ResultBean data) { got("unbindPhoneNumber", data); }
        public void checkByOtherAccount(CheckPhoneBean data) { got("checkByOtherAccount", data); }
        public void obtainVerificationCode(ResultBean data) { got("obtainVerificationCode", data); }
        public void findUserInfo(UserInfoBean data) { got("findUserInfo", data); }
        public void memberPriceList(VIPCenterListBean data) { got("memberPriceList", data); }
        public void boolLimitedTimeCoupons(CouponBean data) { got("boolLimitedTimeCoupons", data); }
        public void findLimitedTimeCoupons(VIPCenterListBean data) { got("findLimitedTimeCoupons", data); }
    }
}
