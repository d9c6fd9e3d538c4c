package com.sankuai.meituan.model;

/**
 * Declares no members or behavior.
 */
class Clock$1 {
}
