/*
 * Models the registration response, which holds a code, a token and a server description. convert
 * maps the JSON fields onto the object, and handleRegistResult adds validation on top. That
 * validation turns any parse problem, and any missing token, host or positive port, into an
 * MTMPException that carries the raw content.
 */
package com.sankuai.mtmp.type;

import android.text.TextUtils;

import com.sankuai.mtmp.MTMPException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistResult {
    private String code;
    private String token;
    private ServerInfo server;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ServerInfo getServerInfo() {
        return server;
    }

    public void setServerInfo(ServerInfo server) {
        this.server = server;
    }

    /**
     * getString and getJSONObject throw JSONException when a key is absent, so a result is
     * returned only when all three fields exist.
     */
    public static RegistResult convert(JSONObject jo) throws JSONException {
        RegistResult registResult;
        registResult = new RegistResult();
        registResult.setCode(jo.getString("code"));
        registResult.setToken(jo.getString("token"));
        registResult.setServerInfo(ServerInfo.convert(jo.getJSONObject("server")));

        return registResult;
    }

    /**
     * 检查注册结果是否正确.
     *
     * @param content json结果
     * @return 注册结果对象
     * @throws MTMPException 注册失败
     */
    public static RegistResult handleRegistResult(String content) throws MTMPException {
        RegistResult regist;
        String mHost;
        int mPort;
        try {
            // Any failure here, whether bad JSON, a null server object or a non-numeric port,
            // becomes the same parse-error MTMPException.
            regist = RegistResult.convert(new JSONObject(content));
            mHost = regist.getServerInfo().getHost();
            mPort = Integer.parseInt(regist.getServerInfo().getPort());
        } catch (Exception e) {
            throw new MTMPException("parse error:" + content);
        }

        // A port of "0" or "-1" is rejected along with an empty token or host. A port of "443"
        // with both strings present passes.
        if (TextUtils.isEmpty(regist.getToken()) || TextUtils.isEmpty(mHost) || mPort <= 0) {
            throw new MTMPException("no token or server:" + content);
        }
        return regist;
    }
}
