// Stand-in for Gson's TypeAdapter, its reads and writes without checked exceptions (as the Kotlin
// callers see them); of(adapter) hands on to one of Gson's own.
package e7;

import java.io.IOException;

import l7.JsonReader;
import l7.JsonWriter;

public abstract class TypeAdapter<T> {
    public abstract T read(JsonReader reader);

    public abstract void write(JsonWriter writer, T value);

    public static <T> TypeAdapter<T> of(com.google.gson.TypeAdapter<T> adapter) {
        return new TypeAdapter<T>() {
            @SuppressWarnings("deprecation")
            @Override
            public T read(JsonReader reader) {
                try {
                    reader.setLenient(reader.j);
                    return adapter.read(reader);
                } catch (IOException e) {
                    throw p9.b_2.sneaky(e);
                }
            }

            @Override
            public void write(JsonWriter writer, T value) {
                try {
                    adapter.write(writer, value);
                } catch (IOException e) {
                    throw p9.b_2.sneaky(e);
                }
            }
        };
    }
}
