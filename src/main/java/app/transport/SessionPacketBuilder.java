/*
 * Builds a tag-8 packet from a pooled buffer whose fields are two zero-length strings, a long 0
 * and a short 0. The same fields are logged by name first.
 */
package app.transport;

import util.SdkLog;

public final class SessionPacketBuilder {
    @SuppressWarnings("deprecation")
    public static PacketBuffer buildSessionPacket() {
        final PacketBuffer pooledObject = PacketBuffer.obtain();
        pooledObject.startTag((short) 8);
        SdkLog.log("sessionId", null);
        SdkLog.log("timestamp", String.valueOf(0L));
        SdkLog.log("timezone", String.valueOf(0));
        SdkLog.log("callee", null);
        SdkLog.log("natType", "null");
        pooledObject.writeString(null);
        pooledObject.writeLong(0L);
        pooledObject.writeShort((short) 0);
        pooledObject.writeString(null);
        // The payload is 2 + 8 + 2 + 2 = 14 bytes after the 4-byte header, so 14 is stored as the
        // count. endTag then appends 117 - 8 = 109, giving 19 bytes in all.
        pooledObject.finishTag();
        pooledObject.endTag();
        return pooledObject;
    }
}
