/*
 * Turns a string into a value chosen by a numeric type code. The class has only a private
 * constructor and a static method, so it is never instantiated.
 */
package com.tencent.mm.sdk.plugin;

public final class e {
    private e() {
        super();
    }

    // Converts the string to the value type identified by the type code
    public static Object a(int type, String value) {
        try {
            // Codes 1 to 6 give Integer, Long, the string itself, Boolean, Float and Double, so
            // "42" with code 1 gives Integer 42.
            switch (type) {
                case 1: {
                    return Integer.valueOf(value);
                }
                case 2: {
                    return Long.valueOf(value);
                }
                case 3: {
                    return value;
                }
                case 4: {
                    // Never fails: any text other than a case-insensitive "true" gives false.
                    return Boolean.valueOf(value);
                }
                case 5: {
                    return Float.valueOf(value);
                }
                case 6: {
                    return Double.valueOf(value);
                }
                // Unknown codes end in null, and so does a parse failure such as "abc" with code
                // 1, whose exception is caught and printed.
                default: {
                    com.tencent.mm.sdk.platformtools.c.a("MicroMsg.SDK.PluginProvider.Resolver", "unknown type");
                    break;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return null;
    }
}
