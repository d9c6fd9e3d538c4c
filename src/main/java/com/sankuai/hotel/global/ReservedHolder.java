/*
 * Declares an empty final class with no fields or methods.
 */
package com.sankuai.hotel.global;

public final class ReservedHolder {
}
