// Stand-in for Gson's Gson (named Gson and e7.i_2 by the app), handing on to Gson's own: b(type)
// is getAdapter, through the factories it was given first.
package e7;

import java.util.Arrays;
import java.util.List;

import k7.TypeToken;

public final class Gson {
    final List<TypeAdapterFactory> factories;
    final com.google.gson.Gson gson = new com.google.gson.Gson();

    public Gson(TypeAdapterFactory... factories) {
        this.factories = Arrays.asList(factories);
    }

    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> b(TypeToken<T> type) {
        for (TypeAdapterFactory factory : factories) {
            TypeAdapter<T> adapter = factory.create(this, type);
            if (adapter != null) return adapter;
        }
        return TypeAdapter.of((com.google.gson.TypeAdapter<T>) gson.getAdapter(com.google.gson.reflect.TypeToken.get(type.type)));
    }
}
