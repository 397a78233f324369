// Stand-in for NoHttp's rest.Request: a small replacement written from this project's calls. It
// sends itself with HttpURLConnection: GET (text params go to the query), POST with a JSON body,
// POST form (text params only) or multipart (when a Binary was added, with upload progress).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private CacheMode cacheMode = CacheMode.ONLY_REQUEST_NETWORK;
    private String cacheKey;
    private String jsonBody;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /** The cache key set, else the url. */
    public String getCacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    public void setDefineRequestBodyForJson(String json) {
        jsonBody = json;
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public void add(String key, List<Binary> binaries) {
        for (Binary binary : binaries) {
            put(key, binary);
        }
    }

    private void put(String key, Object value) {
        List<Object> values = params.get(key);
        if (values == null) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
    }

    public void cancel() {
        canceled = true;
        for (List<Object> values : params.values()) {
            for (Object value : values) {
                if (value instanceof Binary) ((Binary) value).cancel();
            }
        }
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected abstract T parseResponse(Headers headers, byte[] body);

    /** Sends the request on the calling thread and reads the whole answer, whatever its code. */
    Response<T> execute() throws IOException {
        boolean multipart = false;
        for (List<Object> values : params.values()) {
            for (Object value : values) multipart |= value instanceof Binary;
        }
        boolean form = method == RequestMethod.POST && jsonBody == null;
        String target = url;
        String query = encodeTextParams();
        if (!form && query.length() > 0) {
            target += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        connection = c;
        try {
            if (canceled) throw new IOException("request cancelled");
            if (c instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) ((HttpsURLConnection) c).setSSLSocketFactory(sslSocketFactory);
                if (hostnameVerifier != null) ((HttpsURLConnection) c).setHostnameVerifier(hostnameVerifier);
            }
            c.setConnectTimeout(10000);
            c.setReadTimeout(30000);
            c.setRequestMethod(method.name());
            if (method == RequestMethod.POST) {
                c.setDoOutput(true);
                if (jsonBody != null) {
                    writeBody(c, "application/json; charset=utf-8", jsonBody.getBytes(StandardCharsets.UTF_8));
                } else if (multipart) {
                    writeMultipart(c);
                } else {
                    writeBody(c, "application/x-www-form-urlencoded; charset=utf-8", query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) body.write(buf, 0, n);
                } finally {
                    in.close();
                }
            }
            Headers headers = new Headers(code, c.getContentType());
            byte[] bytes = body.toByteArray();
            return new Response<>(this, false, headers, bytes, parseResponse(headers, bytes));
        } finally {
            c.disconnect();
        }
    }

    private String encodeTextParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Object>> e : params.entrySet()) {
            for (Object value : e.getValue()) {
                if (value instanceof Binary) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static void writeBody(HttpURLConnection c, String contentType, byte[] bytes) throws IOException {
        c.setRequestProperty("Content-Type", contentType);
        c.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
    }

    private void writeMultipart(HttpURLConnection c) throws IOException {
        String boundary = "----NoHttpStandIn" + System.currentTimeMillis();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setChunkedStreamingMode(8192);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, List<Object>> e : params.entrySet()) {
                for (Object value : e.getValue()) {
                    StringBuilder head = new StringBuilder("--").append(boundary)
                            .append("\r\nContent-Disposition: form-data; name=\"").append(e.getKey()).append('"');
                    if (value instanceof Binary) {
                        Binary binary = (Binary) value;
                        head.append("; filename=\"").append(binary.getFileName())
                                .append("\"\r\nContent-Type: ").append(binary.getMimeType()).append("\r\n\r\n");
                        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                        binary.writeTo(out);
                    } else {
                        head.append("\r\n\r\n").append(value);
                        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
