/*
 * Polls the player on each tick and keeps the smallest value its f() call has returned in
 * lowestPosition, returning 1000 as the next interval; reset() schedules polling and restarts that
 * minimum at Long.MAX_VALUE.
 */
package app.exoplayer;

import app.system.PeriodicTask;
import n3.a0_2;
import n3.o_2;

public final class BufferWatchdog extends PeriodicTask {
    public final o_2 player;
    public long lowestPosition;

    public BufferWatchdog(o_2 player) {
        super(1000 / 1);
        this.player = player;
    }

    @Override
    public int nextInterval() {
        var buffered = ((a0_2) player).f();
        lowestPosition = Math.min(lowestPosition, buffered);
        return 1000 / 1;
    }

    public void cancel() {
        handler.removeCallbacks(ticker);
        running = false;
    }

    public void reset() {
        schedule(intervalMs);
        lowestPosition = Long.MAX_VALUE;
    }
}
