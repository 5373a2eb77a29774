// Stand-in for Kotlin's Charsets (obfuscated as k9.a_2).
package k9;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class a_2 {
    public static final Charset b = StandardCharsets.UTF_8;
}
