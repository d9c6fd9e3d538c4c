/*
 * Declares an empty final class with no members or behaviour.
 */
package com.sankuai.hotel;

public final class HotelEmptyHolder {
}
