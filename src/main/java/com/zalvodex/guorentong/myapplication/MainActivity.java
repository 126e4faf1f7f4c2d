/*
 * Hosts the app's bottom-navigation shell, where three radio buttons (home, study, mine) switch
 * among fragments kept in one container; each fragment is added once under a string tag and
 * afterwards only shown or hidden. The chosen tab lives in the static currentTab, which onCreate
 * sets from saved state, the launch intent or the login state, and which onNewIntent and
 * onRestoreInstanceState later overwrite. restoreTab applies it from onResume through selectTab,
 * which also sends logged-out users to login and recolours an overlay view sized to the status
 * bar. onStart refreshes the member profile from the server and hands any deep link parked on the
 * application object to a web launcher.
 */
package com.zalvodex.guorentong.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hms.ml.scan.HmsScan;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.FirstPageFragment;
import com.zalvodex.guorentong.myapplication.mine.PersonCenterFragment;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.util.DefinedActivity;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar;

import http.ResponseHandler;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.reflect.Field;
import java.util.List;

import app.api.ApiClientManager;
import app.api.DisposableManager;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permission.PermissionRequester;

import app.util.ActivityManagerUtil;
import app.util.ApiUrls;
import app.util.EventBusUtils;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.ScanResultHandler;
import app.util.StringUtils;
import app.util.WebLaunchUtils;

/*首页布局*/
@BindEventBus
public class MainActivity extends CommonBaseActivity implements View.OnClickListener {
    @BindView(R.id.rb_study)
    public RadioButton rbStudy;
    @BindView(R.id.rb_mine)
    public RadioButton rbMine;
    @BindView(R.id.rg_navigation)
    public RadioGroup rgNavigation;
    @BindView(R.id.rb_home)
    public RadioButton rbHome;
    /**
     * Image drawn for the study tab; selectTab swaps it between its checked and normal drawables,
     * since the study radio button alone does not show the selection.
     */
    @BindView(R.id.iv_study)
    public ImageView ivStudy;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    public long lastBackPressTime;


    /**
     * Tab ids travel in the "currCheckedId" extra and are saved under "key"; selectTab has its own
     * branch for TAB_EXTRA, but restoreTab sends it to the study tab through its default case.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_STUDY = 1;
    public static final int TAB_EXTRA = 2;
    public static final int TAB_MINE = 3;

    /**
     * Static, so one value is shared by every instance in the process and outlives a single
     * activity; a new instance starts with whatever the last one left, until onCreate assigns it.
     */
    public static int currentTab = TAB_STUDY;

    /**
     * disposables is handed to FileUtils.clearDir, and both containers are emptied in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public DisposableManager requestManager = new DisposableManager();

    public Intent launchIntent;

    /**
     * statusBarView is the overlay added by addStatusBarView; selectTab changes its background per
     * tab so it acts as the visible status bar colour.
     */
    public ViewGroup decorView;
    public TextView statusBarView;

    public PermissionRequester permissionRequester;
    public String[] permissions;

    public Dialog loadingDialog;
    public boolean showProjectDescFlag = false;//是否要显示项目描述页  默认false



    /**
     * Sends no extra, so a logged-in user without saved state lands on TAB_STUDY, the default read
     * in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * checkedId should be one of the TAB_ constants; onCreate reads it for a fresh start and
     * onNewIntent reads it when the activity is already running.
     */
    public static void startWithTab(Context context, int checkedId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("currCheckedId", checkedId);
        context.startActivity(intent);
    }

    /**
     * Refreshed from the user's attest state at the start of every selectTab call.
     */
    public int checkedState;

