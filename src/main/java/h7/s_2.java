package h7;

import e7.Gson;
import e7.TypeAdapter;
import e7.TypeAdapterFactory;
import e7.t_2;
import k7.TypeToken;
import l7.JsonReader;
import l7.JsonWriter;

/**
 * Serves one adapter for a base class and all its subclasses, and on read checks that the decoded
 * value fits the requested type.
 */
public final class s_2 implements TypeAdapterFactory {

    // type hierarchy root this factory handles
    public final Class i;
    // adapter used for every subtype of the hierarchy
    public final TypeAdapter j;

    @Override
    public final <T2> TypeAdapter<T2> create(Gson gson, TypeToken<T2> type) {
        Class<? super T2> rawType = type.a;
        // Null means this factory does not handle the type.
        if (!i.isAssignableFrom(rawType)) {
            return null;
        }

        return (TypeAdapter<T2>) new TypeAdapter<Object>() {
            @Override
            public final Object read(JsonReader jsonReader) {
                Object s = s_2.this.j.read(jsonReader);
                // The shared adapter may decode any subtype, so a mismatch fails here with a clear
                // message. A null value passes unchecked.
                if (s != null && !rawType.isInstance(s)) {
                    StringBuilder sb = new StringBuilder("Expected a ");
                    sb.append(rawType.getName());
                    sb.append(" but was ");
                    sb.append(s.getClass().getName());
                    throw new t_2(sb.toString());
                }
                return s;
            }

            @Override
            public final void write(JsonWriter jsonWriter, Object obj) {
                // No check on write: any value of the requested type is already within the
                // hierarchy.
                s_2.this.j.write(jsonWriter, obj);
            }
        };
    }

    public s_2(Class typeHierarchy, TypeAdapter delegateAdapter) {
        this.i = typeHierarchy;
        this.j = delegateAdapter;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Factory[typeHierarchy=");
        sb.append(i.getName());
        sb.append(",adapter=");
        sb.append(j);
        sb.append("]");
        return sb.toString();
    }
}
