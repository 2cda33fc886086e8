// Stand-in for Glide's RequestManager: makes a request for an image's address.
package com.bumptech.glide;

public class RequestManager {
    RequestManager() {
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
