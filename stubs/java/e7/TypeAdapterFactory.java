// Stand-in for Gson's TypeAdapterFactory.
package e7;

import k7.TypeToken;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
