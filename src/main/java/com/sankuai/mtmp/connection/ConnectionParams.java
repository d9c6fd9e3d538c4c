package com.sankuai.mtmp.connection;

/**
 * Where a Connection goes: the push server's host and port from the registration, the service
 * name it announces, and its socket options.
 */
public class ConnectionParams {
    private final String host;
    private final int port;
    private final String serviceName;
    private final TlsOptions tlsOptions;

    public ConnectionParams(String host, int port, String serviceName, TlsOptions tlsOptions) {
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
        this.tlsOptions = tlsOptions;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getServiceName() {
        return serviceName;
    }

    public TlsOptions getTlsOptions() {
        return tlsOptions;
    }
}
