/*
 * Carries SMS mode fields read from JSON, tied to the SmsModeRequest passed at construction.
 */
package com.sankuai.meituan.model.account.datarequest.verify;

import com.sankuai.model.JsonBean;

@JsonBean
public class SmsMode {
    public int needsmsmo;
    public String serverlogin;
    public String serversignup;
    /**
     * Set once in the constructor; toString omits it and prints only the three data fields.
     */
    final SmsModeRequest outer;

    public SmsMode(SmsModeRequest smsModeRequest)
    {
        this.outer = smsModeRequest;
    }

    @Override
    public String toString() {
        return "SmsMode{" +
                "needsmsmo=" + needsmsmo +
                ", serverlogin='" + serverlogin + '\'' +
                ", serversignup='" + serversignup + '\'' +
                '}';
    }
}
