// Stand-in for Gson's JsonWriter, handing on to Gson's own.
package l7;

import java.io.Writer;

public class JsonWriter extends com.google.gson.stream.JsonWriter {
    public JsonWriter(Writer out) {
        super(out);
    }
}
