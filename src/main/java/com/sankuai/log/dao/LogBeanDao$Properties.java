package com.sankuai.log.dao;

import java.util.Date;

import unnamed.Property;

/**
 * Ordinals 0 to 4 must match the column order in LogBeanDao; declaration order here does not
 * matter.
 */
public class LogBeanDao$Properties {
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property Message = new Property(3, String.class, "message", false, "MESSAGE");
    public static final Property Priority = new Property(1, Integer.class, "priority", false, "PRIORITY");
    public static final Property Tag = new Property(2, String.class, "tag", false, "TAG");
    public static final Property Time = new Property(4, Date.class, "time", false, "TIME");
}
