/*
 * One class serves three roles through a single target: it supplies the target, writes bandwidth
 * samples into it, and hands it out as an HTTP event listener.
 */
package n3;

import java.util.function.Supplier;

import app.exoplayer.ChartController;

/**
 * Callbacks by kind: 0 supplies the player's track selector, 6 takes a bandwidth sample into the
 * debug charts, 9 hands every HTTP call the player's one transfer logger.
 */
public final class p_2 implements Supplier, n5.p_2.EventListener, o9.m_2.Factory {
    public final int kind;
    public final Object target;

    public p_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object get() {
        return target;
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        ((ChartController) target).lastTimestamp = bitrateEstimate;
    }

    @Override
    public o9.m_2 create(o9.d call) {
        // Every call gets the same target instance, so one logger is shared by all calls.
        return (o9.m_2) target;
    }
}
