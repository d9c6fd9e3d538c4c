package com.sankuai.meituan.model.message;

/**
 * Declares no members.
 */
class MessageCenter$1 {}
