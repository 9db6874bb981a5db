/*
 * Runs one HTTP request with Apache HttpClient and reports the outcome through the inherited
 * setters: a result code, response headers, the body stream and any exception. execute builds a
 * new client on each call, applies timeout and proxy settings, sends a GET or POST with the
 * configured headers, and maps the status to a code. abort shuts that shared client down and
 * resets the results.
 */
package com.ralrorix.banner.network;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import com.ralrorix.banner.util.Logger;

/**
 * http网络函数具体实现
 *
 */
public class HttpRequestTask extends NetworkTask {

    /**
     * Set by each execute that gets past the network check; it stays null until then, so abort has
     * nothing to shut down before that.
     */
    private HttpClient httpClient;

    public HttpRequestTask(Context context, RequestParams requestParams) {
        super(context, requestParams);
    }

    /**
     * 执行网络访问
     */
    @Override
    public void execute() {
        Logger.log("------ establish-------------");
        // An inactive task returns here without changing any result state.
        if (isActive() == false) {
            return;
        }
        if (!isNetworkConnected()) {
            // -4 means no network was available; no client is created.
            setResultCode(-4);
            return;
        }
        setException(null);
        // -2 stays in place unless a 2xx status or an exception replaces it, so a 404 response
        // ends with -2.
        setResultCode(-2);
        httpClient = new DefaultHttpClient();
        final float timeout = getTimeout();
        // The timeout is in seconds and applies to both connecting and socket reads, so 1.5
        // becomes 1500 ms; zero or a negative value keeps the client defaults.
        if (timeout > 0) {
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, (int) (timeout * 1000));
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT,
                    (int) (timeout * 1000));
        }

        final ProxyConfig proxyConfig = getProxyConfig();
        if (proxyConfig != null) {
            HttpHost proxy = new HttpHost(proxyConfig.getHost(),
                    proxyConfig.getPort(), "http");
            httpClient.getParams().setParameter(
                    ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        final RequestParams requestParams = getRequestParams();
        final HttpUriRequest httpUriRequest;
        // Method 0 is a GET built from the params' string form; any other value is a POST to
        // getUrl with the body as its entity.
        if (requestParams.getMethod() == 0) {
            httpUriRequest = new HttpGet(requestParams.toString());
        } else {
            final HttpPost httpPost = new HttpPost(requestParams.getUrl());
            httpUriRequest = httpPost;
            try {
                String body = requestParams.getBody();
                httpPost.setEntity(new StringEntity(body));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        // 加入请求头信息
        final Map<String, String> headers = requestParams.getHeaders();
        for (final String headerId : headers.keySet()) {
            httpUriRequest.addHeader(headerId, headers.get(headerId)
                    .toString());
        }

        try {
            Logger.log("---uri === "+httpUriRequest.getURI());
            final HttpResponse httpResponse = httpClient
                    .execute(httpUriRequest);
            final int code = httpResponse.getStatusLine().getStatusCode();
            final HashMap<String, String> map = new HashMap<String, String>();
            final Header[] responseHeaders = httpResponse.getAllHeaders();
            // Repeated header names collapse into one map entry, and the last value read wins.
            for (Header header: responseHeaders) {
                map.put(header.getName(), header.getValue());
                Logger.log(header.getName()+" --- "+header.getValue());
            }
            setHeaders(map);
            // The body stream is handed over for every status, not only 2xx; a 204 has none.
            setContent(httpResponse.getEntity() == null ? null : httpResponse.getEntity().getContent());
            // Any status from 200 to 299 is stored as 200.
            if (("" + code).startsWith("2")) {
                setResultCode(200);
            }
            Logger.log("网络访问完成");
        } catch (Exception e) {
            Logger.log("网络链接异常");
            setException(e);
            setResultCode(-3);
        }
    }

    /**
     * 放弃网络访问
     */
    @Override
    public void abort() {
        // Does nothing unless the task is active; otherwise it drops the results and ends with the
        // same -3 code as a failed request.
        if (!isActive()) {
            return;
        }
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        setHeaders(null);
        setContent(null);
        setException(null);
        setResultCode(-3);
    }

}
