package com.dalvolor.tools.okhttp.callback;

import java.io.IOException;

/**
 * 网络请求回调方法
 */
public abstract class CallBack {
    public abstract void error(IOException e);

    public abstract void success(Object object);

}
