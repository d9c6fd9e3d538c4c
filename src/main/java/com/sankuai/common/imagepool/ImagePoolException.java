/*
 * Checked exception for image-pool failures, with the four usual Exception constructors so a
 * message and a cause can be carried together or separately.
 */
package com.sankuai.common.imagepool;

public class ImagePoolException extends Exception {

    private static final long serialVersionUID = 406003139035202717L;

    public ImagePoolException() {
        super();
    }

    public ImagePoolException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ImagePoolException(String detailMessage) {
        super(detailMessage);
    }

    public ImagePoolException(Throwable throwable) {
        super(throwable);
    }


}
