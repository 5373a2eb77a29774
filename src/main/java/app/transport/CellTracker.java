/*
 * Keeps the one or two registered cells seen last and turns each new list of registered CellInfo
 * objects into a list of cell state snapshots. update matches the new list against primary and
 * secondary with isDifferentCell. Cells that stayed get appendSignal, a holder moved to a new cell
 * gets onHandover, and changed cells are recorded with snapshotInactive or snapshotActive.
 * snapshot reports the current holders without changing them. It is synchronized on the tracker,
 * and the cell scan task locks the same object around update, so the two never interleave.
 */
package app.transport;

import android.telephony.CellInfo;

import java.util.ArrayList;

public final class CellTracker {
    /**
     * Holder for the cell listed first in the last update; null while no cell is tracked.
     */
    public RegisteredCellHolder primary = null;
    public RegisteredCellHolder secondary = null;

    /**
     * Returns active snapshots of the tracked holders, primary first, and leaves the holders
     * unchanged; returns an empty list when nothing is tracked.
     */
    public synchronized ArrayList snapshot() {
        ArrayList states = new ArrayList<>();
        if (this.secondary != null) {
            states.add(this.primary.snapshotActive());
            states.add(this.secondary.snapshotActive());
        } else if (this.primary != null) {
            states.add(this.primary.snapshotActive());
        }
        return states;
    }

    /**
     * Takes only registered cells, in the order the platform listed them, and returns the state
     * changes to report. A list of more than two cells returns an empty list and leaves the
     * holders alone. For one or two cells the collected list is returned only when the something
     * flag was set, so a pass that only appended signal data reports nothing.
     */
    public ArrayList update(ArrayList<CellInfo> list) {
        for (CellInfo cellInfo : list) {
        }
        boolean something = false;
        ArrayList states = new ArrayList<>();
        if (list.size() > 2) {
            // More than two registered cells are not supported; nothing is reported
            return states;
        }
        // With no registered cell, each tracked holder is reported inactive and dropped. This list
        // is returned directly, even though the flag is not set.
        if (list.size() == 0) {
            if (this.primary != null) {
                states.add(this.primary.snapshotInactive());
                this.primary = null;
            }
            if (this.secondary != null) {
                states.add(this.secondary.snapshotInactive());
                this.secondary = null;
            }
            return states;
        }
        if (list.size() == 1) {
            CellInfo newCell = list.get(0);
            if (this.primary == null) {
                // First registered cell
                this.primary = new RegisteredCellHolder();
                this.primary.onHandover(newCell);
                states.add(this.primary.snapshotActive());
                something = true;
            } else if (!this.primary.isDifferentCell(newCell)) {
                // The same primary cell; a secondary cell, if any, is gone
                this.primary.appendSignal(newCell);
                if (this.secondary != null) {
                    states.add(this.primary.snapshotActive());
                    states.add(this.secondary.snapshotInactive());
                    this.secondary = null;
                    something = true;
                }
            } else {
                // The primary cell changed: the secondary cell, if any, takes its place
                states.add(this.primary.snapshotInactive());

                // With a secondary, it is promoted to primary. If the new cell matches it, only
                // signal data is appended; otherwise it is also reported inactive and handed over.
                // Example: primary A, secondary B and list [B] give A inactive, then B active.
                if (this.secondary != null) {
                    this.primary = this.secondary;
                    this.secondary = null;

                    if (!this.primary.isDifferentCell(newCell)) {
                        this.primary.appendSignal(newCell);
                    } else {
                        states.add(this.primary.snapshotInactive());
                        this.primary.onHandover(newCell);
                    }
                } else {
                    // Without a secondary, the same holder is reused for the new cell.
                    this.primary.onHandover(newCell);
                }
                states.add(this.primary.snapshotActive());
                something = true;
            }
        }
        // With two cells, list index 0 and index 1 are matched against primary and secondary in
        // either order.
        if (list.size() == 2) {
            CellInfo oldPrimaryCell = list.get(0);
            CellInfo newCell = list.get(1);
            if (this.primary == null) {
                // Both cells are new
                this.primary = new RegisteredCellHolder();
                this.primary.onHandover(oldPrimaryCell);
                this.secondary = new RegisteredCellHolder();
                this.secondary.onHandover(newCell);
                states.add(this.primary.snapshotActive());
                states.add(this.secondary.snapshotActive());
                something = true;
            } else if (!this.primary.isDifferentCell(oldPrimaryCell)) {
                // The same primary cell
                this.primary.appendSignal(oldPrimaryCell);
                // A secondary that appears for the first time is the only change, so only it is
                // reported, and the primary is not reported again.
                if (this.secondary == null) {
                    this.secondary = new RegisteredCellHolder();
                    this.secondary.onHandover(newCell);
                    states.add(this.secondary.snapshotActive());
                    something = true;
                } else if (!this.secondary.isDifferentCell(newCell)) {
                    // The same secondary cell, nothing to report
                    this.secondary.appendSignal(newCell);
                } else {
                    states.add(this.secondary.snapshotInactive());
                    this.secondary.onHandover(newCell);
                    states.add(this.secondary.snapshotActive());
                    something = true;
                }
            } else if (!this.primary.isDifferentCell(newCell)) {
                // The primary cell is now listed second
                this.primary.appendSignal(newCell);
                // Index 1 is the primary here, but the holders keep their roles, so index 0 is
                // checked against the secondary.
                if (this.secondary != null) {
                    if (!this.secondary.isDifferentCell(oldPrimaryCell)) {
                        // The same secondary cell, nothing to report
                        this.secondary.appendSignal(oldPrimaryCell);
                    } else {
                        states.add(this.primary.snapshotActive());
                        states.add(this.secondary.snapshotInactive());
                        this.secondary.onHandover(oldPrimaryCell);
                        states.add(this.secondary.snapshotActive());
                        something = true;
                    }
                } else {
                    this.secondary = new RegisteredCellHolder();
                    this.secondary.onHandover(oldPrimaryCell);
                    states.add(this.primary.snapshotActive());
                    states.add(this.secondary.snapshotActive());
                    something = true;
                }
            } else {
                // The primary cell is not among the registered cells
                states.add(this.primary.snapshotInactive());
                // The primary was already reported inactive. With no secondary, the primary takes
                // index 0 and a new secondary takes index 1.
                if (this.secondary == null) {
                    this.primary.onHandover(oldPrimaryCell);
                    states.add(this.primary.snapshotActive());

                    this.secondary = new RegisteredCellHolder();
                    this.secondary.onHandover(newCell);
                } else if (this.secondary.isDifferentCell(oldPrimaryCell)) {
                    // The secondary is not index 0. The primary is handed over to index 0, and the
                    // secondary is reported inactive and handed over unless it already is index 1.
                    this.primary.onHandover(oldPrimaryCell);
                    states.add(this.primary.snapshotActive());

                    if (this.secondary.isDifferentCell(newCell)) {
                        states.add(this.secondary.snapshotInactive());

                        this.secondary.onHandover(newCell);
                    } else {
                        this.secondary.appendSignal(newCell);
                    }
                } else {
                    // The secondary already is index 0, so it keeps its holder and its role while
                    // the primary takes index 1; the roles are not swapped.
                    this.primary.onHandover(newCell);
                    states.add(this.primary.snapshotActive());

                    this.secondary.appendSignal(oldPrimaryCell);
                }

                // Every path in this branch ends with the secondary reported active after the
                // primary.
                states.add(this.secondary.snapshotActive());
                something = true;
            }
        }

        if (something) {
            return states;
        } else {
            return new ArrayList();
        }
    }
}
