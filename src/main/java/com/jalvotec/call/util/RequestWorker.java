package com.jalvotec.call.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行请求
 */
public class RequestWorker {
    private static final RequestWorker INSTANCE = new RequestWorker();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static RequestWorker getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        executor.submit(task);
    }
}
