/*
 * Runs the sign-in screen. On creation it restores the saved checkbox flags and credentials from
 * SPUtils, picks the server address, and may submit a login right away. A successful login stores
 * the credentials and flags, then loads user info through UserInfoUtils, whose callback marks the
 * app logged in and closes the screen after a short delay. Tapping the header's right button five
 * times quickly opens a dialog that rewrites Deploy.URL and the stored "url" value, which setUrl
 * reads at startup. The two input fields swap their icons on focus, using tags set in onCreate.
 */
package com.search.kdy.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.util.Des;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.UserInfoUtils;
import com.search.kdy.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.edit_username)
    private EditText edit_username;//用户名

    @ViewInject(R.id.edit_userpwd)
    private EditText edit_userpwd;//密码


    @ViewInject(R.id.login_name)
    private ImageView login_name;

    @ViewInject(R.id.login_paw)
    private ImageView login_paw;

    @ViewInject(R.id.user_paw)
    private CheckBox user_paw;//记住密码

    @ViewInject(R.id.user_login)
    private CheckBox user_login;//自动登陆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checkboxes show the flags saved by the last successful login. The fields are
        // prefilled only when the remember-password flag is set.
        user_paw.setChecked(SPUtils.getBoolean("user_paw"));
        user_login.setChecked(SPUtils.getBoolean("user_login"));
        if (SPUtils.getBoolean("user_paw")) {
            edit_userpwd.setText(SPUtils.getString("userpaw"));
            edit_username.setText(SPUtils.getString("USERID"));
        }

        // setUrl must run before the auto login below, because but_usersub builds its endpoint
        // from Deploy.URL.
        setUrl();
        setMyTitle(true, "注册", "登录");

        // Each field's tag holds the id of its icon, and the focus listener reads it to know which
        // icon to swap.
        edit_username.setTag(R.id.login_name);
        edit_userpwd.setTag(R.id.login_paw);

        //OnFocusChangeListener -- 输入框获得焦点事件
        edit_userpwd.setOnFocusChangeListener(iconOnFocusChangeListener);
        edit_username.setOnFocusChangeListener(iconOnFocusChangeListener);

        //自动登陆
        if (user_login.isChecked() && !Utils.isEmpty(SPUtils.getString("USERID")) && !Utils.isEmpty(SPUtils.getString("userpaw"))) {
            // Auto login needs the auto-login flag and a non-empty stored user id and password.
            // The fields are refilled here even when remember-password is off. but_usersub gets
            // null because it never reads its argument.
            edit_username.setText(SPUtils.getString("USERID"));
            edit_userpwd.setText(SPUtils.getString("userpaw"));
            but_usersub(null);
        }
    }

    //更改url
    private void setUrl() {
        // A stored "url" overrides the built-in Deploy.URL. On first run the default is saved, so
        // the dialog has a value to show.
        if (!Utils.isEmpty(SPUtils.getString("url"))) {
            Deploy.URL = SPUtils.getString("url");
        } else {
            SPUtils.setString("url", Deploy.URL);
        }
    }

    /**
     * Counts taps on the header's right button inside the window that the first tap opens.
     */
    private int sum;

    //设置网络
    @Event(R.id.header_right)
    private void to_ip(View btn) {
        // The first tap schedules a reset of sum after 2000 ms on a Timer thread. Reaching 5
        // before that opens the dialog. For example, taps at 0, 300, 600, 900 and 1200 ms open it.
        // Later taps only raise sum until the reset.
        sum++;
        if (sum == 1) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    sum = 0;
                }
            }, 2000);
        } else if (sum == 5) {
            showdialog();
        }
    }

    public void showdialog() {
        // driving_end only closes the dialog. driving_start saves the text exactly as typed to
        // both the stored "url" and Deploy.URL, so requests made afterwards use it.
        View source = View.inflate(_this, R.layout.builder_paw, null);
        final EditText e_context = source.findViewById(R.id.e_context);
        e_context.setText(SPUtils.getString("url"));
        AlertDialog.Builder builder = new AlertDialog.Builder(_this);
        builder.setView(source);
        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        builder.setCancelable(true);

        source.findViewById(R.id.driving_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        source.findViewById(R.id.driving_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String url = e_context.getText().toString();
                SPUtils.setString("url", url);
                Deploy.URL = url;
            }
        });
        dialog.show();
    }


    //登录
    @Event(R.id.but_usersub)
    private void but_usersub(View btn) {

        String userid = edit_username.getText().toString();
        String pwd = edit_userpwd.getText().toString();

        // Only the first missing field is reported, with the user name checked before the
        // password.
        if (Utils.isEmpty(userid)) {
            Utils.show(_this, "请输入用户名");
        } else if (Utils.isEmpty(pwd)) {
            Utils.show(_this, "请输入密码");
        } else {
            JSONObject data = new JSONObject();

            data.put("userid", userid);
            // The password and Deploy.CheckKey go through Des.encrypt. The device id and city are
            // read from values stored under "android_id" and "USER_CITY".
            data.put("pwd", Des.encrypt(pwd));
            data.put("DeviceStr", SPUtils.getString("android_id"));
            data.put("City",SPUtils.getString("USER_CITY"));
            data.put("CheckKey", Des.encrypt(Deploy.CheckKey));

            HttpUs.newInstance(Deploy.getUserLogin(), data, new MyCallBackImp() {
                @Override
                public void onSuccess(ResInfoBean info) {

                    // info.getCount() is saved as the "UID" string. The fields are read again
                    // instead of using userid and pwd, so any edit made while the request ran is
                    // what gets stored.
                    SPUtils.setString("UID", String.valueOf(info.getCount()));
                    SPUtils.setString("USERID", edit_username.getText().toString());
                    SPUtils.setString("userpaw", edit_userpwd.getText().toString());
                    SPUtils.setBoolean("user_login", user_login.isChecked());
                    SPUtils.setBoolean("user_paw", user_paw.isChecked());
                    // Clears the cached user info before getUserInfo reloads it.
                    BaseApplication.setUserInfo("");
                    getUserInfo();
                    // userInfoUtils is non-null here because getUserInfo on the line above creates
                    // it.
                    userInfoUtils.getUserInfo2();
                }

                @Override
                public void onFailure(ResInfoBean info) {
                    Utils.show(_this, info.getMessage());
                }
            }, _this, "正在登录");
        }
    }

    private UserInfoUtils userInfoUtils;

    private void getUserInfo() {

        // The helper is created once and reused on later logins, so its callback is registered
        // only once.
        if (userInfoUtils == null) {
            userInfoUtils = new UserInfoUtils(_this, new UserInfoUtils.CallBackImp() {
                @Override
                public void onSuccess() {
                    // isLogin is set only after user info loads, and MoreApp checks it. finish
                    // runs 200 ms later from a Timer thread.
                    BaseApplication.isLogin = true;
                    new Timer().schedule(new TimerTask() {
                        public void run() {
                            finish();
                        }
                    }, 200);
                }

                @Override
                public void onFailure(String msg) {
                    Utils.show(_this, msg);
                }
            });
        }

        userInfoUtils.getUserInfo();
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    @Event(R.id.user_red)
    private void user_red(View btn) {
        // The register screen replaces this one, and it returns by starting a fresh LoginActivity.
        toActivity(RegUserActivity.class);
        finish();
    }

    /*忘记密码*/
    @Event(R.id.back_paw_btn)
    private void back_paw_btn(View btn) {
        toActivity(BackPawActivity.class);
        finish();
    }

    View.OnFocusChangeListener iconOnFocusChangeListener = new View.OnFocusChangeListener() {
        // id persists between calls. On focus gain it comes from the focused view's tag. On focus
        // loss the id stored last decides which icon reverts. If the lookup throws, the exception
        // is swallowed and the previous id is used.
        private int id;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                try {
                    int idView = _act.getCurrentFocus().getId();
                    View view = _act.findViewById(idView);
                    id = (int) view.getTag();
                } catch (Exception e) {
                }
                if (R.id.login_paw == id) {
                    login_paw.setImageResource(R.drawable.login_paw_o);
                } else if (R.id.login_name == id) {
                    login_name.setImageResource(R.drawable.login_name_o);
                }

            } else {

                if (R.id.login_paw == id) {
                    login_paw.setImageResource(R.drawable.login_paw);
                } else if (R.id.login_name == id) {
                    login_name.setImageResource(R.drawable.login_name);
                }
            }
        }
    };
}
