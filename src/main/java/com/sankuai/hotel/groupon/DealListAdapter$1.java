package com.sankuai.hotel.groupon;

/**
 * Has no fields or methods, so it carries no state or behaviour.
 */
class DealListAdapter$1 {

}
