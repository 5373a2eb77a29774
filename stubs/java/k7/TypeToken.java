// Stand-in for Gson's TypeToken (named TypeToken and k7.a_2 by the app): a its raw class.
package k7;

import java.lang.reflect.Type;

public class TypeToken<T> {
    public final Class<? super T> a;
    public final Type type;

    @SuppressWarnings("unchecked")
    public TypeToken(Class<T> rawType) {
        this.a = (Class<? super T>) rawType;
        this.type = rawType;
    }
}
