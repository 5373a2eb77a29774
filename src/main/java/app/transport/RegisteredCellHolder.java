/*
 * Tracks the cell the device is registered on. onHandover records a new cell's identity and
 * numbers its radio technology as type 1 to 4 (GSM, WCDMA, LTE, NR), and appendSignal adds
 * strength samples to that cell's signal list, skipping repeats, up to a cap. isDifferentCell
 * compares an incoming CellInfo with the stored identity, which lets a caller tell a new cell from
 * a fresh reading of the same one. The two snapshot methods give the accumulated list and a copy
 * of the identity to a new holder, marked active or inactive, and restart this holder with a new
 * list. The fields are public and nothing here synchronises on them.
 */
package app.transport;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;

import util.SdkLog;

public final class RegisteredCellHolder {

    /**
     * Radio technology code set by onHandover: 1 GSM, 2 WCDMA, 3 LTE, 4 NR; -1 until the first
     * handover.
     */
    public byte type;
    public int mcc;
    public int mnc;
    /**
     * LAC for GSM and WCDMA, TAC for LTE and NR.
     */
    public int area;
    /**
     * CID, CI or NCI depending on type; long so that the NR cell identity fits.
     */
    public long cellId;
    /**
     * ARFCN, UARFCN, EARFCN or NRARFCN depending on type.
     */
    public int rfcn;
    /**
     * WCDMA scrambling code or LTE/NR physical cell id, narrowed to short; -1 for GSM.
     */
    public short pscPci;
    /**
     * Set only for LTE on API 28 and later; -1 otherwise.
     */
    public int bandwidth;
    /**
     * Signal samples for the current cell; null until appendSignal or a snapshot creates one.
     */
    public PacketBuffer signalList;
    public boolean isActive;
    /**
     * Samples written since the list was created or reset; 0 also forces the next sample to be
     * written regardless of equality.
     */
    public int changeCount;
    /**
     * Last sample written, which the next reading is compared with to skip repeats.
     */
    public CellSignalStrength strength;

    /**
     * -1 marks each identity field as unknown; isActive starts true.
     */
    public RegisteredCellHolder() {
        type = (byte) -1;
        mcc = -1;
        mnc = -1;
        area = -1;
        cellId = -1L;
        rfcn = -1;
        pscPci = (short) -1;
        bandwidth = -1;
        signalList = null;
        isActive = true;
        changeCount = 0;
    }

    /**
     * Writes one sample for the stored type, taking the strength from cellInfo; cellInfo must be
     * the subclass that matches type or the cast throws ClassCastException. A sample is written
     * when changeCount is 0 or the strength differs by equals from the last one, and each write
     * raises changeCount, so a list holds at most 21 samples (written at counts 0 through 20).
     */
    public final void appendSignal(CellInfo cellInfo) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Once 21 samples exist the list stops growing until a snapshot or handover sets
        // changeCount back to 0.
        if (changeCount > 20) {
            return;
        }

