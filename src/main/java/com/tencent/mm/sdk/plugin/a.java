/*
 * Declares an empty interface named a that has no members.
 */
package com.tencent.mm.sdk.plugin;

public interface a
{
}
