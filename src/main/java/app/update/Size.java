/*
 * An immutable width-and-height value whose equality and hash use only its two ints, so equal
 * sizes can key hash maps and sets.
 */
package app.update;

import com.google.gson.annotations.SerializedName;

/**
 * A width and height pair, serialized to JSON with the keys width and height. toString prints it
 * as Size.
 */
public final class Size {
    @SerializedName("width")
    public final int width;
    @SerializedName("height")
    public final int height;

    public Size(int i, int i2) {
        this.width = i;
        this.height = i2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null argument or an object of any other type fails instanceof and gives false.
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        return this.width == size.width && this.height == size.height;
    }

    @Override
    public int hashCode() {
        // Example: 1920 x 1080 hashes to 1920 * 31 + 1080 = 60600.
        return (this.width * 31) + this.height;
    }

    @Override
    public String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ")";
    }
}
