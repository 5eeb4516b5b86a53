package com.jalvotec.call.util.upload.cus;

import android.content.Context;

import com.jalvotec.call.util.config.Configs;
import com.jalvotec.call.util.upload.UploadListener;

import java.io.File;

public class SyncCusUpload extends BaseCus {
    public SyncCusUpload(String name, String mime, boolean isFinishDelete) {
        super(name, mime, isFinishDelete);
    }

    @Override
    public String upload(Context context, final String uploadFilePath, final UploadListener uploadListener) {
        final UrlValue urlValue = new UrlValue();
        String query = "saleNum=" + Configs.getInstance().getNumber(context);
        String actionUrl = URL + (URL.indexOf("?") > 0 ? "&" : "?") + query;
        UploadImpl.uploadFile(actionUrl, uploadFilePath, new UploadListener() {
            @Override
            public void onError(String errorMsg) {
                if (uploadListener != null) {
                    uploadListener.onError(errorMsg);
                }
                if (isFinishDelete && uploadFilePath != null) {
                    try {
                        new File(uploadFilePath).delete();
                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public void onSuccess(String url) {
                urlValue.value = url;
                if (uploadListener != null) {
                    uploadListener.onSuccess(url);
                }
                if (isFinishDelete && uploadFilePath != null) {
                    try {
                        new File(uploadFilePath).delete();
                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public void onProgress(long current, long total) {
                if (uploadListener != null) {
                    uploadListener.onProgress(current, total);
                }
            }
        });
        return urlValue.value;
    }

    private static class UrlValue {
        public String value;
    }
}
