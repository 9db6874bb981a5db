/*
 * Holds a proxy's host and port; NetworkTask.getProxyConfig makes one only when a system proxy
 * host is set.
 */
package com.ralrorix.banner.network;

/**
 * 系统设置的代理
 */
public class ProxyConfig {

    private final String host;
    private final int port;

    public ProxyConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