        // Lazy creation; the first sample of the new list is then always written because
        // changeCount is 0.
        if (signalList == null) {
            signalList = PacketBuffer.obtain();
            signalList.startTag((short) 0);
            changeCount = 0;
        }
        byte b = type;
        if (b == 1) {
            // Identical readings are skipped, so polling an unchanged cell adds nothing to the
            // list.
            if (changeCount == 0 || !((CellInfoGsm) cellInfo).getCellSignalStrength().equals(strength)) {
                changeCount += 1;
                CellSignalStrengthGsm strength = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                this.strength = strength;
                PacketBuffer signalList = this.signalList;
                CellInfoExtractor.addGsmSignal(strength, signalList, false);
            }
        } else if (b == 2) {
            if (changeCount == 0 || !((CellInfoWcdma) cellInfo).getCellSignalStrength().equals(strength)) {
                changeCount += 1;
                CellSignalStrengthWcdma strength = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                this.strength = strength;
                PacketBuffer signalList = this.signalList;
                CellInfoExtractor.addWcdmaSignal(strength, signalList, false);
            }
        } else if (b == 3) {
            if (changeCount == 0 || !((CellInfoLte) cellInfo).getCellSignalStrength().equals(strength)) {
                changeCount += 1;
                CellSignalStrengthLte strength = ((CellInfoLte) cellInfo).getCellSignalStrength();
                this.strength = strength;
                PacketBuffer signalList = this.signalList;
                CellInfoExtractor.addLteSignal(strength, signalList, false);
            }
        } else if (b == 4 && sdkInt >= 29) {
            if (changeCount == 0 || !((CellInfoNr) cellInfo).getCellSignalStrength().equals(strength)) {
                changeCount += 1;
                // CellInfoNr.getCellSignalStrength returns the base CellSignalStrength type, hence
                // the cast.
                CellSignalStrengthNr strength = (CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength();
                this.strength = strength;
                PacketBuffer signalList = this.signalList;
                CellInfoExtractor.addNrSignal(strength, signalList, false);
            }
        }
        // finishTag runs on every call that gets past the cap check, whether or not a sample was
        // written.
        signalList.finishTag();
    }

    /**
     * Gives the current signal list and a copy of the identity to a new holder marked active, then
     * restarts this holder with a fresh list and changeCount 0, so the next appendSignal writes a
     * sample even if the strength is unchanged. The list is handed over, not copied, so afterwards
     * only the snapshot refers to it; strength is not carried over. signalList must already exist.
     */
    public final RegisteredCellHolder snapshotActive() {
        RegisteredCellHolder holder = new RegisteredCellHolder();
        holder.type = this.type;
        holder.mcc = this.mcc;
        holder.mnc = this.mnc;
        holder.area = this.area;
        holder.cellId = this.cellId;
        holder.rfcn = this.rfcn;
        holder.pscPci = this.pscPci;
        holder.bandwidth = this.bandwidth;
        holder.signalList = this.signalList;
        holder.signalList.finishTag();
        holder.isActive = true;
        signalList = PacketBuffer.obtain();
        signalList.startTag((short) 0);
        changeCount = 0;
        return holder;
    }

    /**
     * Same as snapshotActive, except that the snapshot's isActive is false.
     */
    public final RegisteredCellHolder snapshotInactive() {
        RegisteredCellHolder holder = new RegisteredCellHolder();
        holder.type = this.type;
        holder.mcc = this.mcc;
        holder.mnc = this.mnc;
        holder.area = this.area;
        holder.cellId = this.cellId;
        holder.rfcn = this.rfcn;
        holder.pscPci = this.pscPci;
        holder.bandwidth = this.bandwidth;
        holder.signalList = this.signalList;
        holder.signalList.finishTag();
        holder.isActive = false;
        signalList = PacketBuffer.obtain();
        signalList.startTag((short) 0);
        changeCount = 0;
        return holder;
    }

