/*
 * Plain constants that carry no codes of their own.
 */
package com.sankuai.model.hotel.request;

/**
 * Which rooms a hotel query or a group deal is about: whole days ("DR"), hours ("HR") or both.
 */
public enum RoomTimeType {
    ALL, ALLDAY, HOUR
}
