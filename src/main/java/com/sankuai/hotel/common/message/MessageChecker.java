/*
 * MessageSender.isValid asks each added checker in turn and stops at the first false.
 */
package com.sankuai.hotel.common.message;

/**
 * One condition a message must meet before it is sent.
 */
public interface MessageChecker {
    public boolean isValid();
}
