/*
 * Holds the host and port of the push server that a registration assigns; both fields are filled
 * only through convert.
 */
package com.sankuai.mtmp.type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push server a registration assigns: {"host": ..., "port": ...}.
 */
public class ServerInfo {
    private String host;
    private String port;

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    /**
     * getString throws JSONException when either key is missing, so convert never returns a
     * half-filled ServerInfo.
     */
    public static ServerInfo convert(JSONObject jo) throws JSONException {
        ServerInfo server = new ServerInfo();
        server.host = jo.getString("host");
        server.port = jo.getString("port");
        return server;
    }
}
