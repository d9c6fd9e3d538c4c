/*
 * Records where CachingHttpGetTask got its result; it stays NONE until a path sets it.
 */
package unnamed;

public enum ResponseSource
{
    NONE,
    VALID_CACHE,
    NET,
    INVALID_CACHE;
}
