/*
 * Defines the app's internal ihotel links: path constants, numeric match codes and a static
 * UriMatcher pairing them. It also holds a Parser that reads an incoming Uri or Intent and a
 * Builder that writes one. Builder puts the path and query parameters into the Uri and typed
 * extras into a VIEW Intent. Parser recovers the match code, trimmed parameters and the numeric id
 * from the other end. KEY_ID is the shared query key that appendId writes and getId reads.
 */
package com.sankuai.hotel.global;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.meituan.model.AiHotelGsonProvider;

import java.io.Serializable;

public class HotelUri {

    public static final String SCHEME = "ihotel";
    public static final String HOST = "hotel.example";

    /**
     * Paths are stored without a leading slash. Builder appends them as encoded segments, so the
     * slashes inside multi-part paths are kept as separators.
     */
    public static final String PATH_DEAL_ITEM = "deal";
    public static final String PATH_MAIN = "main";
    public static final String PATH_DEAL_LIST = "deal/list";
    public static final String PATH_HOTEL_ITEM = "hotel";
    public static final String PATH_HOTEL_LIST = "hotel/list";
    public static final String PATH_ORDER_LIST_UNPAID = "order/list/unpaid";
    public static final String PATH_ORDER_LIST_PAID = "order/list/paid";
    public static final String PATH_ORDER_LIST_REFUND = "order/list/refund";
    public static final String PATH_ORDER_LIST_LOTTERY = "order/list/lottery";
    public static final String PATH_ORDER_DETAIL = "order/detail";
    public static final String PATH_WEB = "web";
    public static final String PATH_MINE = "mine";
    public static final String PATH_MORE = "more";
    public static final String PATH_DEAL_ROUTE = "route";
    public static final String PATH_DEAL_ABOUT = "deal/about";
    public static final String PATH_DEAL_RESERVATION = "deal/reservation";
    public static final String PATH_DEAL_RESERVATION_RESULT = "deal/reservation/result";
    public static final String PATH_DEAL_RESERVATION_DETAIL = "deal/reservation/detail";
    public static final String PATH_DEAL_MERCHANTS = "deal/merchants";
    public static final String PATH_HOTEL_MERCHANTS = "hotel/merchants";
    public static final String PATH_MAP_HOTEL = "map/hotel";
    public static final String PATH_MAP_GROUP = "map/group";
    public static final String PATH_SEARCH_HOTEL = "search/hotel";
    public static final String PATH_SEARCH_DEAL = "search/deal";
    public static final String PATH_SEARCH_HOTEL_RESULT = "search/hotel/result";
    public static final String PATH_SEARCH_DEAL_RESULT = "search/deal/result";
    public static final String PATH_BOOKING_ORDER_PAY = "booking/order/pay";
    public static final String PATH_BOOKING_ORDER_CREATE = "booking/order/create";
    public static final String PATH_BOOKING_ORDER_ITEM = "book/order/item";
    public static final String PATH_BOOKING_ORDER_PAY_RESULT = "booking/order/pay/result";
    public static final String PATH_PAY_RESULT = "pay/result";
    public static final String PATH_FAVORITE_LIST = "favorite/list";
    public static final String PATH_VOUCHER_LIST = "vouchers/list";
    public static final String PATH_PROMOTIONS = "promotions/list";
    public static final String PATH_COMMENT_ALBUMS = "comment/album";
    public static final String PATH_HOTEL_ALBUMS = "hotel/album";
    public static final String PATH_DEAL_ALBUMS = "deal/albums";
    public static final String PATH_HOMEINN_ROOMSTATUS = "homeinn/roomstatus";
    public static final String PATH_HOMEINN_REVERVE = "homeinn/reserve";
    public static final String PATH_HOMEINN_REVERVE_INFO = "homeinn/reserveinfo";
    public static final String PATH_BUY_Info = "buy/info";
    public static final String PATH_FEEDBACK = "feedback";
    public static final String PATH_BUY = "buy";
    public static final String PATH_USER_COMMENT = "user/comments";
    public static final String PATH_PAYRESULT_MERCHANTS = "payresult/merchants";

