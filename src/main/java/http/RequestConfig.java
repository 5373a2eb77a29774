/*
 * Holds a request setting and reads a reply stream into a list of text lines.
 */
package http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Settings of one local client request, and reading a response into lines. */
public final class RequestConfig {
    public int readTimeout = 15000;

    /** Adds each line of the stream to the list; a null stream (no error body) adds nothing. */
    public static void readLines(InputStream stream, ArrayList<String> lines) throws IOException {
        // try-with-resources closes the stream when reading ends. Lines are decoded as UTF-8 and
        // added without their line terminators.
        if (stream == null) return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) lines.add(line);
        }
    }
}
