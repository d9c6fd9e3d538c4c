/*
 * Gson type token for Map<String, Integer>, used by CommentsActivity to parse per-tab comment
 * counts.
 */
package com.sankuai.hotel.comments;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class CommentCountTypeToken extends TypeToken<Map<String, Integer>>
{
    final CommentsActivity activity;
    
    CommentCountTypeToken(final CommentsActivity activity) {
        super();
        this.activity = activity;
    }
}
