/*
 * Receives the raw extras string that a comment list loads alongside its items.
 */
package com.sankuai.hotel.comments;

public interface CommentsExtrasListener
{
    void onExtrasLoaded(String extras);
}
