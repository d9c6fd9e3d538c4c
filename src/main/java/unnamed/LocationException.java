/*
 * Subclasses LocateException without adding state and passes the message and cause straight
 * through, so it can be thrown or caught anywhere a LocateException is expected.
 */
package unnamed;

import com.sankuai.common.location.LocateException;

/**
 * The locate failure under its other name, so LocListener callers see a LocateException.
 */
public class LocationException extends LocateException {
    private static final long serialVersionUID = 1L;

    public LocationException(String detailMessage) {
        super(detailMessage);
    }

    public LocationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
