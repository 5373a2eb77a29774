/*
 * start writes the fields that every radio shares, and each add method then appends its own, so
 * the list holds readings back to back in a layout fixed by radio kind. Fields that an API level
 * lacks get a fixed value instead, so that layout never changes.
 */
package app.transport;

import android.os.Build;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;

/**
 * Writes one signal reading of a cell into a signal list: the level and dBm, then what the radio
 * kind adds; with timed set, the reading starts with its elapsed-time stamp in seconds.
 */
public final class CellInfoExtractor {
    static void start(PacketBuffer list, boolean timed, int level, int dbm) {
        // Elapsed time since boot, truncated to whole seconds: 90500 ms is written as 90.
        if (timed) list.writeInt((int) (android.os.SystemClock.elapsedRealtime() / 1000));
        list.writeByte((byte) level);
        list.writeShort((short) dbm);
    }

    public static void addGsmSignal(CellSignalStrengthGsm strength, PacketBuffer list, boolean timed) {
        start(list, timed, strength.getLevel(), strength.getDbm());
        list.writeByte((byte) (Build.VERSION.SDK_INT >= 29 ? strength.getBitErrorRate() : 99));
        // The short cast keeps the low 16 bits, so below API 26 Integer.MAX_VALUE is written as
        // -1.
        list.writeShort((short) (Build.VERSION.SDK_INT >= 26 ? strength.getTimingAdvance() : Integer.MAX_VALUE));
    }

    public static void addWcdmaSignal(CellSignalStrengthWcdma strength, PacketBuffer list, boolean timed) {
        start(list, timed, strength.getLevel(), strength.getDbm());
        list.writeShort((short) (Build.VERSION.SDK_INT >= 30 ? strength.getEcNo() : Integer.MAX_VALUE));
    }

    public static void addLteSignal(CellSignalStrengthLte strength, PacketBuffer list, boolean timed) {
        start(list, timed, strength.getLevel(), strength.getDbm());
        // Read without an API check; a value outside the short range wraps in the cast.
        list.writeShort((short) strength.getRsrq());
        list.writeShort((short) strength.getRssnr());
        list.writeShort((short) strength.getCqi());
        list.writeShort((short) strength.getTimingAdvance());
    }

    public static void addNrSignal(CellSignalStrengthNr strength, PacketBuffer list, boolean timed) {
        start(list, timed, strength.getLevel(), strength.getDbm());
        list.writeShort((short) strength.getSsRsrq());
        list.writeShort((short) strength.getSsSinr());
        list.writeShort((short) strength.getCsiRsrp());
    }
}