    /**
     * getMatchCode returns a code only for paths registered in the static block. A path constant
     * without an addURI entry, such as PATH_MAIN or PATH_MORE, matches nothing and yields -1.
     */
    public static final int CODE_DEAL_LIST = 1;
    public static final int CODE_HOTEL_LIST = 2;
    public static final int CODE_WEB = 5;
    public static final int CODE_ORDER_LIST = 4;
    public static final int CODE_MINE = 6;
    public static final int CODE_SEARCH = 8;
    public static final int CODE_ORDER_LIST_UNPAID = 41;
    public static final int CODE_ORDER_LIST_PAID = 42;
    public static final int CODE_ORDER_LIST_REFUND = 43;
    public static final int CODE_ORDER_LIST_LOTTERY = 44;
    public static final int CODE_ORDER_DETAIL = 45;
    public static final int CODE_DEAL_ITEM = 12;
    public static final int CODE_HOTEL_ITEM = 21;
    public static final int CODE_DEAL_COMMENTS = 13;
    public static final int CODE_HOTEL_COMMENTS = 22;
    public static final int CODE_DEAL_MERCHANT = 14;
    public static final int CODE_HOTEL_MERCHANTS = 23;
    public static final int CODE_USER_COMMENTS = 31;
    public static final int CODE_FAVORITE_LIST = 61;
    public static final int CODE_SEARCH_HOTEL = 81;
    public static final int CODE_SEARCH_DEAL = 82;
    public static final int CODE_SEARCH_HOTEL_RESULT = 83;
    public static final int CODE_SEARCH_DEAL_RESULT = 84;
    public static final int CODE_PAY_RESULT = 46;
    public static final int CODE_HOMEINN_ROOMSTATUS = 9;
    public static final int CODE_HOMEINN_RESERVE = 91;
    public static final int CODE_HOMEINN_REVERVE_INFO = 92;
    /**
     * NO_MATCH is -1, so a Uri that matches no registered path gives the same result as a null Uri
     * in getMatchCode.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // UriMatcher compares authority and path segments and ignores the scheme, so any scheme
        // with this host and a registered path matches. The paths are exact with no wildcards, so
        // an extra segment breaks the match.
        uriMatcher.addURI(HOST, PATH_DEAL_LIST, CODE_DEAL_LIST);
        uriMatcher.addURI(HOST, PATH_HOTEL_LIST, CODE_HOTEL_LIST);
        uriMatcher.addURI(HOST, PATH_ORDER_LIST_UNPAID, CODE_ORDER_LIST_UNPAID);
        uriMatcher.addURI(HOST, PATH_ORDER_LIST_PAID, CODE_ORDER_LIST_PAID);
        uriMatcher.addURI(HOST, PATH_ORDER_LIST_REFUND, CODE_ORDER_LIST_REFUND);
        uriMatcher.addURI(HOST, PATH_ORDER_LIST_LOTTERY, CODE_ORDER_LIST_LOTTERY);
        uriMatcher.addURI(HOST, PATH_ORDER_DETAIL, CODE_ORDER_DETAIL);
        uriMatcher.addURI(HOST, PATH_HOTEL_ITEM, CODE_HOTEL_ITEM);
        uriMatcher.addURI(HOST, PATH_DEAL_ITEM, CODE_DEAL_ITEM);
        uriMatcher.addURI(HOST, PATH_USER_COMMENT, CODE_USER_COMMENTS);
        uriMatcher.addURI(HOST, PATH_DEAL_MERCHANTS, CODE_DEAL_MERCHANT);
        uriMatcher.addURI(HOST, PATH_HOTEL_MERCHANTS, CODE_HOTEL_MERCHANTS);
        uriMatcher.addURI(HOST, PATH_WEB, CODE_WEB);
        uriMatcher.addURI(HOST, PATH_MINE, CODE_MINE);
        uriMatcher.addURI(HOST, PATH_FAVORITE_LIST, CODE_FAVORITE_LIST);
        uriMatcher.addURI(HOST, PATH_PAY_RESULT, CODE_PAY_RESULT);
        uriMatcher.addURI(HOST, PATH_SEARCH_HOTEL, CODE_SEARCH_HOTEL);
        uriMatcher.addURI(HOST, PATH_SEARCH_DEAL, CODE_SEARCH_DEAL);
        uriMatcher.addURI(HOST, PATH_SEARCH_HOTEL_RESULT, CODE_SEARCH_HOTEL_RESULT);
        uriMatcher.addURI(HOST, PATH_SEARCH_DEAL_RESULT, CODE_SEARCH_DEAL_RESULT);
        uriMatcher.addURI(HOST, PATH_HOMEINN_ROOMSTATUS, CODE_HOMEINN_ROOMSTATUS);
        uriMatcher.addURI(HOST, PATH_HOMEINN_REVERVE, CODE_HOMEINN_RESERVE);
        uriMatcher.addURI(HOST, PATH_HOMEINN_REVERVE_INFO, CODE_HOMEINN_REVERVE_INFO);
    }

    public static final String KEY_ID = "id";

    public static class Parser {

        /**
         * May be null; every accessor except getUri then answers as if nothing is present.
         */
        private Uri uri;

