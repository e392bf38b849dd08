package com.lidroid.xutils.http.client;

/**
 * Stand-in written for this app: the xUtils library under this package is not served by any
 * registry. It holds only the request methods that the app's requests name.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
