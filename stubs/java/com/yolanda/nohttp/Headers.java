// Stand-in for NoHttp's response Headers: a small replacement written from this project's calls
// (the response code), plus the content type the string request decodes with.
package com.yolanda.nohttp;

public class Headers {

    private final int responseCode;
    private final String contentType;

    public Headers(int responseCode, String contentType) {
        this.responseCode = responseCode;
        this.contentType = contentType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getContentType() {
        return contentType;
    }
}
