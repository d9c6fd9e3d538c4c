/*
 * Builds a static route table that turns deep-link URIs on the app's authority into integer codes.
 * DeepLinkParser uses it through getMatchCode.
 */
package com.sankuai.hotel.global;

import android.content.UriMatcher;

public final class HotelUriMatcher {
    /**
     * -1 is the code match returns when no pattern fits.
     */
    static final UriMatcher uriMatcher = new UriMatcher(-1);

    static {
        uriMatcher.addURI("hotel.hotelapp.example", "deal/list", 1);
        uriMatcher.addURI("hotel.hotelapp.example", "deal", 12);
        uriMatcher.addURI("hotel.hotelapp.example", "deal/comments", 13);
        uriMatcher.addURI("hotel.hotelapp.example", "hotel/list", 2);
        uriMatcher.addURI("hotel.hotelapp.example", "hotel", 21);
        uriMatcher.addURI("hotel.hotelapp.example", "hotel/comments", 22);
        uriMatcher.addURI("hotel.hotelapp.example", "user/comments", 31);
        uriMatcher.addURI("hotel.hotelapp.example", "deal/merchants", 14);
        uriMatcher.addURI("hotel.hotelapp.example", "hotel/merchants", 23);
        uriMatcher.addURI("hotel.hotelapp.example", "order/list/unpaid", 41);
        uriMatcher.addURI("hotel.hotelapp.example", "order/list/paid", 42);
        uriMatcher.addURI("hotel.hotelapp.example", "order/list/refund", 43);
        uriMatcher.addURI("hotel.hotelapp.example", "order/list/lottery", 44);
        uriMatcher.addURI("hotel.hotelapp.example", "order/detail", 45);
        uriMatcher.addURI("hotel.hotelapp.example", "web", 5);
        uriMatcher.addURI("hotel.hotelapp.example", "mine", 6);
        uriMatcher.addURI("hotel.hotelapp.example", "favorite/list", 61);

        uriMatcher.addURI("hotel.hotelapp.example", "search/hotel", 81);
        uriMatcher.addURI("hotel.hotelapp.example", "search/deal", 82);
        // Paths must match in full and segment by segment, so search/hotel gives 81,
        // search/hotel/result gives 83, and search/hotel/extra gives -1.
        uriMatcher.addURI("hotel.hotelapp.example", "search/hotel/result", 83);
        uriMatcher.addURI("hotel.hotelapp.example", "search/deal/result", 84);
        // 支付结果
        uriMatcher.addURI("hotel.hotelapp.example", "pay/result", 46);
        uriMatcher.addURI("hotel.hotelapp.example", "homeinn/roomstatus", 9);
        uriMatcher.addURI("hotel.hotelapp.example", "homeinn/reserve", 91);
        uriMatcher.addURI("hotel.hotelapp.example", "homeinn/reserveinfo", 92);
    }
}
