/*
 * Holds the fields of one advert and fills its content map with the keys its type needs, copied
 * from a JSON object. genContent switches on type, so type has to be set before it is called. The
 * list loader later reads this map, for example the pkg entry of types 9 and 10, to decide whether
 * to hide an advert.
 */
package com.meituan.adview.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Advert {
    /**
     * 广告类型
     */
    private int type;
    /**
     * 标题
     */
    private String name = "";
    /**
     * 是否可关闭
     */
    private int closable;
    /**
     * 广告id
     */
    private long id;
    /**
     * app
     */
    private String app = "";
    /**
     * 图片链接
     */
    private String imgUrl = "";
    /**
     * 类型描述
     */
    private String typeDesc = "";
    /**
     * 用户级别
     */
    private int level;
    /**
     * 是否新用户
     */
    private int newUser;
    /**
     * 不同的广告类型有不同的content
     */
    private Map<String, String> content = new HashMap<String, String>();
    /**
     * 展位id
     */
    private List<Integer> standIdList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getClosable() {
        return closable;
    }

    public void setClosable(int closable) {
        this.closable = closable;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public Map<String, String> getContent() {
        return content;
    }

    public void setContent(Map<String, String> content) {
        this.content = content;
    }

    public List<Integer> getStandIdList() {
        return standIdList;
    }

    public void setStandIdList(List<Integer> standIdList) {
        this.standIdList = standIdList;
    }

    /**
     * Copies the keys for the current type from json into content and reports whether that worked.
     * Entries already in content are kept, so a second call overwrites only the keys of the
     * current type. A missing key is stored as a null value, because fastjson's getString returns
     * null for it, and still counts as success. Only an exception, such as one from a null json,
     * yields false.
     */
    public boolean genContent(JSONObject json) {
        boolean ret = false;
        try {
            switch (type) {
                case 2:// web
                    content.put("title", json.getString("title"));
                    content.put("url", json.getString("url"));
                    ret = true;
                    break;
                // Type 3 stores only url, without the title that type 2 also copies.
                case 3:
                    content.put("url", json.getString("url"));
                    ret = true;
                    break;
                case 4:
                    content.put("url1", json.getString("url1"));
                    content.put("url2", json.getString("url2"));
                    ret = true;
                    break;
                case 5:// dial
                    content.put("tel", json.getString("tel"));
                    ret = true;
                    break;
                case 6:// sms
                    content.put("tel", json.getString("tel"));
                    content.put("msg", json.getString("msg"));
                    ret = true;
                    break;
                case 7:// "subject": "", "text": "", "to": ""
                    content.put("subject", json.getString("subject"));
                    content.put("text", json.getString("text"));
                    content.put("to", json.getString("to"));
                    ret = true;
                    break;
                case 8:// 地图坐标
                    content.put("lng", json.getString("lng"));
                    content.put("lat", json.getString("lat"));
                    ret = true;
                    break;
                // Types 9 and 10 copy the same two keys.
                case 9:
                case 10:// 下载地址与包名
                    content.put("url", json.getString("url"));
                    content.put("pkg", json.getString("pkg"));
                    ret = true;
                    break;
                case 11:
                    content.put("url", json.getString("url"));
                    content.put("bigImgUrl", json.getString("bigImgUrl"));
                    ret = true;
                    break;
                // Types with no listed keys copy nothing but still return true.
                default:
                    ret = true;
                    break;
            }
        } catch (Exception e) {
            // A failure part-way leaves the keys already put in content.
            ret = false;
        }
        return ret;
    }
}
