package com.jalvotec.call.util.upload;

import android.content.Context;

public abstract class BaseUpload {
    protected final String name;
    protected final String mime;
    protected final boolean isFinishDelete;

    protected BaseUpload(String name, String mime, boolean isFinishDelete) {
        this.name = name;
        this.mime = mime;
        this.isFinishDelete = isFinishDelete;
    }

    public abstract String upload(Context context, String uploadFilePath, UploadListener uploadListener);
}
