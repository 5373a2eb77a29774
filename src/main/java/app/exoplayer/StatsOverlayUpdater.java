/*
 * Runnable that, while its chart controller is running, reposts itself every second and appends
 * one sample to each of three charts. The primary chart gets f()/1000 unless i() is 1. The
 * secondary chart gets lastTimestamp divided by 1024 twice. The tertiary chart gets the bytes
 * counted since the previous run, also divided by 1024 twice, but only when a byte counter is
 * attached.
 */
package app.exoplayer;

import com.github.mikephil.charting.charts.LineChart;

import n3.a0_2;
import n3.o_2;

public final class StatsOverlayUpdater implements Runnable {

    public final ChartController overlay;

    public StatsOverlayUpdater(ChartController overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        // Clearing running ends the loop, because this run then returns without reposting.
        if (!this.overlay.running) {
            return;
        }

        // Redraws the charts once a second while running.
        this.overlay.handler.postDelayed(this, 1000L);
        LineChart primaryChart = this.overlay.primaryChart;
        primaryChart.drawTime = 0L;
        primaryChart.drawCycles = 0L;

        o_2 player = this.overlay.player;
        if (player != null) {
            int playbackState = ((a0_2) player).i();

            if (playbackState != 1) {
                ChartController.appendSample(this.overlay, this.overlay.primaryChart, ((a0_2) this.overlay.player).f() / 1000.0F);
            }
        }

        this.overlay.primaryChart.invalidate();
        ChartController.appendSample(this.overlay, this.overlay.secondaryChart, this.overlay.lastTimestamp / 1024.0F / 1024.0F);
        this.overlay.secondaryChart.invalidate();

        TransferBytesCounter listener = this.overlay.bytesCounter;
        if (listener != null) {
            long transferred = listener.bytesTransferred;
            // lastUpdateTime holds the previous byte total. Example: totals of 3145728 then
            // 5242880 plot 2.0.
            long tmp = transferred - this.overlay.lastUpdateTime;
            this.overlay.lastUpdateTime = transferred;
            ChartController.appendSample(this.overlay, this.overlay.tertiaryChart, tmp / 1024.0F / 1024.0F);
            this.overlay.tertiaryChart.invalidate();
        }
    }
}
