/*
 * Main screen that hosts five tab fragments and a DragLayout side menu. The tabs are switched by
 * the home_rp RadioGroup through FragmentTabAdapter. Menu buttons either check a tab's radio
 * button, open a URL in WebViewActivity, or start another activity. onCreate runs initView, then
 * initDragLayout, then startSurvey, and finally resets the stored "current_page" and "tab_index"
 * to 0. Replies to the two web requests arrive in callBackFunction, told apart by request code:
 * "2" marks the device as registered, and "3" may offer an update dialog. onDestroy clears stored
 * beacon and game state and stops the station service.
 */
package com.online.android.autoshow.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.online.android.autoshow.adpter.FragmentTabAdapter;
import com.online.android.autoshow.fragment.CallFragment;
import com.online.android.autoshow.fragment.CarShowInfoFragment;
import com.online.android.autoshow.fragment.FreeTicketFragment;
import com.online.android.autoshow.fragment.GameFragment;
import com.online.android.autoshow.fragment.HomeFrament;
import com.online.android.autoshow.util.ContextUtil;
import com.online.android.autoshow.util.DensityUtil;
import com.online.android.autoshow.util.LogUtil;
import com.online.android.autoshow.util.SharedPreferenceUtils;
import com.online.android.autoshow.util.StringUtil;
import com.online.android.autoshow.util.Util;
import com.online.android.autoshow.util.http.AsyncWebService;
import com.online.android.autoshow.util.imagecache.Utils;
import com.online.android.autoshow.view.DragLayout;
import com.online.android.volkswagen.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @name 主界面
 */
public class HomeActivity extends FragmentActivity implements AsyncWebService.WebServiceCallBack {

    Button btn_menu_sub_car_info;
    Button btn_news_hot;
    Button btn_show_express;

    Button btn_activtiy_game;
    Button btn_activity_try_dvive;
    Button btn_call;
    /**
     * 个人中心的东西
     */
    Button btn_map;
    Button btn_shouye;

