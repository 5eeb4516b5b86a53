package com.jalvotec.call.util.config;

import android.content.Context;

/**
 * 应用配置，保存在 SharedPreferences "configs" 中
 */
public class Configs {
    private static final String PREFS_NAME = "configs";
    private static final String KEY_NUMBER = "number";

    private static final Configs INSTANCE = new Configs();

    public static Configs getInstance() {
        return INSTANCE;
    }

    public String getNumber(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_NUMBER, "");
    }
}
