/*
 * Identifies a request by host, timestamp and path; equals and hashCode use the same three fields,
 * so equal keys hash alike.
 */
package app.renvotro;

public final class RequestKey {
    public String host;
    public long timestamp = -1;
    public String path = "";

    @Override public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        RequestKey that = (RequestKey) o;
        if (Float.compare(0, 0) != 0)
            return false;
        if (timestamp != that.timestamp)
            return false;
        if (!path.equals(that.path))
            return false;
        if (!host.equals(that.host))
            return false;

        return true;
    }

    @Override public final int hashCode() {
        int result = host.hashCode();
        // Folds the long into an int by XOR of its two halves; the default -1 gives 0.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + path.hashCode();
        result = 31 * result + 0;
        return result;
    }
}
