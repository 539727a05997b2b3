/*
 * Login screen that validates a phone number or email plus a password, sends a login request and,
 * on success, stores the returned user and keeps a most-recent-first cache of accounts used
 * before. Setup waits for the first window focus change: initWedget loads the cached accounts,
 * then wires listeners, builds the account drop-down popup sized to the account row, and applies
 * the gesture read-only mode. The login path is onAction, then request, then the onSuccess
 * callback, then saveUser, and finally finish with RESULT_OK. mTempLists is shared by the popup
 * adapter, item clicks and saveUser; phoneorEmail carries the full stored account string for
 * whichever saved account is shown.
 */
package com.telrelio.p2p.app.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.OptionsAdapter;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.user.register.RegisterActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.RegularUtil;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.cache.CacheTools;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.telrelio.p2p.app.util.image.ImageOption;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.telrelio.p2p.app.widget.OnSingleClickListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends ActionBarActivity {
    @InjectView(value = R.id.headImage)
    // Head image
    private ImageView mHeadImage;

    @InjectView(value = R.id.pull_down_img)
    // show other account info when clicked
    private ImageView mPullDownImg;

    @InjectView(value = R.id.login_btn)
    // Login button
    private Button mLoginBtn;

    @InjectView(value = R.id.login_username)
    // account name
    private EditText mUserName;

    @InjectView(value = R.id.login_password)
    // password
    private EditText mPassword;

    /**
     * Scrolled to its bottom by changeScrollView, 300 ms after either text field is touched.
     */
    @InjectView(value = R.id.mScrollView_login)
    private ScrollView mScrollView_login;

    /**
     * Its width, read after first layout, sizes the account popup, and the popup drops down
     * beneath it.
     */
    @InjectView(value = R.id.login_ac_account_layout)
    private RelativeLayout mAccountLayout;

    /**
     * False until the first window focus change runs initWedget; after that it also allows the
     * pull-down arrow to open the popup.
     */
    private boolean flag = false;
    /**
     * Popup width in pixels, copied from mAccountLayout; it would be 0 if read in onCreate, which
     * is why setup waits for window focus.
     */
    private int pwidth;
    private String username;
    private String password;
    private PopupWindow mSelectPopupWindow;
    private ListView mListView;
    private OptionsAdapter mOptionsAdapter;
    private User mUser = new User();
    /**
     * Saved accounts from the "user" cache, newest first; OptionsAdapter is given this same list,
     * and item clicks and saveUser index into it.
     */
    private List<User> mTempLists = null;
    private List<String> mHeadImageList;
    private boolean mbooleanClickImg = false; // click image indicate
    /**
     * Used only to post the delayed scroll in changeScrollView; nothing sends it messages, so
     * handleMessage is empty.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Full account string for a saved or gesture-mode account; onAction sends this instead of the
     * field text whenever the field contains '*'.
     */
    private String phoneorEmail = ""; // format phone or e-mail

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_ac);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // The widget height or width is 0 in onCreate
        super.onWindowFocusChanged(hasFocus);
        // The body runs exactly once because flag is set at its end, so later focus changes never
        // rebuild listeners or the popup.
        while (!flag) {
            initWedget();
            flag = true;
        }
    }

    /**
     * Order matters: mTempLists and pwidth must be filled before initPopuWindow hands them to the
     * adapter and popup, and initGesture runs last so it can hide the arrow that the cache check
     * may have just shown.
     */
    private void initWedget() {
        setTitle(R.string.login_ac_btn_login);
        setActionMore(R.string.register);
        // get the list of other account
        mTempLists = new ArrayList<User>();
        mHeadImageList = new ArrayList<String>();
        try {
            // A null or empty cache hides the arrow; if reading throws, mTempLists stays empty and
            // the arrow keeps its layout visibility.
            List<User> mlist = (List<User>) CacheTools.getObject("user");
            if (mlist != null && mlist.size() > 0) {
                mTempLists.addAll(mlist);
                mPullDownImg.setVisibility(View.VISIBLE);
            } else {
                mPullDownImg.setVisibility(View.GONE);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        pwidth = mAccountLayout.getWidth();
        initListener();
        initPopuWindow();
        initGesture();
    }

    private void initGesture() {
        Intent intent = getIntent();
        // An absent extra defaults to 1, so only an explicit 0 locks the form to the stored
        // account.
        int gesture = intent.getIntExtra("gesture_type", 1);

        if (gesture == 0) {
            // 只读
            mUserName.setFocusable(false);
            mUserName.setEnabled(false);
            // The stored phoneemail is checked against an email-shaped pattern to choose
            // RegularUtil.getEmail or getPhone for the displayed text, while phoneorEmail keeps
            // the raw stored value for sending.
            if (mSp.getS("phoneemail").matches(
                    "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
                username = RegularUtil.getEmail(mSp.getS("phoneemail"));
            } else {
                username = RegularUtil.getPhone(mSp.getS("phoneemail"));
            }
            mUserName.setText(username);
            phoneorEmail = mSp.getS("phoneemail");
            // Hiding the arrow prevents switching to another saved account in this mode.
            mPullDownImg.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize the Listener
     */
    private void initListener() {
        mPullDownImg.setOnClickListener(mClickListener);
        mUserName.setOnTouchListener(mOnTouchListener);
        mPassword.setOnTouchListener(mOnTouchListener);
        mUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
                // When the text contains "***" and an edit of at most one character starts past
                // position 0, the username, password and head image are all reset. The reset is
                // posted rather than run here because the Editable is still mid-change. For
                // example, backspacing the last character of a filled-in saved account clears the
                // whole form.
                String uName = mUserName.getText().toString();
                if (!TextUtils.isEmpty(uName) && start != 0 && count <= 1) {
                    if (uName.contains("***")) {
                        new Handler().post(new Runnable() {

                            public void run() {
                                mUserName.getText().clear();
                                mPassword.getText().clear();
                                mHeadImage.setBackgroundResource(R.mipmap.account_info_ac_head_img);
                            }
                        });
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Handle the Default edittext clicked event
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {

                case R.id.login_username:
                case R.id.login_password:
                    changeScrollView();
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch to the EditText, so focus and cursor placement
            // still happen alongside the scroll.
            return false;
        }
    };

    /**
     * Scroll the login form to the bottom after a short delay
     */
    private void changeScrollView() {
        // Passing the full view height as the target is larger than the scroll range, and
        // ScrollView clamps it, so the result is always the bottom.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mScrollView_login.scrollTo(0, mScrollView_login.getHeight());
            }
        }, 300);
    }

    @Override
    protected void onMenuItemSelected(int featureId) {
        // ACTION_HOME closes the screen; ACTION_MORE, labelled with the register string in
        // initWedget, opens RegisterActivity.
        switch (featureId) {
            case ACTION_HOME:
                finish();
                break;
            case ACTION_MORE:
                mIntent = new Intent();
                mIntent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the forgot-password button is handled here; the login button reaches onAction
        // instead.
        int id = v.getId();
        switch (id) {
            case R.id.btn_login_forgotpassword:
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
        }
    }

    /**
     * Checks run in order: network, both fields non-empty, then format, and only then request. The
     * analytics event counts every press, even failed ones. For example, "10000000000" (a 1
     * followed by ten digits) passes the phone pattern, while "abc" fails both patterns and both
     * fields are cleared.
     */
    public void onAction(View v) {
        // 登陆按钮统计次数
        MobclickAgent.onEvent(LoginActivity.this, "login_view_sure");
        boolean isNet = IsNetworkUtil.isNetworkAvailable(this);
        if (!isNet) {
            ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
        } else {
            username = mUserName.getText().toString().trim();
            // The field text came from a saved account rather than typing, so the full stored
            // value is sent instead.
            if (username.contains("*")) {
                username = phoneorEmail;
            }
            password = mPassword.getText().toString().trim();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                if (!username.matches("^1[0-9]{10}$")
                        && !username
                        .matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
                    ToastUtil.showToast(this, "手机号或邮箱格式不正确");
                    mUserName.getText().clear();
                    mPassword.getText().clear();
                } else {
                    request();
                }
            } else {
                ToastUtil.showToast(this, "请输入账号或密码");
            }
        }
    }

    /**
     * if the login success save username/phoneorEmail/password to the
     * preferences
     */
    protected void saveUser() {
        // Called only from the login success callback after mUser was replaced by the parsed
        // response, so the typed phone/email and password are added onto the server fields here.
        mUser.setPhoneoremail(username);
        mUser.setPassword(password);
        // 保存用户信息
        mSp.save("keywords", mUser.getUsername());
        mSp.save("phoneemail", username);
        mSp.save("password", password);
        mSp.save("gesture_password", mUser.getHandpassword());
        mSp.save("handpwd_switch", mUser.getHandpwd_switch());
        // The switch value is read back as a string: only a value that parses to 1 checks
        // switchbtn_checkstate, while an empty value or any other number unchecks it.
        String hand_switch = mSp.getS("handpwd_switch");
        if (!StringUtils.isEmpty(hand_switch)) {
            int hand = StringUtils.toInt(hand_switch);
            if (hand == 1) {
                mSp.save("switchbtn_checkstate", true);
            } else {
                mSp.save("switchbtn_checkstate", false);
            }
        } else {
            mSp.save("switchbtn_checkstate", false);
        }
        mSp.save("photourl", mUser.getPhotourl()); // 用户头像
        // Seconds since the epoch, stored as text; for example, 12345678 ms is saved as "12345".
        Long currentTime = System.currentTimeMillis() / 1000;
        String unixTime = currentTime.toString();
        mSp.save("unixTime", unixTime); // time
        try {
            CacheTools.clearObject("personalmessage_isfirst");
            if (mTempLists != null && mTempLists.size() > 0) {
                // 循环判断phoneoremail url相同过滤
                for (int i = 0; i < mTempLists.size(); i++) {
                    // Entries whose phoneoremail equals the new username are removed, so that
                    // account ends up only once, at the front.
                    String phoneoreamil = mTempLists.get(i).getPhoneoremail();
                    if (phoneoreamil.equals(username)) {
                        mTempLists.remove(i);
                    }
                }
                // With more than 10 entries still present, the last one, which is the oldest, is
                // dropped and its photo URL is removed from mHeadImageList before the new user
                // goes in front. For example, 11 remaining entries become 10, plus the new one.
                if (mTempLists.size() > 10) {
                    // remove the oldest, at the end
                    if (mTempLists.get(mTempLists.size() - 1) != null) {
                        mHeadImageList.remove(mTempLists.remove(mTempLists.size() - 1).getPhotourl());
                    }
                    mTempLists.add(0, mUser);
                    CacheTools.clearObject("user");
                    CacheTools.saveObject("user", mTempLists);
                } else {
                    // 直接添加
                    mTempLists.add(0, mUser);
                    CacheTools.clearObject("user");
                    CacheTools.saveObject("user", mTempLists);
                }
            } else {
                // first
                mTempLists.add(0, mUser);
                // An empty list means nothing was cached, so the list is saved without clearing
                // first.
                CacheTools.saveObject("user", mTempLists);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Initialize the request parameters.
     */
    private void request() {
        HashMap<String, String> params = new HashMap<String, String>();
        // keywords carries the phone number or email; app_token carries Constant.JGPUSH_ID.
        params.put("keywords", username);
        params.put("password", password);
        params.put("app_token", Constant.JGPUSH_ID);
        new HttpManagerImpl().userLogin(params, new HttpListener(this) {
            @Override
            public void onSuccess(String data, String message) {
                // The response replaces mUser completely, which is why saveUser writes
                // phoneoremail and password onto it afterwards.
                mUser = new Gson().fromJson(data, User.class);
                P2PApplication.getInstance().setUser(mUser);
                // 保存cookie
                new CookieUtil(LoginActivity.this).putObject("cookie_user", mUser);
                new CookieUtil(LoginActivity.this).removeObject("personalmessage_isfirst");
                saveUser();

                ToastUtil.showToast(LoginActivity.this, message);
                // RESULT_OK tells the calling screen that the login succeeded before this one
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onComplete() {
                // Runs when the request ends, whether it succeeded or not, and closes the dialog
                // shown at the end of request.
                LoadingUtil.getInstance().dismissDialog();
            }
        }, getClass().getName());
        // Shown after userLogin has been started, using the same class-name tag that was passed to
        // the request.
        LoadingUtil.getInstance().showDialog(this, getClass().getName());
    }

    /**
     * Register the PopuWindow
     */
    private void initPopuWindow() {
        View loginwindow = View.inflate(this, R.layout.options, null);
        mListView = (ListView) loginwindow.findViewById(R.id.list);
        // The adapter gets mTempLists itself, so later changes to that list change what the popup
        // shows.
        mOptionsAdapter = new OptionsAdapter(this, mTempLists, mPullDownImg);
        mListView.setAdapter(mOptionsAdapter);
        mListView.setDividerHeight(1);
        optionsListener();
        // 创建PopupWindow对象
        mSelectPopupWindow = new PopupWindow(loginwindow, pwidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 获得焦点，否则无法点击
        mSelectPopupWindow.setFocusable(true);
        // 窗口可触摸
        mSelectPopupWindow.setTouchable(true);
        // 点击窗口外边窗口消失
        mSelectPopupWindow.setOutsideTouchable(true);
        mSelectPopupWindow.update();

        // A touch that reaches the content view itself closes the popup and restores the down
        // arrow, keeping mbooleanClickImg in step with the popup state.
        mSelectPopupWindow.getContentView().setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        mSelectPopupWindow.setFocusable(true);
                        mSelectPopupWindow.dismiss();
                        mPullDownImg.setImageResource(R.mipmap.login_ac_pull_down);
                        mbooleanClickImg = false;
                        return true;
                    }
                });
    }

    /**
     * register the POPUWINDOW adapter listener
     */
    private void optionsListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // 赋值
                phoneorEmail = mTempLists.get(position).getPhoneoremail();
                // 对邮箱或手机号进行正则匹配
                String usename = "";
                if (phoneorEmail.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
                    usename = RegularUtil.getEmail(phoneorEmail);
                } else {
                    usename = RegularUtil.getPhone(phoneorEmail);
                }
                mUserName.setText(usename);
                String photourl = mTempLists.get(position).getPhotourl();//头像url
                ImageLoader.getInstance().displayImage(photourl, mHeadImage, ImageOption.ROUNDED);
                mPullDownImg.setImageResource(R.mipmap.login_ac_pull_down);
                mbooleanClickImg = false;
                // 关闭弹窗
                if (mSelectPopupWindow.isShowing()) {
                    popupWindwDismiss();
                }
            }
        });
    }

    /**
     * Show the popuwindow
     */
    public void popupWindwShowing() {
        // Anchored under mAccountLayout with no horizontal offset and shifted up by 3 pixels.
        mSelectPopupWindow.showAsDropDown(mAccountLayout, 0, -3);
    }

    /**
     * The popuwindow can disappear
     */
    public void popupWindwDismiss() {
        mSelectPopupWindow.dismiss();
    }

    private View.OnClickListener mClickListener = new OnSingleClickListener() {

        @SuppressLint("InlinedApi")
        @Override
        public void onSingleClick(View v) {
            // mbooleanClickImg records whether the arrow shows its open image, and each click on
            // it flips that state.
            switch (v.getId()) {
                case R.id.pull_down_img:
                    if (!mbooleanClickImg) { // 当前显示箭头向下
                        // 设置按钮属性
                        mPullDownImg.setImageResource(R.mipmap.login_ac_pull);
                        mbooleanClickImg = true;
                        // The popup opens only after setup has run, when the input method is
                        // active, and when at least one account is saved. The arrow switches to
                        // its open image even when the popup doesn't show.
                        if (flag) {
                            InputMethodManager mInputMethodManager = (InputMethodManager) v
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            if (mInputMethodManager.isActive()) {
                                mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                                // 显示及checked属性设置
                                if (mTempLists.size() > 0
                                        && mTempLists != null) {
                                    popupWindwShowing();
                                }
                            }
                        }
                    } else { // 被点击以后
                        mPullDownImg.setImageResource(R.mipmap.login_ac_pull_down);
                        mbooleanClickImg = false;
                        // 不显示
                        mSelectPopupWindow.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 页面统计
     */
    @Override
    public void onResume() {
        super.onResume();

        // The page start here pairs with the page end in onPause, so the analytics tool can time
        // each visit to this screen.
        MobclickAgent.onPageStart("登陆页面");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登陆页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
