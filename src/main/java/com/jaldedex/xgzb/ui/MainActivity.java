/*
 * Runs the app's main screen: five bottom tabs that each lazily create one fragment in R.id.frame,
 * plus timed prompts, ads and a version check. Tab state lives in the static page field and the
 * five Fragment fields. Every go* method first calls setButton to grey out all tabs and hide every
 * created fragment, then highlights its own tab and adds or shows its fragment. onStart re-selects
 * the stored page through handler, so the last tab returns after the activity restarts. Two
 * CountDownTimers, isActivity and isShowAds decide when the bind-phone dialog and the timed
 * interstitial ad appear.
 */
package com.jaldedex.xgzb.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.moge.webutil.WebAdUtil;
import com.moge.webutil.myiterface.PromoteWebInitListener;
import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.ads.NewActiveBean;
import com.jaldedex.xgzb.bean.ResultBean;
import com.jaldedex.xgzb.bean.SystemUpdataBean;
import com.jaldedex.xgzb.presenter.MainPresenter;
import com.jaldedex.xgzb.ui.ads.AdsDialog2;
import com.jaldedex.xgzb.ui.dialog.CouponDialog;
import com.jaldedex.xgzb.ui.dialog.PayVIPDialog2;
import com.jaldedex.xgzb.ui.dialog.TipDialog;
import com.jaldedex.xgzb.ui.dialog.TipDialog2;
import com.jaldedex.xgzb.ui.dialog.UpdataDialog;
import com.jaldedex.xgzb.ui.fragment.comic.ComicFragment;
import com.jaldedex.xgzb.ui.fragment.mine.LoginActivity;
import com.jaldedex.xgzb.ui.fragment.mine.MineFragment;
import com.jaldedex.xgzb.ui.fragment.novel.NovelFragment;
import com.jaldedex.xgzb.ui.fragment.picture.GameFragment;
import com.jaldedex.xgzb.ui.fragment.video.VideoFragment;
import com.jaldedex.xgzb.ui.tools.BaseActivity;
import com.jaldedex.xgzb.ui.tools.MyApp;
import com.jaldedex.xgzb.utils.SpUtils;
import com.jaldedex.xgzb.utils.StringUtils;
import com.jaldedex.xgzb.utils.TimeUtils;
import com.jaldedex.xgzb.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity implements MainPresenter.MainView {
    /**
     * Selected tab, 1 to 5 in the order comic, novel, picture, video, mine. It is static, so it
     * outlives this instance and is read again by handler when onStart runs.
     */
    public static int page = 1;
    public TextView rb_comic;
    public TextView rb_novel;
    public TextView rb_picture;
    public TextView rb_video;
    public TextView rb_mine;
    private ImageView comic_ic;
    private ImageView novel_ic;
    private ImageView picture_ic;
    private ImageView video_ic;
    private ImageView mine_ic;
    private LinearLayout comic_ll;
    private LinearLayout novel_ll;
    private LinearLayout picture_ll;
    private LinearLayout video_ll;
    private LinearLayout mine_ll;
    public TextView shantui;

    /**
     * Each tab fragment stays null until its tab is first opened, and is then reused with
     * show/hide rather than being re-added.
     */
    private Fragment Comic = null;
    private Fragment Novel = null;
    private Fragment Picture = null;
    private Fragment Video = null;
    private Fragment Mine = null;

    private MainPresenter presenter;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always counts as the first of a pair.
     */
    private long firstTime = 0;
    private WebView webView;

    /**
     * True while the 60-second ad countdown is running and false once it finishes.
     */
    private boolean isRun = true;
    private boolean loadingWeb = true;
    public String gender;
    private AdsDialog2 adsDialog2;
    private TipDialog2 tipDialog2;
    private CountDownTimer countDownTimer1;
    private CountDownTimer countDownTimer2;
    /**
     * isActivity tracks whether the activity is between onResume and onPause; isShowAds marks an
     * interstitial that is due but not yet shown.
     */
    private boolean isActivity;
    private boolean isShowAds;

    /**
     * Created on the UI thread, so it handles messages there. A what==1 message loads the URL
     * string carried in msg.obj into the web view.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                webView.loadUrl((String) msg.obj);
                loadingWeb = true;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initVar() {
        Log.e("MainActivity123", "进入首页");
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter = new MainPresenter(this, this);
        // Gender can be passed by the launching screen. When it is present and a user is logged
        // in, initAction sends it to the server.
        gender = getIntent().getStringExtra("gender");
    }

    @Override
    public void initView() {
        rb_comic = findViewById(R.id.rb_comic);
        rb_novel = findViewById(R.id.rb_novel);
        rb_picture = findViewById(R.id.rb_picture);
        rb_video = findViewById(R.id.rb_video);
        rb_mine = findViewById(R.id.rb_mine);

        comic_ic = findViewById(R.id.comic_ic);
        novel_ic = findViewById(R.id.novel_ic);
        picture_ic = findViewById(R.id.picture_ic);
        video_ic = findViewById(R.id.video_ic);
        mine_ic = findViewById(R.id.mine_ic);

        comic_ll = findViewById(R.id.comic_ll);
        novel_ll = findViewById(R.id.novel_ll);
        picture_ll = findViewById(R.id.picture_ll);
        video_ll = findViewById(R.id.video_ll);
        mine_ll = findViewById(R.id.mine_ll);

        webView =  findViewById(R.id.webView);
        shantui = findViewById(R.id.shantui);
    }

    @Override
    public void initAttr() {
        // Timer 1 fires once after 30 s to check phone binding. Timer 2 starts the first 60 s
        // interstitial cycle.
        startTimer1();
        startTimer2();

        // The coupon dialog shows only when the COUPON flag is still 0. Storing 1 together with
        // the current time stops it from appearing again.
        if (SpUtils.getInt(this, "COUPON", 0) == 0){
            SpUtils.putInt(this, "COUPON", 1);
            SpUtils.putLong(this, "COUPON_TIME", System.currentTimeMillis());
            new CouponDialog(this).show();
        }

        // Not logged in or VIP expired
        if (MyApp.userInfoBean == null
                || TimeUtils.getDate(MyApp.userInfoBean.getData().getComicVipExpiry()) <= System.currentTimeMillis()){
            // The first qualifying entry only stores jinru=1 and shows nothing. Any later entry
            // that reads 1 shows AdsDialog2.
            if (SpUtils.getInt(this, "jinru", 0) == 0){
                SpUtils.putInt(this,"jinru",1);
            }else if (SpUtils.getInt(this, "jinru", 0) == 1){
                adsDialog2 = new AdsDialog2(this);
                adsDialog2.setTipListener(new AdsDialog2.TipListener() {
                    @Override
                    public void look() {
                        // Requests a rewarded video. When it succeeds, MotivateAdsSuccess2
                        // increments the dialog's count while the dialog is showing.
                        showMotivateAds2("0");
                    }

                    @Override
                    public void vip() {
                        PayVIPDialog2 dialog = new PayVIPDialog2(MainActivity.this,"1",2, true, MainActivity.this,"1");
                        dialog.setLookAds(new PayVIPDialog2.LookAds() {
                            @Override
                            public void lookAds() {

                            }

                            @Override
                            public void paySuccess() {
                                // A successful VIP purchase closes the ad dialog that opened the
                                // payment dialog.
                                adsDialog2.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                adsDialog2.show();
            }
        }
    }



    @Override
    public void initAction() {
        comic_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goComic();
            }
        });
        novel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNovel();
            }
        });
        picture_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGame();
            }
        });
        video_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goVideo();
            }
        });
        mine_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMine();
            }
        });

        shantui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored ad counters and sets SHANTUI before ending the whole process.
                SpUtils.putInt(MainActivity.this, "lookads", 0);
                SpUtils.putInt(MainActivity.this, "adsNum", 0);
                SpUtils.putBoolean(MainActivity.this, "SHANTUI", true);
                System.exit(0);
            }
        });

        // Asks the server whether an update exists. The reply arrives in systemVersionUpdata, and
        // reloadData repeats the same request.
        presenter.systemVersionUpdata("1128", getVersionCode() + "","android");

        //保存用户性别
        if (MyApp.userInfoBean != null && !StringUtils.isEmpty(gender)){
            presenter.userUpdateUserInfo(MyApp.userInfoBean.getData().getNickname(),gender);
            presenter.genderStatistics(gender);
        }

        if (MyApp.systemInfoBean!=null){
            if (!StringUtils.isEmpty(MyApp.systemInfoBean.getData().getSystem().getPressBrush())){
                Log.e("MainActivity111",MyApp.systemInfoBean.getData().getSystem().getPressBrush());
            }
        }
        // Must run after initView, because the init callback binds the webView field.
        initWebAd();
    }

    @Override
    public void reloadData() {
        presenter.systemVersionUpdata("1128", getVersionCode() + "","android");
    }

    /**
     * Order matters: setButton hides every fragment and resets all tabs, then this tab is
     * highlighted and its fragment is added on first use or shown afterwards.
     */
    public void goComic() {
        setButton();
        rb_comic.setTextColor(getResources().getColor(R.color.black));
        comic_ic.setImageResource(R.mipmap.ic_comic_true);
        page = 1;
        if (Comic == null) {
            Comic = new ComicFragment();
            Log.e("MainActivity123", "goComic111");
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Comic).commit();
        } else {
            Log.e("MainActivity123", "goComic222");
            getSupportFragmentManager().beginTransaction().show(Comic).commit();
        }
    }

    public void goNovel() {
        setButton();
        rb_novel.setTextColor(getResources().getColor(R.color.black));
        novel_ic.setImageResource(R.mipmap.ic_novel_true);
        page = 2;
        if (Novel == null) {
            Novel = new NovelFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Novel).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(Novel).commit();
        }
    }

    public void goGame() {
        setButton();
        rb_picture.setTextColor(getResources().getColor(R.color.black));
        picture_ic.setImageResource(R.drawable.ic_youliao_true);
        page = 3;
        if (Picture == null) {
            Picture = new GameFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Picture).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(Picture).commit();
        }
    }

    /**
     * Opens the comic tab, then lets ComicFragment switch to its own game view. The cast holds
     * because only a ComicFragment is ever stored in Comic.
     */
    public void goGame2() {
        goComic();
        if (Comic != null) {
            ((ComicFragment) Comic).goGame();
        }
    }

    public void goVideo() {
        setButton();
        rb_video.setTextColor(getResources().getColor(R.color.black));
        video_ic.setImageResource(R.mipmap.ic_video_true);
        page = 4;
        if (Video == null) {
            Video = new VideoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Video).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(Video).commit();
        }
    }

    public void goMine() {
        setButton();
        rb_mine.setTextColor(getResources().getColor(R.color.black));
        mine_ic.setImageResource(R.mipmap.ic_mine_true);
        page = 5;
        if (Mine == null) {
            Mine = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, Mine).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(Mine).commit();
        }
    }


    private void startTimer1() {
        // Runs 30 s with unused ticks. When it ends, a logged-in user with no phone number is
        // asked to bind one, but only while the stored phone flag is 0. Setting the flag to 1
        // first makes the prompt a one-time event.
        countDownTimer1 = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (MyApp.userInfoBean != null) {
                    if (SpUtils.getInt(MainActivity.this, "phone", 0) == 0) {
                        if (MyApp.userInfoBean.getData().getPhone() == null) {
                            SpUtils.putInt(MainActivity.this, "phone", 1);
                            showBindPhone();
                        }
                    }
                }
            }
        };
        countDownTimer1.start();
    }

    private void startTimer2() {
        // Cancelling any running countdown keeps a restart from leaving two timers that would each
        // fire an interstitial.
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        countDownTimer2 = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                isRun = true;

            }

            // If the activity is in the foreground, the ad shows at once. Otherwise isShowAds
            // stays true and onResume shows it later.
            @Override
            public void onFinish() {
                isRun = false;
                isShowAds = true;
                System.out.println("isActivity:" + isActivity);
                if (isActivity && isShowAds) {
                    isShowAds = false;
                    showInsertAds();
                }
            }
        };
        countDownTimer2.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Mine != null) {
            Mine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void userTokenSuccess(ResultBean bean) {
        SpUtils.putString(MainActivity.this, "TOKEN", bean.getData());
        Log.e("ContentValues", "返回数据:" + bean.getMessage());
    }

    @Override
    public void systemVersionUpdata(SystemUpdataBean bean) {
        // A null data payload means there is no update, so no dialog is shown.
        if (bean.getData() == null) {
            return;
        }

        // The dialog is posted to the UI thread and cannot be cancelled, so the user must deal
        // with it through its own controls.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdataDialog dialog = new UpdataDialog(MainActivity.this);
                dialog.setCancelable(false);
                dialog.setData(bean);
                dialog.show();
            }
        });

    }

    @Override
    public void userUpdateUserInfo(ResultBean bean) {

    }

    @Override
    public void newActive(NewActiveBean bean) {

    }

    @Override
    public void genderStatistics(ResultBean bean) {

    }

    @Override
    public void reportQualified(ResultBean bean) {

    }

    @Override
    public void newAdIncomeReport(ResultBean bean) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tipDialog2 != null && tipDialog2.isShowing()) {
                return true;
            } else if (adsDialog2 != null && adsDialog2.isShowing()) {
                return true;
            } else {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    ToastUtil.showMessage("再按一次退出程序");
                    firstTime = secondTime;
                    return true;
                } else {
                    // Lets the analytics agent save its data before System.exit stops the process.
                    MobclickAgent.onKillProcess(this);
                    System.exit(0);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }




    @Override
    protected void onResume() {
        super.onResume();
        Log.e("MainActivity123", "onResume");


        // Shows an interstitial whose countdown finished while the activity was paused. Clearing
        // the flag first means the ad shows only once.
        isActivity = true;
        if (isShowAds) {
            isShowAds = false;
            showInsertAds();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("MainActivity123", "onStart");


        // The message is posted to handler, which runs on the UI thread, so the stored page is
        // re-selected after the start callbacks complete.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When false, a finishing 60 s countdown only marks the ad as due.
        isActivity = false;
    }

    /**
     * Maps the stored page number back to its go* method. Values outside 1 to 5 leave the screen
     * unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (page == 1) {
                    goComic();
                } else if (page == 2) {
                    goNovel();
                } else if (page == 3) {
                    goGame();
                } else if (page == 4) {
                    goVideo();
                } else if (page == 5) {
                    goMine();
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers are cancelled so their onFinish cannot show dialogs or ads after the activity has
        // been destroyed.
        if (webView != null) {
            webView.destroy();
        }
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
            countDownTimer1 = null;
        }

        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
            countDownTimer2 = null;
        }

    }

    @Override
    public void InsertAdsSuccess() {
        startTimer2();
        if (!isRun) {
            isRun = true;
        }
    }


    /**
     * Each hide is its own committed transaction. The go* caller then commits a show or add for
     * the chosen tab, so exactly one created fragment stays visible.
     */
    private void setButton() {
        comic_ic.setImageResource(R.mipmap.ic_comic_false);
        novel_ic.setImageResource(R.mipmap.ic_novel_false);
        picture_ic.setImageResource(R.drawable.ic_youliao_false);
        video_ic.setImageResource(R.mipmap.ic_video_false);
        mine_ic.setImageResource(R.mipmap.ic_mine_false);
        rb_comic.setTextColor(getResources().getColor(R.color.black9));
        rb_novel.setTextColor(getResources().getColor(R.color.black9));
        rb_picture.setTextColor(getResources().getColor(R.color.black9));
        rb_video.setTextColor(getResources().getColor(R.color.black9));
        rb_mine.setTextColor(getResources().getColor(R.color.black9));
        if (Comic != null) {
            Log.e("MainActivity123", "goComic333");
            getSupportFragmentManager().beginTransaction().hide(Comic).commit();
        }
        if (Novel != null) {
            getSupportFragmentManager().beginTransaction().hide(Novel).commit();
        }
        if (Picture != null) {
            getSupportFragmentManager().beginTransaction().hide(Picture).commit();
        }
        if (Video != null) {
            getSupportFragmentManager().beginTransaction().hide(Video).commit();
        }
        if (Mine != null) {
            getSupportFragmentManager().beginTransaction().hide(Mine).commit();
        }
    }

    @Override
    public void MotivateAdsSuccess2(String adsType, String adsID, boolean isSuccess) {
        super.MotivateAdsSuccess2(adsType, adsID, isSuccess);

        Log.e("请求", "观看视频+1");
        // Success is counted toward whichever dialog is visible: tipDialog2 bumps adsNum and
        // adsDialog2 bumps jinruAdsNum. Each dialog's addNum updates its own on-screen count.
        if (isSuccess) {
            if (tipDialog2 != null) {
                if (tipDialog2.isShowing()) {
                    SpUtils.putInt(MainActivity.this, "adsNum", SpUtils.getInt(MainActivity.this, "adsNum", 0) + 1);
                    tipDialog2.addNum();
                }
            }

            if (adsDialog2 != null) {
                if (adsDialog2.isShowing()) {
                    SpUtils.putInt(MainActivity.this, "jinruAdsNum", SpUtils.getInt(MainActivity.this, "jinruAdsNum", 0) + 1);
                    adsDialog2.addNum();
                }
            }


        }
    }

    private void initWebAd(){
        // The web ad utility is initialised with the service key, device OAID, package name and
        // channel code. On success it binds the webView; on failure it only prints the message.
        WebAdUtil.getInstance().init(this, getResources().getString(R.string.service_key), MyApp.OAID, getPackageName(), "1128", new PromoteWebInitListener() {
            @Override
            public void initSuccess() {
                WebAdUtil.getInstance().initWebView(webView);
            }

            @Override
            public void initError(String msg) {
                System.out.println("广告的错误："+msg);

            }
        });
    }


    /**
     * Only the "去绑定" button's sure callback opens the login screen. The "下次再说" close callback
     * does nothing.
     */
    public void showBindPhone() {
        TipDialog dialog = new TipDialog(this, "提示", "您还未绑定手机，请尽快绑定", "下次再说", "去绑定");
        dialog.setTipListener(new TipDialog.TipListener() {
            @Override
            public void close() {

            }

            @Override
            public void sure() {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });
        dialog.show();
    }


}