    /**
     * Replaces the stored identity with cellInfo's and then records the new cell's first sample
     * through appendSignal. A null cellInfo changes nothing. An unsupported subclass, or NR below
     * API 29, returns after the list is reset and pscPci and bandwidth are cleared, but before
     * type or identity change.
     */
    public final void onHandover(CellInfo cellInfo) {
        CellIdentityGsm cellIdentity;
        CellIdentityLte cellIdentity2;
        CellIdentityNr cellIdentity3;
        CellIdentityWcdma cellIdentity4;
        int sdkInt = Build.VERSION.SDK_INT;
        if (cellInfo == null) {
            return;
        }
        PacketBuffer signalList = this.signalList;
        // The existing list is reset and reused rather than replaced; changeCount 0 makes
        // appendSignal write the new cell's first sample.
        if (signalList != null) {
            signalList.reset();
            changeCount = 0;
        }
        // Only some kinds of cell have these, so the previous cell's values go.
        pscPci = (short) -1;
        bandwidth = -1;
        if (cellInfo instanceof CellInfoGsm) {
            cellIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();
            SdkLog.log("VigoRegisteredCellHolder", "handover on GSM: " + cellIdentity.toString());
            type = 1;
            // Below API 28 the int getters (deprecated from 28) are used; from 28 the string
            // getters are parsed, and a null string stores Integer.MAX_VALUE.
            if (sdkInt < 28) {
                mcc = cellIdentity.getMcc();
                mnc = cellIdentity.getMnc();
            } else {
                try {
                    mcc = cellIdentity.getMccString() != null ? Integer.parseInt(cellIdentity.getMccString()) : Integer.MAX_VALUE;
                    mnc = cellIdentity.getMncString() != null ? Integer.parseInt(cellIdentity.getMncString()) : Integer.MAX_VALUE;
                } catch (NumberFormatException ignored) {
                    mcc = Integer.MAX_VALUE;
                    mnc = Integer.MAX_VALUE;
                }
            }
            area = cellIdentity.getLac();
            cellId = cellIdentity.getCid();
            // getArfcn exists from API 24; below that, rfcn keeps its previous value.
            if (Build.VERSION.SDK_INT >= 24) {
                rfcn = cellIdentity.getArfcn();
            }
        } else if (cellInfo instanceof CellInfoWcdma) {
            cellIdentity4 = ((CellInfoWcdma) cellInfo).getCellIdentity();
            SdkLog.log("VigoRegisteredCellHolder", "handover on WCDMA: " + cellIdentity4.toString());
            type = 2;
            if (sdkInt < 28) {
                mcc = cellIdentity4.getMcc();
                mnc = cellIdentity4.getMnc();
            } else {
                try {
                    mcc = cellIdentity4.getMccString() != null ? Integer.parseInt(cellIdentity4.getMccString()) : Integer.MAX_VALUE;
                    mnc = cellIdentity4.getMncString() != null ? Integer.parseInt(cellIdentity4.getMncString()) : Integer.MAX_VALUE;
                } catch (NumberFormatException ignored) {
                    mcc = Integer.MAX_VALUE;
                    mnc = Integer.MAX_VALUE;
                }
            }
            area = cellIdentity4.getLac();
            cellId = cellIdentity4.getCid();
            if (Build.VERSION.SDK_INT >= 24) {
                rfcn = cellIdentity4.getUarfcn();
                // (short) Integer.MAX_VALUE is -1, so a PSC reported as Integer.MAX_VALUE becomes
                // the same -1 that means unknown here.
                pscPci = (short) cellIdentity4.getPsc();
            }
        } else if (cellInfo instanceof CellInfoLte) {
            cellIdentity2 = ((CellInfoLte) cellInfo).getCellIdentity();
            SdkLog.log("VigoRegisteredCellHolder", "handover on LTE: " + cellIdentity2.toString());
            type = 3;
            if (sdkInt < 28) {
                mcc = cellIdentity2.getMcc();
                mnc = cellIdentity2.getMnc();
            } else {
                try {
                    mcc = cellIdentity2.getMccString() != null ? Integer.parseInt(cellIdentity2.getMccString()) : Integer.MAX_VALUE;
                    mnc = cellIdentity2.getMncString() != null ? Integer.parseInt(cellIdentity2.getMncString()) : Integer.MAX_VALUE;
                } catch (NumberFormatException ignored) {
                    mcc = Integer.MAX_VALUE;
                    mnc = Integer.MAX_VALUE;
                }
            }
            // LTE uses TAC and CI in place of LAC and CID.
            area = cellIdentity2.getTac();
            cellId = cellIdentity2.getCi();
            if (Build.VERSION.SDK_INT >= 24) {
                rfcn = cellIdentity2.getEarfcn();
                pscPci = (short) cellIdentity2.getPci();
                if (Build.VERSION.SDK_INT >= 28) {
                    // Cell bandwidth in kHz, available from API 28.
                    bandwidth = cellIdentity2.getBandwidth();
                }
            }
        } else if (sdkInt < 29 || !(cellInfo instanceof CellInfoNr)) {
            return;
        } else {
            cellIdentity3 = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
            SdkLog.log("VigoRegisteredCellHolder", "handover on NR: " + cellIdentity3.toString());
            type = 4;
            try {
                // NR has no int getters. Integer.valueOf on a null string throws
                // NumberFormatException, so a missing code also stores MAX_VALUE in both fields.
                mcc = Integer.valueOf(cellIdentity3.getMccString());
                mnc = Integer.valueOf(cellIdentity3.getMncString());
            } catch (NumberFormatException ignored) {
                mcc = Integer.MAX_VALUE;
                mnc = Integer.MAX_VALUE;
            }
            area = cellIdentity3.getTac();
            // getNci returns a long, which is why cellId is long.
            cellId = cellIdentity3.getNci();
            rfcn = cellIdentity3.getNrarfcn();
            pscPci = (short) cellIdentity3.getPci();
        }

        // Records the new cell's first sample; it is always written, because changeCount is 0
        // after the reset above.
        appendSignal(cellInfo);
    }

