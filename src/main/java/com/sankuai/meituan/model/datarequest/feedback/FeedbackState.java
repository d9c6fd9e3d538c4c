package com.sankuai.meituan.model.datarequest.feedback;

import com.sankuai.model.JsonBean;

/**
 * Whether the service replied to the app's feedback ("newreply").
 */
@JsonBean
public class FeedbackState {
    /**
     * appName and state are both raw Strings and are not validated here.
     */
    private String appName;
    private String state;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
