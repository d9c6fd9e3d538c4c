/*
 * Two update flags, prompt and force, filled from 0/1 integers by UpdatePropertyRequest.
 */
package com.sankuai.hotel.update;

import com.sankuai.model.JsonBean;

@JsonBean
public class UpdateProperties {
    public boolean prompt;
    public boolean force;
}
