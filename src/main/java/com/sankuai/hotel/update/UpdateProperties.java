package com.sankuai.hotel.update;

import com.sankuai.meituan.model.JsonBean;

@JsonBean
public class UpdateProperties {
    public boolean prompt;
    public boolean force;
}
