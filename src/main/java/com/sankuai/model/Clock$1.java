package com.sankuai.model;

/**
 * Declares no members.
 */
class Clock$1 {}
