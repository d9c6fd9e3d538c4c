package com.sankuai.meituan.model.dataset.hotel;

import com.sankuai.meituan.model.dao.Hotel;

import java.lang.reflect.Type;

import unnamed.ip;
import unnamed.jb;
import unnamed.jc;
import unnamed.jd;
import unnamed.jg;

public class HotelDeserializer implements jc<Hotel> {
    private static final ip gson = new ip();

    @Override
    public Hotel deserialize(jd json, Type typeOfT, jb context)  {
        jg jsonObject = json.l();

        String groupInfo = "";
        // groupInfo stays an empty string unless this check passes, and it is stored as text
        // rather than as an object.
        if(jsonObject.b("groupInfo")
                && jsonObject.c("groupInfo").h()) {
            groupInfo = jsonObject.c("groupInfo").m().toString();
            jsonObject.a("groupInfo");
        }

        Hotel hotel = gson.a(json, typeOfT);
        hotel.setGroupInfo(groupInfo);

        return hotel;
    }

}
