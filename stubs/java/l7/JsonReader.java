// Stand-in for Gson's JsonReader (named JsonReader and l7.a_2 by the app), handing on to Gson's own:
// j is the lenient flag it reads with, g0() peeks (the token's ordinal + 1, 10 the end of the document).
package l7;

import java.io.IOException;
import java.io.Reader;

public class JsonReader extends com.google.gson.stream.JsonReader {
    public boolean j;

    public JsonReader(Reader in) {
        super(in);
    }

    @SuppressWarnings("deprecation")
    void applyLeniency() {
        setLenient(j);
    }

    public int g0() throws IOException {
        applyLeniency();
        try {
            return peek().ordinal() + 1;
        } catch (com.google.gson.stream.MalformedJsonException e) {
            throw new c_2(e.getMessage());
        }
    }
}
