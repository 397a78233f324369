// Stand-in for NoHttp's rest.CacheMode: a small replacement written from this project's calls.
// Only REQUEST_NETWORK_FAILED_READ_CACHE uses the cache: it keeps the last good answer per cache
// key and answers from it when the network fails. The other two always go to the network.
package com.yolanda.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK,
    NONE_CACHE_REQUEST_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
