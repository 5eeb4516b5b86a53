package com.jalvotec.call.util.upload.cus;

import com.jalvotec.call.util.upload.BaseUpload;

abstract class BaseCus extends BaseUpload {
    static final String URL = "http://upload.example:9001/api/luyinhe/UploadFile";

    BaseCus(String name, String mime, boolean isFinishDelete) {
        super(name, mime, isFinishDelete);
    }
}
