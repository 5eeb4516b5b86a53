/*
 * Stand-in for the upload server behind BaseCus.URL (upload.example:9001), which can't be had here.
 * It listens on 127.0.0.1:9001, takes POST /api/luyinhe/UploadFile?saleNum=N with a multipart body,
 * stores the part "file1" as <folder>/<saleNum>/<filename> and answers {"code":200,"data":[url]};
 * an empty saleNum or a body without that part gets {"code":400}.
 * Run by hand: java stubs/com/jalvotec/call/stub/UploadServerStub.java <folder>
 */
package com.jalvotec.call.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServerStub {
    private static final Pattern FILE_PART = Pattern.compile("name=\"file1\";\\s*filename=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        start(new File(args[0]));
        System.out.println("Upload server stand-in on 127.0.0.1:9001, storing in " + args[0]);
    }

    public static HttpServer start(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9001), 0);
        server.createContext("/api/luyinhe/UploadFile", exchange -> answer(exchange, store(exchange, folder)));
        server.start();
        return server;
    }

    /** Stores the file part and gives its URL, or null when the request is refused. */
    private static String store(HttpExchange exchange, File folder) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String saleNum = query != null && query.startsWith("saleNum=") ? query.substring(8) : "";
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (saleNum.isEmpty() || at < 0) {
            return null;
        }
        // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher matcher = FILE_PART.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (matcher.find()) {
                String data = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
                File target = new File(new File(folder, saleNum), matcher.group(1));
                target.getParentFile().mkdirs();
                Files.write(target.toPath(), data.getBytes(StandardCharsets.ISO_8859_1));
                return "http://upload.example:9001/" + saleNum + "/" + matcher.group(1);
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, String url) throws IOException {
        String json = url == null ? "{\"code\":400,\"data\":[]}" : "{\"code\":200,\"data\":[\"" + url + "\"]}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
