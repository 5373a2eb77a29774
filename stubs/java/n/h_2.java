// Stand-in for AndroidX's SimpleArrayMap: put, k the size, i(index) the key
// and m(index) the value at an index, in the order of insertion.
package n;

import java.util.ArrayList;

public class h_2<K, V> {
    final ArrayList<K> keys;
    final ArrayList<V> values;
    public int k;

    public h_2(int capacity) {
        keys = new ArrayList<>(capacity);
        values = new ArrayList<>(capacity);
    }

    public V put(K key, V value) {
        int index = keys.indexOf(key);
        if (index >= 0) return values.set(index, value);
        keys.add(key);
        values.add(value);
        k = keys.size();
        return null;
    }

    public K i(int index) {
        return keys.get(index);
    }

    public V m(int index) {
        return values.get(index);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (int index = 0; index < k; index++) out.append(index == 0 ? "" : ", ").append(keys.get(index)).append('=').append(values.get(index));
        return out.append('}').toString();
    }
}
