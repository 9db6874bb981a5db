/*
 * Collects a request's URL, method, parameters and headers. getBody encodes the parameters as one
 * string, and toString appends that same string to the URL for GET.
 */
package com.ralrorix.banner.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次网络访问的参数：地址、方法（0 为 GET，其余为 POST）、参数和请求头
 */
public class RequestParams {

    private final String url;
    private final int method;
    /**
     * Keeps insertion order, so the encoded parameters follow the addParam calls; adding a name
     * again replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Headers are sent by name, so their order is not kept.
     */
    private final Map<String, String> headers = new HashMap<String, String>();

    public RequestParams(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    /** The request's headers, to be filled by the caller. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 参数编码后以 & 相连，例如 "a=1&b=x%20y"
     */
    public String getBody() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The & goes only between pairs, so there is none at the start or the end.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Names and values are both escaped, e.g. "a b" becomes "a%20b".
            sb.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
        }
        return sb.toString();
    }

    /**
     * GET 的完整地址：url 加上编码后的参数
     */
    @Override
    public String toString() {
        if (params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + getBody();
    }
}
