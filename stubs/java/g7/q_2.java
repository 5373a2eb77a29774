// Stand-in for Gson's Primitives (obfuscated as g7.q_2): a maps each primitive class to its wrapper.
package g7;

import java.util.HashMap;
import java.util.Map;

public class q_2 {
    public static final Map<Class<?>, Class<?>> a = new HashMap<>();

    static {
        a.put(boolean.class, Boolean.class);
        a.put(byte.class, Byte.class);
        a.put(char.class, Character.class);
        a.put(double.class, Double.class);
        a.put(float.class, Float.class);
        a.put(int.class, Integer.class);
        a.put(long.class, Long.class);
        a.put(short.class, Short.class);
        a.put(void.class, Void.class);
    }
}
