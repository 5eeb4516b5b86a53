package com.jalvotec.call.util.upload.cus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalvotec.call.stub.UploadServerStub;
import com.jalvotec.call.util.RequestWorker;
import com.jalvotec.call.util.upload.UploadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private static File stored;
    private static HttpServer server;

    private final Context context = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();
    private File file;
    private byte[] bytes;

    @BeforeClass
    public static void startServer() throws Exception {
        stored = Files.createTempDirectory("stored").toFile();
        server = UploadServerStub.start(stored);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void makeFile() throws Exception {
        file = File.createTempFile("call", ".amr");
        bytes = new byte[25000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(file.toPath(), bytes);
    }

    private void saveNumber(String number) {
        context.getSharedPreferences("configs", Context.MODE_PRIVATE).edit().putString("number", number).commit();
    }

    @Test
    public void syncUploadReturnsUrlStoresFileAndDeletesIt() throws Exception {
        saveNumber("13800000000");
        String url = new SyncCusUpload("call", "audio/amr", true).upload(context, file.getPath(), recorder);

        assertEquals("http://upload.example:9001/13800000000/" + file.getName(), url);
        assertEquals(url, recorder.url);
        assertArrayEquals(bytes, Files.readAllBytes(new File(stored, "13800000000/" + file.getName()).toPath()));
        assertTrue(recorder.progress.size() > 1);
        assertEquals(bytes.length, recorder.progress.get(recorder.progress.size() - 1).longValue());
        assertEquals(bytes.length, recorder.total);
        assertFalse(file.exists());
    }

    @Test
    public void asyncUploadDeliversUrlOnMainLooper() throws Exception {
        saveNumber("13900000000");
        assertNull(new CusUpload("call", "audio/amr").upload(context, file.getPath(), recorder));
        CountDownLatch done = new CountDownLatch(1);
        RequestWorker.getInstance().submit(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(recorder.url);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://upload.example:9001/13900000000/" + file.getName(), recorder.url);
        assertSame(Looper.getMainLooper(), recorder.looper);
        assertFalse(recorder.progress.isEmpty());
        assertTrue(file.exists());
    }

    @Test
    public void errorsReachOnError() {
        saveNumber("13800000000");
        String missing = file.getPath() + ".missing";
        assertNull(new SyncCusUpload("call", "audio/amr", true).upload(context, missing, recorder));
        assertNotNull(recorder.error);

        Recorder refused = new Recorder();
        saveNumber("");
        assertNull(new SyncCusUpload("call", "audio/amr", false).upload(context, file.getPath(), refused));
        assertEquals("服务器异常", refused.error);
        assertTrue(file.exists());

        Recorder notFound = new Recorder();
        UploadImpl.uploadFile("http://upload.example:9001/api/missing?saleNum=1", file.getPath(), notFound);
        assertNotNull(notFound.error);
        assertNull(notFound.url);
    }

    private static class Recorder implements UploadListener {
        String url;
        String error;
        Looper looper;
        long total;
        final List<Long> progress = new ArrayList<>();

        @Override
        public void onError(String errorMsg) {
            error = errorMsg;
        }

        @Override
        public void onSuccess(String url) {
            this.url = url;
            looper = Looper.myLooper();
        }

        @Override
        public void onProgress(long current, long total) {
            this.total = total;
            progress.add(current);
        }
    }
}
