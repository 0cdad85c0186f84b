/*
 * Launch screen that reads the saved login name, password and "auto" flag through SPUtils, then
 * after 500 ms either logs in through LoginUtils with the saved credentials or opens LoginActivity
 * and finishes. Missing preferences fall back to empty strings and false, so a launch with nothing
 * saved goes to the login screen.
 */
package com.yj.xjl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.yj.xjl.utils.LoginUtils;
import com.yj.xjl.utils.SPUtils;

public class WelcomeActivity extends Activity {
    private String name;
    private String psw;
    private boolean auto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化数据
        name = (String) SPUtils.get(this.getApplicationContext(), "LoginName", "");
        psw = (String) SPUtils.get(this.getApplicationContext(), "Password", "");
        // auto chooses the path; name and psw are used only when it is true.
        auto = (boolean) SPUtils.get(this, "auto", false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (auto) {
                    enterHome();
                } else {
                    enterLogin();
                }
            }
        }, 500);

    }

    /**
     * 跳入登陆
     */
    public void enterLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 自动登录
     */
    public void enterHome() {
        LoginUtils loginUtils = new LoginUtils(name, psw, null, WelcomeActivity.this);
        // This activity is passed to LoginUtils, and unlike enterLogin it is not finished here.
        loginUtils.Login();
    }
}