        public Parser(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        private boolean uriIsValid() {
            return uri != null;
        }

        public int getMatchCode() {
            return uriIsValid() ? uriMatcher.match(uri) : -1;
        }

        /**
         * Returns true only when the parameter exists with a non-empty value. A missing id or ?id=
         * both give false, while ?id=%20 gives true because the check runs before trimming.
         */
        public boolean containsKey(String key) {
            return uriIsValid() && !TextUtils.isEmpty(uri.getQueryParameter(key));
        }

        /**
         * Returns the trimmed value, or an empty string when containsKey is false, so callers
         * never get null. If a key is repeated, the first value wins.
         */
        public String getParam(String key) {
            return containsKey(key) ? uri.getQueryParameter(key).trim() : "";
        }

        /**
         * Yields 0 for a missing, blank or unparsable id. ?id=%20 trims to empty and is skipped.
         * ?id=12x, or a value beyond the long range, throws NumberFormatException, which is caught
         * and printed. ?id=42 gives 42.
         */
        public long getId() {
            long result = 0;
            try {
                if (!TextUtils.isEmpty(getParam(KEY_ID)))
                    result = Long.valueOf(getParam(KEY_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * A null Intent, or one without data, leaves uri null.
         */
        public Parser(Intent intent) {
            this.uri = intent == null ? null : intent.getData();
        }
    }

    public static class Builder {

        /**
         * The Uri parts and the Intent extras are kept apart: extras travel only with toIntent,
         * never in build or toString.
         */
        private Uri.Builder builder;
        private Intent intent;


        public Builder(String path) {
            builder = new Uri.Builder();
            builder.scheme(SCHEME);
            builder.authority(HOST);
            builder.appendEncodedPath(path);
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
        }

        /**
         * Keeps the given Uri's scheme, host, path and query via buildUpon, so uri must not be
         * null. Parameters appended later go after the existing ones.
         */
        public Builder(Uri uri) {
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            builder = uri.buildUpon();
        }

        /**
         * Uses String.valueOf, so a null value is written as the text null. Appending a key that
         * already exists adds a second entry rather than replacing it.
         */
        public Builder appendParam(String key, Object value) {
            builder.appendQueryParameter(key, String.valueOf(value));
            return this;
        }

        /**
         * Writes under KEY_ID, the key Parser.getId reads, so a round trip returns the same id.
         */
        public Builder appendId(long id) {
            builder.appendQueryParameter(KEY_ID, String.valueOf(id));
            return this;
        }

        /**
         * Each add overload stores a typed extra on the Intent; a later add with the same key
         * replaces the earlier value.
         */
        public Builder add(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder add(String key, CharSequence[] value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder add(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder add(String key, int[] value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder add(String key, boolean[] value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder add(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        /**
         * Created once when Builder is first loaded and shared by all builders.
         */
        private static final Gson gson = AiHotelGsonProvider.getInstance().get();

        /**
         * Stores the Gson JSON as a String extra, so the receiver reads it with getStringExtra and
         * must parse it back itself.
         */
        public Builder addJsonSerializable(String key, Object serializable) {
            String value = gson.toJson(serializable);
            add(key, value);
            return this;
        }

        /**
         * Sets the data from the builder's current state and returns the builder's own Intent, not
         * a copy. Later add or appendParam calls followed by another toIntent therefore change
         * that same object.
         */
        public Intent toIntent() {
            return intent.setData(builder.build());
        }

        public Uri build() {
            return builder.build();
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }

}
