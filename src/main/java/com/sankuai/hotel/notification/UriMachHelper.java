/*
 * Chooses the back stack to send with a push intent. HotelUri.Parser gives the uri's match code,
 * and each code maps to one parent page: main, hotel/list, deal, hotel or mine. getBackStackUrl
 * serializes that single HotelUri through TaskStack.Builder. Codes 13 and 22 also carry the uri's
 * id query parameter into the parent uri, and any unlisted code falls back to main.
 */
package com.sankuai.hotel.notification;

import android.net.Uri;

import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.global.TaskStack;

public class UriMachHelper {

    private Uri uri;
    private HotelUri.Parser parser;

    public UriMachHelper(Uri uri) {
        this.uri = uri;
        this.parser = new HotelUri.Parser(uri);
    }

    public String getBackStackUri() {
        String stack = null;
        switch(parser.getMatchCode()) {
            case 2:
                stack = getBackStackUrl("main", -1);
                break;
            case 5:
                //fall through
            case 12:
                //fall through
            case 21:
                stack = getBackStackUrl("hotel/list", -1);
                break;
            case 13:
                stack = getBackStackUrl("deal", getId());
                break;
            case 22:
                stack = getBackStackUrl("hotel", getId());
                break;
            case 41:
                //fall through
            case 42:
                //fall through
            case 43:
                //fall through
            case 45:
                //fall through
            case 61:
                stack = getBackStackUrl("mine", -1);
                break;
            default:
                stack = getBackStackUrl("main", -1);

        }
        return stack;
    }

    private long getId() {
        // Throws NumberFormatException when id is missing or not numeric; PushMessageReceiver
        // catches it and posts nothing.
        return Long.parseLong(uri.getQueryParameter("id"));
    }

    private String getBackStackUrl(String uri, long id) {
        // -1 means the parent uri takes no id; otherwise appendId adds it.
        if (id == -1) {
            return new TaskStack.Builder()
                    .add(new HotelUri.Builder(uri).build().toString())
                    .genTasks();
        } else {
            return new TaskStack.Builder()
                    .add(new HotelUri.Builder(uri).appendId(id).build().toString())
                    .genTasks();
        }
    }
}