    Button btn_invitation;
    Button btn_activtiy_feedback;
    Button btn_setting;
    private Button btn_car_series;
    private Button btn_online_car;
    private Button btn_business, btn_online_ticket;
    private ImageView iv_icon;
    private DragLayout dl;
    private Button btn_sudi;
    private RadioGroup home_rp;
    List<Fragment> fragments;
    private FragmentTabAdapter tabAdapter = null;
    private ArrayList<View> pageview;
    /**
     * Filled in onCreate and refreshed in onResume; nothing in this class reads it.
     */
    DisplayMetrics displayMetrics;
    private LinearLayout tab_content;
    private TextView tv_noimg;
    private FrameLayout contentViewLayout;
    /**
     * The two request codes are passed to AsyncWebService.execute and matched by string equality
     * in callBackFunction.
     */
    private static final String POST_DEVICE_CODE = "2"; // 获取设备信息
    private static final String APPUPDATECODE = "3";// app更新

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);

        super.onCreate(savedInstanceState);
        Util.initImageLoader(this);
        // Get an instance of the WindowManager
        Display display = getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // initView must come first, because initDragLayout hands home_rp to the tab adapter. The
        // menu listeners read dl only when clicked, by which time initDragLayout has assigned it.
        initView();
        initDragLayout();
        startSurvey();
        getResolution();
        // Resets the stored page and tab on every creation. The tab listener then overwrites
        // tab_index as the user switches tabs.
        SharedPreferenceUtils.putInt(this, "sp_name",
                "current_page", 0);
        SharedPreferenceUtils.putInt(this, "sp_name",
                "tab_index", 0);
    }

    /**
     * @return 中间View的高度
     */
    public int midViewHeight() {
        // Real screen height minus the tab bar, the title bar and 30dp. Both bars are measured
        // without constraints. Example: 1920 - 150 - 120 - 90 (30dp at density 3) = 1560.
        int tab_height = measuredHeight(tab_content);// 底部topView的高度
        int rl_title = measuredHeight(findViewById(R.id.rl_title));// 标题的高度

        return ContextUtil.getRealHeight(this)
                - tab_height
                - rl_title - DensityUtil.dip2px(this, 30);
    }

    /**
     * @return 中间View的高度减去150
     */
    public int bottomMagin() {
        // The 150 is raw pixels, not dp, so it is not scaled by density. With the 1560 example the
        // result is 1410.
        return midViewHeight() - 150;// 当前点击view 所需要的位置
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the result is the height the view asks for,
     * independent of its parent. This works before layout has run. It overwrites the view's
     * measured size until the next layout pass.
     */
    private int measuredHeight(View view) {
        int width = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    /**
     * 读取屏幕的密度和分辨率
     */
    private void getResolution() {
        // Get an instance of the WindowManager
        Display display = getWindowManager().getDefaultDisplay();
        // Create a DisplayMetrics object and set the width and height
        // of the device to the object's fields.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // Get the density fields
        // Returns the logical density of the display.
        float logicalDensity = displayMetrics.density;
        float widthPixels = displayMetrics.widthPixels;
        float heightPixels = displayMetrics.heightPixels;
    }

    private void startSurvey() {

        // Launches the survey only while the stored flag is not true. The flag is written before
        // launching, so the survey appears once.
        boolean isfirst = SharedPreferenceUtils.getBoolean(this,
                "sp_name",
                "survery_key");

        if (!isfirst) {
            SharedPreferenceUtils.putBoolean(this,
                    "sp_name",
                    "survery_key", true);
            Intent intent = new Intent();
            ContextUtil.goActivity(intent, this, SurveryActivity.class);
        }
        // Registration is resent on each creation until a reply with Success 1 makes
        // callBackFunction store device_info as true.
        boolean is_device_info = SharedPreferenceUtils.getBoolean(this,
                "sp_name",
                "device_info");
        if (!is_device_info) {// 获取设备
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            System.out.println("---" + ContextUtil.getDeviceid(this));
            String device_data = "{'Key':'YOUR_API_KEY','RequestObjectList':[{'EQUIPMENT_TYPE':'01','EQUIPMENT_NO':'"
                    + ContextUtil.getDeviceid(this) + "'}]}";
            params.add(new BasicNameValuePair("inputParam", device_data));
            System.out.println(device_data);
            AsyncWebService webService = new AsyncWebService(this, "SendUserEquipment", params);
            webService.execute(POST_DEVICE_CODE);
        }

        // The update check runs on every creation. Its reply is handled under APPUPDATECODE.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String p = "{'Key':'YOUR_API_KEY','RequestType':{'Type':'2','MaxID':'','MaxTime':''}}";
        params.add(new BasicNameValuePair("inputParam", p));

        AsyncWebService webService = new AsyncWebService(this, "APPUPDATE", params);
        webService.execute(APPUPDATECODE);
    }

    /***
     * 设置左滑和主界面滑动
     */
    private void initDragLayout() {
        // List order sets each fragment's position: 0 home, 1 car show info, 2 free ticket, 3
        // game, 4 call.
        fragments = new ArrayList<Fragment>();

        HomeFrament imgFragment = new HomeFrament();
        fragments.add(imgFragment);

        CarShowInfoFragment carInfoFragment = new CarShowInfoFragment();
        fragments.add(carInfoFragment);
        FreeTicketFragment onlineFragment = new FreeTicketFragment();
        fragments.add(onlineFragment);
        GameFragment gameFragment = new GameFragment();
        fragments.add(gameFragment);
        CallFragment callFragment = new CallFragment();
        fragments.add(callFragment);

        tabAdapter = new FragmentTabAdapter(this, fragments, home_rp,
                R.id.contentView);

        tabAdapter
                .setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

                    @Override
                    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                                                         int checkedId, int index) {
                        System.out.println("index:" + index);
                        // Any tab other than index 0 hides left_drag_view. Nothing in this class
                        // makes it visible again, so it stays hidden even after returning to index
                        // 0.
                        if (index > 0) {
                            findViewById(R.id.left_drag_view).setVisibility(
                                    View.GONE);
                        }
                        SharedPreferenceUtils.putInt(HomeActivity.this,
                                "sp_name",
                                "tab_index", index);

                    }
                });

        dl = (DragLayout) findViewById(R.id.dl);
        // Only onDrag does work. It forwards the drag fraction to animate on each drag update.
        dl.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onDrag(float percent) {
                animate(percent);
            }

        });

    }

    /**
     * Maps the drag fraction to several effects. The main panel shrinks by up to 30% (p = 0.5
     * gives scale 0.85). The left panel slides in from -width/2.2 to 0: with width 660, p = 0
     * gives -300 and p = 1 gives 0. The left panel's scale grows from 0.5 to 1 and its alpha
     * follows p. The menu icon fades as 1 - p. A colour from Util.evaluate is drawn over the
     * layout's background with SRC_OVER.
     */
    private void animate(float percent) {
        ViewGroup vg_left = dl.getVg_left();
        ViewGroup vg_main = dl.getVg_main();

        // 主界面缩放
        float mainScale = 1 - percent * 0.3f;
        ViewHelper.setScaleX(vg_main, mainScale);
        ViewHelper.setScaleY(vg_main, mainScale);

        // 左面板缩放
        ViewHelper.setTranslationX(vg_left, -vg_left.getWidth() / 2.2f
                + vg_left.getWidth() / 2.2f * percent);
        float leftScale = 0.5f + 0.5f * percent;
        ViewHelper.setScaleX(vg_left, leftScale);
        ViewHelper.setScaleY(vg_left, leftScale);
        // 左面板透明度
        ViewHelper.setAlpha(vg_left, percent);

        // 主按钮透明度
        ViewHelper.setAlpha(iv_icon, 1 - percent);
        // 背景变化

        int evaluate = (Integer) Util.evaluate(percent,
                Color.parseColor("#ff000000"), Color.parseColor("#00000000"));
        dl.getBackground().setColorFilter(evaluate, PorterDuff.Mode.SRC_OVER);
    }

    /**
     * Most menu buttons close the drawer first and then either check a tab's radio button or start
     * an activity. The call button and the menu icon do not close it.
     */
    private void initView() {

        iv_icon = (ImageView) this.findViewById(R.id.iv_icon);
        btn_sudi = (Button) this.findViewById(R.id.btn_sudi);
        home_rp = (RadioGroup) this.findViewById(R.id.home_rp);

        btn_car_series = (Button) this.findViewById(R.id.btn_car_series);// 车系目录
        btn_online_car = (Button) this.findViewById(R.id.btn_online_car);// 在线选车
        btn_menu_sub_car_info = (Button) this
                .findViewById(R.id.btn_menu_sub_car_info);// 车型展台
        btn_news_hot = (Button) findViewById(R.id.btn_news_hot);// 新闻热点
        btn_show_express = (Button) findViewById(R.id.btn_show_express);// 展台速递
        btn_activtiy_game = (Button) findViewById(R.id.btn_activtiy_game);// 游戏大厅
        btn_setting = (Button) findViewById(R.id.btn_setting);// 设置
        btn_activity_try_dvive = (Button) findViewById(R.id.btn_activity_try_dvive);// 试乘试驾
        btn_call = (Button) findViewById(R.id.btn_call);// 购车热线
        btn_business = (Button) findViewById(R.id.btn_business);// 预约经销商
        btn_online_ticket = (Button) findViewById(R.id.btn_online_ticket);// 网上购票
        btn_activtiy_feedback = (Button) findViewById(R.id.btn_activtiy_feedback);// 意见反馈
        btn_map = (Button) findViewById(R.id.btn_map);// 大型画看
        tab_content = (LinearLayout) findViewById(R.id.tab_content);

        btn_shouye = (Button) findViewById(R.id.btn_shouye);// 首页
        btn_invitation = (Button) findViewById(R.id.btn_invitation);// 电子请帖/邀请函

        // Web pages are opened by passing their address as the "url" extra to WebViewActivity.
        btn_invitation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dl.close();
                Intent intent = new Intent();
                intent.putExtra("url", "http://expo.example/Api/Index/index//publishid/26");
                ContextUtil.goActivity(intent, HomeActivity.this,
                        WebViewActivity.class);
            }
        });

        btn_shouye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                // Checking a radio button is what switches tabs. The adapter's listener then saves
                // the new tab_index.
                home_rp.check(R.id.home_rba);
            }
        });

        btn_map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                Intent intent = new Intent();
                ContextUtil.goActivity(intent, HomeActivity.this, LookPicActivity.class);
            }
        });

        btn_activtiy_feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                Intent intent = new Intent();
                intent.putExtra("url", "http://shop.example/ExhibitionAPP/feedback.html");
                ContextUtil.goActivity(intent, HomeActivity.this, WebViewActivity.class);
            }
        });

        btn_business.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                Intent intent = new Intent();
                intent.putExtra("url", "http://shop.example/ExhibitionAPP/APPDealerList.html");
                ContextUtil.goActivity(intent, HomeActivity.this, WebViewActivity.class);
            }
        });

        btn_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dials the hotline directly and leaves the drawer as it is.
                Utils.callTel("4000-000-000", HomeActivity.this);
            }
        });

        btn_activity_try_dvive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                Intent intent = new Intent();
                // The current time in milliseconds is appended, so each click requests a different
                // URL.
                intent.putExtra("url", "http://shop.example/ExhibitionAPP/APPTestDrive.html?time=" + System.currentTimeMillis());
                ContextUtil.goActivity(intent, HomeActivity.this, WebViewActivity.class);
            }
        });
        btn_menu_sub_car_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                home_rp.check(R.id.home_rbb);
            }
        });

        btn_news_hot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                Intent intent = new Intent();
                intent.putExtra("title", "新闻热点");
                // The "type" extra chooses the list NewsHotActivity shows: "2" here for news, "1"
                // below for show express. The "title" extra goes with it.
                intent.putExtra("type", "2");
                ContextUtil.goActivity(intent, HomeActivity.this,
                        NewsHotActivity.class);
            }
        });

        btn_show_express.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                Intent intent = new Intent();
                intent.putExtra("title", "展台速递");
                intent.putExtra("type", "1");
                ContextUtil.goActivity(intent, HomeActivity.this,
                        NewsHotActivity.class);
            }
        });

        btn_car_series.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                Intent intent = new Intent();
                ContextUtil.goActivity(intent, HomeActivity.this,
                        SeriesListActivity.class);
            }
        });

        btn_activtiy_game.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                home_rp.check(R.id.home_rbd);
            }
        });

        btn_online_car.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                home_rp.check(R.id.home_rbc);
            }
        });

        iv_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the drawer. As the drag fraction rises, animate fades this icon out.
                dl.open();
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                Intent intent = new Intent();
                ContextUtil.goActivity(intent, HomeActivity.this,
                        SettingActivity.class);
            }
        });

        btn_online_ticket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dl.close();
                Intent intent = new Intent();
                intent.putExtra("url",
                        "http://expo.example/Api/Index/index//publishid/6");
                ContextUtil.goActivity(intent, HomeActivity.this,
                        WebViewActivity.class);
            }
        });

    }

    /**
     * Checking the radio button switches to the game tab the same way the menu item does.
     */
    public void goGameTab() {
        home_rp.check(R.id.home_rbd);
    }

    public void goFreeTicket() {
        home_rp.check(R.id.home_rbc);
    }

    @Override
    protected void onResume() {
        // Re-reads the display metrics on every resume, so the field tracks size changes such as
        // rotation.
        Display display = getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears stored beacon and game progress so the next launch starts without it.
        SharedPreferenceUtils.remove(this, "sp_name",
                "beacon_start");
        SharedPreferenceUtils.remove(this, "sp_name",
                "beacon_count");
        SharedPreferenceUtils.remove(this, "sp_name",
                "beacon_count");

        SharedPreferenceUtils.remove(this, "sp_name",
                "7ba21c01-8297-489c-9ef5-fd0adf3418f2");
        SharedPreferenceUtils.remove(this, "sp_name",
                "game_data");

        Intent intent = new Intent();
        intent.setAction("com.online.android.autoshow.ui.service.findstationserver");
        // Setting the package makes the service intent explicit, which Android 5.0 and later
        // require for stopService.
        intent.setPackage("com.online.android.volkswagen");
        stopService(intent);

        super.onDestroy();
    }

    @Override
    public void callBackFunction(String result, String requestCode) {

        // All parsing is inside one try, so a malformed reply or missing key is logged and
        // ignored. An empty result or an unknown code matches neither branch and does nothing.
        try {

            if (requestCode.equals(POST_DEVICE_CODE)
                    && StringUtil.isNotEmpty(result)) {
                LogUtil.print(result);
                JSONObject jsonObject = new JSONObject(result);
                // Only Success equal to 1 stores device_info. Any other value leaves it false, so
                // registration is retried on the next creation.
                if (jsonObject.getInt("Success") == 1) {
                    SharedPreferenceUtils.putBoolean(this,
                            "sp_name",
                            "device_info", true);
                }

            } else if (requestCode.equals(APPUPDATECODE)
                    && StringUtil.isNotEmpty(result)) {
                LogUtil.print(result);
                JSONObject jsonObject = new JSONObject(result);

                // Only the first element of Body is read.
                JSONObject appUpdate = jsonObject.getJSONArray("Body")
                        .getJSONObject(0);

                // The dialog appears only when FLAGE is 1 and VERSOR exceeds the installed version
                // code. VERSOR 12 against installed 10 prompts; 10 against 10 does not.
                if (appUpdate.getInt("FLAGE") == 1) {
                    if (appUpdate.getInt("VERSOR") > ContextUtil
                            .getVersionCode(HomeActivity.this)) {

                        final String url = appUpdate.getString("URL");
                        new AlertDialog.Builder(HomeActivity.this)
                                .setMessage("系统检测到你有新版本需要升级，确认需要升级吗？")
                                .setTitle("升级提示")
                                .setPositiveButton(
                                        "是",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                Intent intent = new Intent();
                                                // ACTION_VIEW with the URL as data hands the address
                                                // to whatever app handles it.
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url = Uri
                                                        .parse(url);
                                                intent.setData(content_url);
                                                startActivity(intent);
                                                dialog.cancel();
                                            }
                                        })
                                .setNegativeButton(
                                        "否",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.cancel();
                                            }
                                        }).show();
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives outside code access to the drawer, for example so it can open or close it.
     */
    public DragLayout getDL() {
        return dl;
    }

}
