/*
 * Checked exception for geocoding failures; the four constructors only forward an optional message
 * and cause to Exception, and serialVersionUID fixes the serialized form's identity.
 */
package com.sankuai.common.location.geocoder;

public class GeocodeException extends Exception {

    private static final long serialVersionUID = -4144824123691813349L;

    public GeocodeException() {
        super();
    }

    public GeocodeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GeocodeException(String detailMessage) {
        super(detailMessage);
    }

    public GeocodeException(Throwable throwable) {
        super(throwable);
    }

}
