package app.transport;

import util.XmlHelper;

public final class SessionPacketBuilder {
    @SuppressWarnings("deprecation")
    public static PacketBuffer buildSessionPacket() {
        final PacketBuffer pooledObject = PacketBuffer.obtain();
        pooledObject.startTag((short) 8);
        XmlHelper.log("sessionId", null);
        XmlHelper.log("timestamp", String.valueOf(0L));
        XmlHelper.log("timezone", String.valueOf(0));
        XmlHelper.log("callee", null);
        XmlHelper.log("natType", "null");
        pooledObject.writeString(null);
        pooledObject.writeLong(0L);
        pooledObject.writeShort((short) 0);
        pooledObject.writeString(null);
        pooledObject.finishTag();
        pooledObject.endTag();
        return pooledObject;
    }
}
