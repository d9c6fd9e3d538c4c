package com.sankuai.hotel.comments;

import java.util.Map;

import unnamed.TypeReference;

/**
 * Captures the generic type Map<String, Integer> so the counts JSON parses with integer values.
 */
final class CommentCountTypeToken extends TypeReference<Map<String, Integer>>
{
    final CommentsActivity activity;
    
    CommentCountTypeToken(final CommentsActivity activity) {
        super();
        this.activity = activity;
    }
}
