// Stand-in for NoHttp's entry class (com.yolanda.nohttp.NoHttp): a small replacement written from
// this project's calls. It creates string requests and request queues.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NoHttp {

    /** Nothing to prepare: requests need no context, and the cache is kept in memory. */
    public static void initialize(Context context) {
    }

    /** A queue that runs its requests on background threads and answers on the main thread. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    /** A request whose answer is the body decoded with the charset the server names (UTF-8 if none). */
    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parseResponse(Headers headers, byte[] body) {
                Charset charset = StandardCharsets.UTF_8;
                String type = headers.getContentType();
                if (type != null) {
                    for (String part : type.split(";")) {
                        part = part.trim();
                        if (part.toLowerCase().startsWith("charset=")) {
                            try {
                                charset = Charset.forName(part.substring(8).replace("\"", ""));
                            } catch (RuntimeException ignored) {
                            }
                        }
                    }
                }
                return new String(body, charset);
            }
        };
    }
}