    @TargetApi(18)
    public final boolean isDifferentCell(CellInfo cellInfo) {
        if (cellInfo instanceof CellInfoGsm) {
            CellIdentityGsm cellIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();
            // Example: stored GSM cell with LAC 100 and CID 5; a reading with the same codes and
            // CID 6 returns true.
            return type != 1 || cellIdentity.getMcc() != mcc || cellIdentity.getMnc() != mnc || cellIdentity.getLac() != area || cellIdentity.getCid() != cellId;
        } else if (cellInfo instanceof CellInfoWcdma) {
            CellIdentityWcdma cellIdentity = ((CellInfoWcdma) cellInfo).getCellIdentity();
            return type != 2 || cellIdentity.getMcc() != mcc || cellIdentity.getMnc() != mnc || cellIdentity.getLac() != area || cellIdentity.getCid() != cellId;
        } else if (cellInfo instanceof CellInfoLte) {
            CellIdentityLte cellIdentity = ((CellInfoLte) cellInfo).getCellIdentity();
            return type != 3 || cellIdentity.getMcc() != mcc || cellIdentity.getMnc() != mnc || cellIdentity.getTac() != area || cellIdentity.getCi() != cellId;
        } else if (Build.VERSION.SDK_INT < 29) {
            return false;
        } else if (!(cellInfo instanceof CellInfoNr)) {
            return false;
        } else {
            CellIdentityNr cellIdentity = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
            // Boxed values unbox for the comparison, so it is numeric. A missing or non-numeric MCC
            // or MNC compares as onHandover stores it: both codes Integer.MAX_VALUE.
            try {
                return type != 4 || Integer.valueOf(cellIdentity.getMccString()) != mcc || Integer.valueOf(cellIdentity.getMncString()) != mnc || cellIdentity.getTac() != area || cellIdentity.getNci() != cellId;
            } catch (NumberFormatException e) {
                return type != 4 || mcc != Integer.MAX_VALUE || mnc != Integer.MAX_VALUE || cellIdentity.getTac() != area || cellIdentity.getNci() != cellId;
            }
        }
    }

    /**
     * Debug text; leaves out strength and changeCount.
     */
    public final String toString() {
        return "VigoRegisteredCellHolder{type=" + this.type +
                ", mcc=" + this.mcc +
                ", mnc=" + this.mnc +
                ", area=" + this.area +
                ", cellId=" + this.cellId +
                ", rfcn=" + this.rfcn +
                ", pscPci=" + this.pscPci +
                ", bandwidth=" + this.bandwidth +
                ", isActive=" + this.isActive +
                ", signalList=" + this.signalList +
                '}' + "";
    }
}
