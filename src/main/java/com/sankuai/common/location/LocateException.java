/*
 * Checked exception that LocateHelper hands to onException for timeouts and for all sources
 * failing; constructors only forward to Exception.
 */
package com.sankuai.common.location;

public class LocateException extends Exception {
  private static final long serialVersionUID = -6472708459940064740L;

  public LocateException() {
    super();
  }

  public LocateException(final String detailMessage) {
    super(detailMessage);
  }

  public LocateException(final String detailMessage, final Throwable throwable) {
    super(detailMessage, throwable);
  }

  public LocateException(final Throwable throwable) {
    super(throwable);
  }
}
