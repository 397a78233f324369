// Stand-in for NoHttp's RequestMethod: a small replacement written from this project's calls.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
