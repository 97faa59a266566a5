/*
 * A JSON adapter that reads a JSON string into a StringBuffer and writes a StringBuffer back as a
 * string, carrying null through in both directions.
 */
package unnamed;

import java.io.IOException;

public class StringBufferAdapter extends ValueAdapter {

    @Override
    public final Object read(JsonInput input) {
        // Token 9 is a JSON null.
        if (input.peekToken() == 9) {
            input.skipNull();
            return null;
        }
        return new StringBuffer(input.readString());
    }

    @Override
    public final void write(JsonOutput output, Object obj) throws IOException {
        StringBuffer stringBuffer = (StringBuffer) obj;
        String str = null;
        if (stringBuffer != null) {
            str = stringBuffer.toString();
        }
        // A null buffer reaches writeString as null.
        output.writeString(str);
    }
}
