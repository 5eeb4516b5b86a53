package com.jalvotec.call.util.upload;

/**
 * 上传结果回调
 */
public interface UploadListener {
    void onError(String errorMsg);

    void onSuccess(String url);

    void onProgress(long current, long total);
}
