package com.jalvotec.call.util.upload.cus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvotec.call.util.RequestWorker;
import com.jalvotec.call.util.config.Configs;
import com.jalvotec.call.util.upload.UploadListener;

public class CusUpload extends BaseCus {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public CusUpload(String name, String mime) {
        super(name, mime, false);
    }

    @Override
    public String upload(final Context context, final String uploadFilePath, final UploadListener uploadListener) {
        RequestWorker.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String query = "saleNum=" + Configs.getInstance().getNumber(context);
                String actionUrl = URL + (URL.indexOf("?") > 0 ? "&" : "?") + query;
                UploadImpl.uploadFile(actionUrl, uploadFilePath, new UploadListener() {
                    @Override
                    public void onError(final String errorMsg) {
                        if (uploadListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadListener.onError(errorMsg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(final String url) {
                        if (uploadListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadListener.onSuccess(url);
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(final long current, final long total) {
                        if (uploadListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadListener.onProgress(current, total);
                                }
                            });
                        }
                    }
                });
            }
        });
        return null;
    }
}