    /***
     * mainActivity的定义
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only fields are decided here; the tab is not shown until onResume calls
        // restoreTab(currentTab).
        super.onCreate(savedInstanceState);
        launchIntent = getIntent();
        EventBusUtils.registerIfAnnotated(this);

        // 决定当前显示哪个 tab
        if (StringUtils.isLoggedIn(this)) {
            // Saved state takes precedence over the intent, and in that case the
            // showProjectDescFlag extra is not read; for example, a recreated activity that had
            // MINE selected keeps MINE even if it was first launched for study.
            if (savedInstanceState != null) {
                // 恢复上次的选中状态
                currentTab = savedInstanceState.getInt("key", TAB_STUDY);
            } else {
                // 使用 launchIntent 中的
                currentTab = launchIntent.getIntExtra("currCheckedId", TAB_STUDY);
                // Falls back to the field's current value, false, when the extra is absent.
                showProjectDescFlag = launchIntent.getBooleanExtra("showProjectDescFlag", showProjectDescFlag);
            }
        } else {
            // 用户未登录，强制显示首页
            currentTab = TAB_HOME;
        }

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Both branches let content draw behind the status bar: API 21+ lays out full screen with
        // a transparent system bar, and older versions use the translucent-status flag. The
        // requestWindowFeature call above must come before setContentView, which is why this setup
        // precedes the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 沉浸式状态栏 5.0以上使用原生方法
            Window window = getWindow();
            View view = window.getDecorView();
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // 5.0以下使用透明状态栏
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);
        }

        // ButterKnife.bind must follow setContentView, otherwise the @BindView fields would stay
        // null.
        setContentView(R.layout.main_activity_layout);
        ButterKnife.bind(this);
        // Registers this activity so that ActivityManagerUtil.finishAllActivities in onBackPressed
        // can close it.
        ActivityManagerUtil.pushActivity(this);

        // Landing on study always clears the flag, so a flag requested by the launch intent
        // survives only for the other tabs.
        if (currentTab == TAB_STUDY) {
            showProjectDescFlag = false;
        }

        // The overlay needs the decor view, so it is added after the layout. The listeners go on
        // each radio button, and onClick routes their ids to selectTab.
        addStatusBarView();
        rbStudy.setOnClickListener(this);
        rbMine.setOnClickListener(this);
        rbHome.setOnClickListener(this);

        // 添加到完全退出管理
        ActivityManagerUtil.pushActivity(this);
    }

    /**
     * Because the window draws under the status bar, this full-width view with the status bar's
     * height, laid on top of the decor view, stands in for the status bar background.
     */
    private void addStatusBarView() {
        statusBarView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight());
        statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        statusBarView.setLayoutParams(layoutParams);
        decorView = (ViewGroup) MainActivity.this.getWindow().getDecorView();
        decorView.addView(statusBarView);
    }

    /**
     * 得到顶部状态栏的高度
     */

    private int getStatusBarHeight() {

        // Stays 0 if the lookup below throws, which gives a zero-height overlay.
        int result = 0;

        try {

            // The reflected field holds a resource id, not a size; getDimensionPixelSize turns
            // that id into pixels for the current display.
            Class<?> c = Class.forName("com.android.internal.R$dimen");

            Object o = c.newInstance();

            Field field = c.getField("status_bar_height");

            int x = Integer.parseInt(field.get(o).toString());

            result = getResources().getDimensionPixelSize(x);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;
    }

    /**
     * On a grant the app directory is created and, if it already exists, emptied. A denial (false)
     * does nothing, and errors are only logged.
     */
    private void requestStoragePermission() {
        final PermissionRequester permissionRequester = new PermissionRequester(this);

        permissionRequester
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            FileUtils.initAppDir(MainActivity.this);
                            if (FileUtils.exists(FileUtils.appDirPath)) {
                                // Receives the activity's CompositeDisposable, which onDestroy
                                // clears.
                                FileUtils.clearDir(disposables, FileUtils.appDirPath);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("MainActivity", "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Replaces whatever the container holds, unlike switchFragment, which keeps earlier fragments
     * and hides them.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a tab changed by onNewIntent, which only sets
        // currentTab, is applied here.
        restoreTab(currentTab);
    }

    @Override
    public void onStart() {
        // The profile reload and the deep-link check repeat each time the activity becomes
        // visible.
        super.onStart();
        showNavigationViews();
        loadMemInfo();
        LogUtils.e("onStart", "onStart: ");
        // 检查是否有待处理的深链接
        clearPendingRequest();
    }

    private void showNavigationViews() {
        ivStudy.setVisibility(View.VISIBLE);
        rbHome.setVisibility(View.VISIBLE);
    }
    /**默认页的切换布局**/
    private void selectTab(int checkedId) {
        // Each branch sets all three radio buttons by hand, switches fragment and recolours the
        // overlay. The login-gated branches set currentTab to TAB_HOME and start login without
        // switching; for example, a logged-out tap on study opens login, and the onResume that
        // follows calls restoreTab(TAB_HOME), which shows home.
        checkedState = User.getInstance().getAttestState(this);
        switch (checkedId) {
            case TAB_STUDY:
                currentTab = TAB_STUDY;
                ivStudy.setImageResource(R.drawable.study_all_checked);
                StringUtils.getInstance();
                if (!StringUtils.isLoggedIn(MainActivity.this)) {
                    // 没有登录
                    currentTab = TAB_HOME;
                    StringUtils.getInstance().startLogin(MainActivity.this);
                    return;
                }
                rbHome.setChecked(false);
                rbStudy.setChecked(true);
                rbMine.setChecked(false);
                switchFragment("StudyFragment", new ClassFragmentFactory(StudyFragment.class));
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which requests dark status bar icons, exists
                // from API 23, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                }
                break;
            case TAB_HOME:
                currentTab = TAB_HOME;
                ivStudy.setImageResource(R.drawable.study_all_normal);
                rbHome.setChecked(true);
                rbStudy.setChecked(false);
                rbMine.setChecked(false);
                switchFragment("FirstPageFragment", new ClassFragmentFactory(FirstPageFragment.class));
                // Home applies the light status bar flag without a version check and keeps the
                // overlay transparent, so home content shows behind the status bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;

            // The study image is reset before the login check, so it reads as unselected even when
            // login is started instead.
            case TAB_MINE:
                ivStudy.setImageResource(R.drawable.study_all_normal);
                StringUtils.getInstance();
                if (!StringUtils.isLoggedIn(MainActivity.this)) {
                    currentTab = TAB_HOME;
                    StringUtils.getInstance().startLogin(MainActivity.this);
                    return;
                }
                currentTab = TAB_MINE;
                rbHome.setChecked(false);
                rbStudy.setChecked(false);
                rbMine.setChecked(true);
                switchFragment("MineFragment", new ClassFragmentFactory(PersonCenterFragment.class));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    statusBarView.setBackgroundColor(getResources().getColor(R.color.color_3e7efe));
                }
                break;
            // Marks the study button and stores TAB_STUDY, but calls no switchFragment, so the
            // fragment already shown stays. On API 23+ the overlay colour depends on the stored
            // project and class ids.
            case TAB_EXTRA:
                ivStudy.setImageResource(R.drawable.study_all_checked);
                StringUtils.getInstance();
                if (!StringUtils.isLoggedIn(MainActivity.this)) {
                    currentTab = TAB_HOME;
                    StringUtils.getInstance().startLogin(MainActivity.this);
                    return;
                }
                currentTab = TAB_STUDY;
                rbHome.setChecked(false);
                rbStudy.setChecked(true);
                rbMine.setChecked(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    long projectID = User.getInstance().getProjectID(MainActivity.this);
                    long classID = User.getInstance().getClassID(MainActivity.this);
                    // When either id is -1L the overlay is plain white; the gradient drawable is
                    // used only when both ids are set.
                    if (projectID == -1L || classID == -1L) {
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        statusBarView.setBackground(getResources().getDrawable(R.drawable.shape_gradient));
                    }
                }
                break;
            // Any other id goes through the login check and then gets the study fragment and study
            // styling.
            default:
                currentTab = TAB_HOME;
                StringUtils.getInstance();
                if (!StringUtils.isLoggedIn(MainActivity.this)) {
                    StringUtils.getInstance().startLogin(MainActivity.this);
                    return;
                }
                ivStudy.setImageResource(R.drawable.study_all_checked);
                rbHome.setChecked(false);
                rbStudy.setChecked(true);
                rbMine.setChecked(false);
                switchFragment("StudyFragment", new ClassFragmentFactory(StudyFragment.class));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                }
                break;
        }
    }

    /**
     * 导航栏的图标切换
     *
     * @param tag
     * @param factory
     */
    public void switchFragment(String tag, FragmentFactory factory) {
        // Fragment 管理器
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // currFragment is null on the first call because currentFragmentTag starts null. For
        // example, tapping home then study adds FirstPageFragment, then hides it and adds
        // StudyFragment; tapping home again only shows and hides, with no new instance.
        Fragment currFragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        showOnlyFragment(transaction, currFragment, targetFragment, fragments);
        // The factory runs only when no fragment with this tag exists yet, so each tab fragment is
        // built at most once per fragment manager.
        if (targetFragment == null && factory != null) {
            transaction.add(R.id.fragment_container, factory.createFragment(), tag);
        }
        transaction.commit();
        // Recorded for the next call's currFragment lookup.
        currentFragmentTag = tag;
    }

    /**
     * Defers construction so that a fragment is created only when its tag is not found.
     */
    public interface FragmentFactory {
        Fragment createFragment();
    }

    /**
     * Builds the fragment through its no-argument constructor, so each fragment class used here
     * needs a public one; on an access or instantiation error it logs and returns null.
     */
    public static class ClassFragmentFactory<T extends Fragment>
            implements FragmentFactory {
        public Class<T> fragmentClass;
        /**
         * Left null by the one-argument constructor, in which case createFragment calls no
         * setArguments.
         */
        public Bundle arguments;

        public ClassFragmentFactory(Class<T> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public ClassFragmentFactory(Class<T> fragmentClass, Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }

        @Override
        public T createFragment() {
            try {
                T fragment = fragmentClass.newInstance();
                if (arguments != null) {
                    fragment.setArguments(arguments);
                }
                return fragment;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Shows only the target and hides every other fragment the manager holds, whether or not it is
     * the current one. A fragment added later in the same transaction is not in the list, and a
     * null list leaves the transaction without show or hide steps.
     */
    private void showOnlyFragment(FragmentTransaction transaction, Fragment currFragment, Fragment targetFragment, List<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (targetFragment == fragment) {
                transaction.show(fragment);
            } else if (fragment == currFragment) {
                transaction.hide(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
    }

    /**
     * Not saved in the instance state, so after recreation it starts null; the loop in
     * showOnlyFragment, which hides every fragment but the target, keeps visibility right anyway.
     */
    public String currentFragmentTag;

    /**
     * 加载用户信息
     */
    private void loadMemInfo() {
        // GETs the member-info URL and stores the nested MemInfoVo through User.storeUserDetail. A
        // null at any level of the response stops silently, and failures are ignored.
        ApiClientManager.getInstance(getApplication()).createClient()
                .get(ApiUrls.getInstance().memInfoV2Url(this), new ResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                MemInfoResponseBean memInfoResponseBean = JsonUtil.fromJson(data, MemInfoResponseBean.class);
                if (memInfoResponseBean != null) {
                    MemInfoResponseData memInfoResponseData = memInfoResponseBean.getData();
                    if (memInfoResponseData != null) {
                        MemInfoVo memInfoVo = memInfoResponseData.getMemInfoVo();
                        if (memInfoVo != null) {
                            String logoImage = memInfoVo.getLogoImage();
                            String name = memInfoVo.getName();
                            String nickName = memInfoVo.getNickname();
                            String realName = memInfoVo.getRealName();
                            String mobile = memInfoVo.getMobile();
                            Integer activeState = memInfoVo.getActiveState();
                            String mobileState = memInfoVo.getMobileState();
                            Integer attestState = memInfoVo.getAttestState();
                            String idCard = memInfoVo.getIdCard();
                            // Missing numeric states become 0 and an empty mobileState becomes "0"
                            // before storing; the other strings are passed as received, null
                            // included.
                            if (activeState == null) {
                                activeState = 0;
                            }
                            if (attestState == null) {
                                attestState = 0;
                            }
                            if (StringUtils.isEmpty(mobileState)) {
                                mobileState = "0";
                            }
                            User.getInstance().storeUserDetail(MainActivity.this,
                                    logoImage, name, nickName, realName, mobile, activeState, mobileState, attestState, idCard);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Checks the radio button and then calls selectTab; HOME and MINE clear showProjectDescFlag,
     * and TAB_EXTRA and unknown ids fall to the study branch.
     */
    private void restoreTab(int checkId) {
        switch (checkId) {
            case TAB_HOME:
                rbHome.setChecked(true);
                showProjectDescFlag = false;
                selectTab(TAB_HOME);
                break;
            case TAB_STUDY:
                rbStudy.setChecked(true);
                selectTab(TAB_STUDY);
                break;
            case TAB_MINE:
                rbMine.setChecked(true);
                showProjectDescFlag = false;
                selectTab(TAB_MINE);
                break;
            default:
                rbStudy.setChecked(true);
                selectTab(TAB_STUDY);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back under the same "key" in onCreate and onRestoreInstanceState.
        outState.putInt("key", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onStart and before onResume, so restoreTab runs here and again in onResume. A
        // missing key reads as 0 (TAB_HOME), unlike the TAB_STUDY default in onCreate, and the
        // login gate inside selectTab still applies.
        if (savedInstanceState != null) {
            int checkId = savedInstanceState.getInt("key");
            currentTab = checkId;
            restoreTab(checkId);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Only fields change here, and the following onResume shows the tab. launchIntent is not
        // updated, so it keeps the first intent. Every branch reads the same tab extra;
        // jumpLocation affects only the flag.
        String jumpLocation = intent.getStringExtra("jumpLocation");
        currentTab = intent.getIntExtra("currCheckedId", TAB_STUDY);
        if (currentTab == TAB_STUDY) {
            showProjectDescFlag = false;
        }
        if (jumpLocation != null) {
            // For these four locations the flag is set after the study check above, so it is true
            // even for study. It stays true through onResume only when the tab is not HOME or
            // MINE, because restoreTab clears it for those two.
            if ("ProjectDetailH5Activity".equals(jumpLocation)
                    || "communicationDiscuss".equals(jumpLocation)
                    || "ProjectInfoActivity".equals(jumpLocation)
                    || "SelectClassActivity".equals(jumpLocation)) {//如果跳转到这些页面，显示项目描述页
                currentTab = intent.getIntExtra("currCheckedId", TAB_STUDY);
                showProjectDescFlag = true;
            } else {
                currentTab = intent.getIntExtra("currCheckedId", TAB_STUDY);
            }
        } else {
            currentTab = intent.getIntExtra("currCheckedId", TAB_STUDY);
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms close every registered activity. For example, a press at t=0
        // shows the toast, one at t=1500 exits, and one at t=2500 instead shows the toast again
        // and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            StringUtils.showToast(this, getResources().getString(R.string.msg_exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            /**
             * 点回退 完全退出所有页面
             */
            ActivityManagerUtil.finishAllActivities();
        }
    }



    /*点击导航栏切换不同的学习页面**/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_study:
                showProjectDescFlag = false;
                selectTab(TAB_STUDY);
                break;
            case R.id.rb_home:
                showProjectDescFlag = false;
                selectTab(TAB_HOME);
                break;
            case R.id.rb_mine:
                showProjectDescFlag = false;
                selectTab(TAB_MINE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {

    }

    /**
     * 初始化监听
     */
    @Override
    public void initListeners() {

    }

    @Override
    public void onDestroy() {
        // Resets the static studyType on StudyFragment to a fixed value before teardown.
        StudyFragment.studyType = 58;
        EventBusUtils.unregisterIfAnnotated(this);
        super.onDestroy();
        // Clears the disposables, disposes the tracked requests and removes this activity from the
        // exit stack, so none of them outlive the activity.
        disposables.clear();
        requestManager.disposeAll();
        ActivityManagerUtil.removeActivity(this);
    }

    public void showLoading() {
        // The dialog is created lazily and reused by repeated calls, and it is shown only while
        // its owner activity is not finishing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressBar(this,
                    R.style.progress_loading_dialog_style);
            loadingDialog.setOwnerActivity(this);
        }
        if (loadingDialog != null) {
            Activity ownerActivity = loadingDialog.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        // The dialog is nulled only after a real dismiss, so the next showLoading builds a fresh
        // one; while the owner is finishing, the existing dialog is kept.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Activity ownerActivity = loadingDialog.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

    }

    /**
     * 自动接收消息，执行操作
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Delivered on the main thread; event type 35 triggers the pending deep-link check, and
        // other types are ignored.
        switch (message.getEventType()) {
            case 35:
                clearPendingRequest();
                break;
            default:
                break;
        }
    }

    private void clearPendingRequest() {
        // The deep link is parked on the application object and nulled after handling, so onStart
        // and the event handler each process a given uri at most once.
        if (((MyApplication) getApplication()).uri != null) {
            WebLaunchUtils.getInstance(MainActivity.this).handleDeepLink(((MyApplication) getApplication()).uri);
            ((MyApplication) getApplication()).uri = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        if (requestCode == DefinedActivity.REQUEST_CODE_SCAN) {
            // The raw scanned text in originalValue is logged and passed to ScanResultHandler.
            HmsScan obj = data.getParcelableExtra("scanResult");
            if (obj != null) {
                LogUtils.e("MainActivity", "onActivityResult: obj.originalValue:" + obj.originalValue);
                ScanResultHandler.obtain(this).handleScanResult(obj.originalValue);
            }
        }
    }

    /**
     * Lets other code read whether the project description page should show; the rules that set
     * and clear the flag are in onCreate, onNewIntent, restoreTab and onClick.
     */
    public boolean getShowProjectDescFlag() {
        return showProjectDescFlag;
    }

    public void setShowProjectDescFlag(boolean showProjectDescFlag) {
        this.showProjectDescFlag = showProjectDescFlag;
    }
}
