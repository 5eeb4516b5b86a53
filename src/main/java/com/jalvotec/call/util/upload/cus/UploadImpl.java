package com.jalvotec.call.util.upload.cus;

import com.jalvotec.call.util.upload.UploadListener;
import com.dalvolor.tools.utils.Logger;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadImpl {

    static void uploadFile(String actionUrl, String uploadFile, UploadListener uploadListener) {
        final String PREFIX = "--";
        final String LINE_END = "\r\n";
        final String BOUNDARY = "*****";
        final String CHARSET = "UTF-8";
        HttpURLConnection conn;
        DataOutputStream outStream = null;
        FileInputStream fileInputStream = null;
        try {
            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;" + "boundary=" + BOUNDARY);
            /* 设置DataOutputStream */
            String filename = uploadFile.substring(uploadFile
                    .lastIndexOf("/") + 1);
            String replace = filename.replaceAll("[^\\x20-\\x7e]", "");
            Logger.debug("MobileCall", "replaceAll [^\\x20-\\x7e]: " + replace);
            filename = URLEncoder.encode(replace);
            outStream = new DataOutputStream(conn.getOutputStream());
            outStream.writeBytes(PREFIX + BOUNDARY + LINE_END);
            outStream
                    .writeBytes("Content-Disposition: form-data; "
                            + " name=\"file1\";filename=\"" + filename
                            + "\"" + LINE_END);
            outStream.writeBytes(LINE_END);
            /* 取得文件的FileInputStream */
            fileInputStream = new FileInputStream(uploadFile);
            /* 设置每次写入10240bytes */
            int bufferSize = 10 * 1024;
            byte[] buffer = new byte[bufferSize];
            int length;
            long fileLength = fileInputStream.available();
            long uploadLength = 0;
            while ((length = fileInputStream.read(buffer)) != -1) {
                /* 将资料写入DataOutputStream中 */
                outStream.write(buffer, 0, length);
                uploadLength += length;
                if (uploadListener != null) {
                    uploadListener.onProgress(uploadLength, fileLength);
                }
            }
            outStream.writeBytes(LINE_END);
            outStream
                    .writeBytes(PREFIX + BOUNDARY + PREFIX
                            + LINE_END);
            Logger.debug("UploadImpl", "Upload file name: " + filename + "  file length:" + uploadLength + "/" + fileLength);
            /* 取得Response内容 */
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                StringBuffer sb = new StringBuffer();
                try {
                    int data;
                    while ((data = is.read()) != -1) {
                        sb.append((char) data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
                Logger.debug("UploadImpl", "Upload file result: " + sb.toString());
                if (uploadListener != null) {
                    JSONObject json = new JSONObject(sb.toString());
                    int code = json.optInt("code", 0);
                    if (code == 200) {
                        JSONArray jsonArray = json.optJSONArray("data");
                        uploadListener.onSuccess(jsonArray.getString(0));
                    } else {
                        uploadListener.onError("服务器异常");
                    }
                }
            } else {
                if (uploadListener != null) {
                    InputStream is = conn.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    try {
                        int data;
                        while ((data = is.read()) != -1) {
                            sb.append((char) data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                    uploadListener.onError(conn.getResponseMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (uploadListener != null) {
                uploadListener.onError(e.getMessage());
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {

                }
            }
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (Exception ignored) {

                }
            }
        }
    }

}
