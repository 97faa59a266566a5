/*
 * Parses a string as itself in mode 0, and as an android Uri in every other mode; name and
 * nullable are stored on the ValueParser base.
 */
package unnamed;

import android.net.Uri;

public final class StringOrUriConverter extends ValueParser
{
    public final int mode;

    public StringOrUriConverter(String name, int mode, Boolean nullable)
    {
        super();
        this.mode = mode;
        this.name = name;
        this.nullable = nullable;
    }

    public final Object parse(String s)
    {
        switch (mode)
        {
        default:
            return Uri.parse(s);

        case 0:
            return s;
        }
    }
}
