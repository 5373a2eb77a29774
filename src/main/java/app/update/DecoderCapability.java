/*
 * Immutable value describing one decoder and media type with its largest supported size,
 * serialized by Gson under the snake_case keys given in the annotations.
 */
package app.update;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class DecoderCapability {
    @SerializedName("decoder_name")
    public final String decoderName;
    @SerializedName("type")
    public final String type;
    @SerializedName("supported_size")
    public final Size supportedSize;

    public DecoderCapability(String str, String str2, Size size) {
        this.decoderName = str;
        this.type = str2;
        this.supportedSize = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DecoderCapability)) {
            return false;
        }
        DecoderCapability decoderCapability = (DecoderCapability) obj;
        // Compares all three fields through areEqual, the same fields that hashCode combines.
        return Intrinsics.areEqual(this.decoderName, decoderCapability.decoderName) && Intrinsics.areEqual(this.type, decoderCapability.type) && Intrinsics.areEqual(this.supportedSize, decoderCapability.supportedSize);
    }

    @Override
    public int hashCode() {
        // Combines the fields as (name*31 + type)*31 + size, in the same order that equals checks
        // them.
        return (((this.decoderName.hashCode() * 31) + this.type.hashCode()) * 31) + this.supportedSize.hashCode();
    }

    @Override
    public String toString() {
        return "DecoderCapability(decoderName=" + this.decoderName + ", type=" + this.type + ", supportedSize=" + this.supportedSize + ")";
    }
}
