/*
 * Map key for per-stream stats built from a type byte and two byte arrays, compared by array
 * contents rather than by identity. A null id is stored as EMPTY, so a null id and an empty id are
 * equal. The tag is kept as given and may be null.
 */
package app.transport;

import java.util.Arrays;

public final class StatsKey {
    public static final byte[] EMPTY = new byte[0];
    public final byte type;
    public final byte[] id;
    public final byte[] tag;

    public StatsKey(byte type, byte[] id, byte[] tag) {
        this.type = type;
        if (id != null) {
            this.id = id;
        } else {
            this.id = EMPTY;
        }
        this.tag = tag;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof StatsKey)) {
            return false;
        } else {
            StatsKey other = (StatsKey) object;
            if (this.type != other.type) {
               return false;
            } else if (!Arrays.equals(this.tag, other.tag)) {
               return false;
            } else {
               return Arrays.equals(this.id, other.id);
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: type 1, id {2} (hash 33) and a null tag (hash 0). 41 * 124 = 5084, then 41 *
        // 5117 = 209797, plus 0 gives 209797. Keys that are equal hash alike because both methods
        // use the same fields by content.
        int result = 123;
        result = 41 * (result + this.type);
        result = 41 * (result + Arrays.hashCode(this.id));
        return result + Arrays.hashCode(this.tag);
    }
}
