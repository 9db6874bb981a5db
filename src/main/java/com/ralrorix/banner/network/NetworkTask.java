/*
 * Holds one request's parameters and its outcome for a subclass that performs the transfer. The
 * subclass's execute fills the result code, content, headers and exception through the protected
 * setters; callers set the timeout before execute and read the getters after it, as
 * AdRequester.fetch does. isNetworkConnected and getProxyConfig give subclasses the device's
 * connectivity and the system proxy.
 */
package com.ralrorix.banner.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.InputStream;
import java.util.Map;

/**
 * 网络访问的基类：保存参数和结果，子类实现具体的访问
 */
public abstract class NetworkTask {

    private final Context context;
    private final RequestParams requestParams;
    /**
     * Seconds as a float, so half a second is 0.5f; it is 0 until setTimeout is called.
     */
    private float timeout;
    /**
     * 0 until a subclass sets it.
     */
    private int resultCode;
    /**
     * Left for the caller to read and close; AdRequester.fetch closes it after reading.
     */
    private InputStream content;
    private Map<String, String> headers;
    private Exception exception;

    public NetworkTask(Context context, RequestParams requestParams) {
        this.context = context;
        this.requestParams = requestParams;
    }

    /** 执行网络访问 */
    public abstract void execute();

    /** 放弃网络访问 */
    public abstract void abort();

    /** This base has no way to stop a task, so every task stays active. */
    public boolean isActive() {
        return true;
    }

    protected boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both count as offline.
        return info != null && info.isConnected();
    }

    /** The proxy that the system has set, or null where there is none. */
    protected ProxyConfig getProxyConfig() {
        String host = Proxy.getDefaultHost();
        // An empty host is treated as no proxy.
        if (host == null || host.length() == 0) {
            return null;
        }
        return new ProxyConfig(host, Proxy.getDefaultPort());
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /** Seconds for connecting and for reading; 0 keeps the client's defaults. */
    public float getTimeout() {
        return timeout;
    }

    public void setTimeout(float timeout) {
        this.timeout = timeout;
    }

    public int getResultCode() {
        return resultCode;
    }

    protected void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public InputStream getContent() {
        return content;
    }

    protected void setContent(InputStream content) {
        this.content = content;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    protected void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Exception getException() {
        return exception;
    }

    protected void setException(Exception exception) {
        this.exception = exception;
    }
}
