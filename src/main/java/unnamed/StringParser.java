/*
 * Reads the whole response stream into one String using roboguice's Strings helper.
 */
package unnamed;

import java.io.InputStream;

import roboguice.util.Strings;

public final class StringParser implements ResponseParser<String>
{
    @Override
    public final String parse(final InputStream responseStream)
    {
        return Strings.toString(responseStream);
    }
}
