/*
 * Gson asks create for each type it needs. For the hierarchy root and its subtypes, this factory
 * returns a wrapper around the single delegate adapter; for any other type it returns null, so
 * Gson tries the next factory. The wrapper's read delegates and then checks the result's type,
 * while its write delegates directly.
 */
package h7;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Serves one adapter for a base class and all its subclasses, and on read checks that the decoded
 * value fits the requested type.
 */
public final class TypeHierarchyAdapterFactory implements TypeAdapterFactory {

    // type hierarchy root this factory handles
    public final Class typeHierarchy;
    // adapter used for every subtype of the hierarchy
    public final TypeAdapter typeAdapter;

    @Override
    public final <T2> TypeAdapter<T2> create(Gson gson, TypeToken<T2> type) {
        // The raw type drops generics, so List<String> and List<Integer> are checked the same way.
        Class<? super T2> rawType = type.getRawType();
        // Null means this factory does not handle the type.
        if (!typeHierarchy.isAssignableFrom(rawType)) {
            return null;
        }

        return (TypeAdapter<T2>) new TypeAdapter<Object>() {
            @Override
            public final Object read(JsonReader jsonReader) throws IOException {
                Object s = TypeHierarchyAdapterFactory.this.typeAdapter.read(jsonReader);
                // The shared adapter may decode any subtype, so a mismatch fails here with a clear
                // message. A null value passes unchecked.
                if (s != null && !rawType.isInstance(s)) {
                    // Example: with hierarchy Number and a request for Integer, a delegate that
                    // returns a Double fails with "Expected a java.lang.Integer but was
                    // java.lang.Double".
                    StringBuilder sb = new StringBuilder("Expected a ");
                    sb.append(rawType.getName());
                    sb.append(" but was ");
                    sb.append(s.getClass().getName());
                    throw new JsonSyntaxException(sb.toString());
                }
                return s;
            }

            @Override
            public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
                // No check on write: any value of the requested type is already within the
                // hierarchy.
                TypeHierarchyAdapterFactory.this.typeAdapter.write(jsonWriter, obj);
            }
        };
    }

    /**
     * The delegate must handle every subtype of typeHierarchy that Gson may request.
     */
    public TypeHierarchyAdapterFactory(Class typeHierarchy, TypeAdapter delegateAdapter) {
        this.typeHierarchy = typeHierarchy;
        this.typeAdapter = delegateAdapter;
    }

    @Override
    public final String toString() {
        // With Number as the root, the text begins Factory[typeHierarchy=java.lang.Number,adapter=
        // and continues with the adapter's own toString.
        StringBuilder sb = new StringBuilder("Factory[typeHierarchy=");
        sb.append(typeHierarchy.getName());
        sb.append(",adapter=");
        sb.append(typeAdapter);
        sb.append("]");
        return sb.toString();
    }
}
