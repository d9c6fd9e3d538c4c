/*
 * Builds a UUID locally. If that gives nothing, it starts background registration with the server,
 * but this caller still gets back the null or empty result.
 */
package com.sankuai.common.uuid;

import android.content.Context;
import android.text.TextUtils;

class UUIDCreater 
{
    static final String createUUID(Context context) 
    {
        String uuid = null;
        try 
        {
            uuid = MTUUIDGenerater.createUUID(context);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(uuid))
        {
        	UUIDIOHelper.registUUIDFromServer(context);
        }
        return uuid;
    }
}
