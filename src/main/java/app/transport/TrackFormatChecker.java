/*
 * Looks through the player's track groups for the first one whose a() is true and reports a
 * bitrate change from the first of its tracks that fits the stream category. PlaybackCallback and
 * PlaybackTickTask both call checkTracks. It writes only the reporter's bitrate and cdnId fields,
 * and event 7 is the only event it reports.
 */
package app.transport;

import android.os.SystemClock;

import util.SdkLog;

import model.stream.StreamCategory;

import n3.g1_2;
import n3.i0_2;
import n3.t1_2;

// TrackFormatChecker.java - Checks player tracks
public final class TrackFormatChecker {

    // Scans the first selected track group and reports a changed bitrate
    public static void checkTracks(g1_2 player, StreamCategory category, PlaybackReporter delegate) {
        if (player == null) {
            SdkLog.log("VigoPlayerEventsHandler", "player == null");
            return;
        }
        z6.u<t1_2.a_2> tracksInfo = player.j().i;
        z6.a_2 tracksIter = tracksInfo.listIterator(0);
        if (tracksInfo.size() == 0) {
            SdkLog.log("VigoPlayerEventsHandler", "tracksInfo == null");
            return;
        }
        if (delegate != null) {
            while (tracksIter.hasNext()) {
                t1_2.a_2 next = (t1_2.a_2) tracksIter.next();
                if (next.a()) {
                    for (int trackGroupNumber = 0; trackGroupNumber < next.j.i; trackGroupNumber++) {
                        i0_2 track = next.j.l[trackGroupNumber];
                        int trackInfoGroupSize = next.j.i;
                        int sampleRate = track.H;
                        int bitrate = track.p;
                        int height = track.z;
                        SdkLog.log("VigoPlayerEventsHandler", "trackInfoGroupSize: " + trackInfoGroupSize + " trackGroupNumber: " + trackGroupNumber + " sampleRate " + sampleRate + " bitrate " + bitrate / 1000 + " height " + height);
                        // A track fits when its bitrate is not -1 and the presence of a sample
                        // rate agrees with the category: AUDIO needs a sample rate other than -1,
                        // and every other category needs -1. Example: AUDIO with sampleRate 48000
                        // and bitrate 128000 fits. AUDIO with sampleRate -1 does not fit, and then
                        // a positive height is stored as cdnId.
                        if (!((category == StreamCategory.AUDIO) ^ (-1 == sampleRate)) || (-1 == bitrate)) {
                            SdkLog.log("VigoPlayerEventsHandler", "check_format bad : sampleRate " + sampleRate + " bitrate " + bitrate / 1000 + " height " + height);
                            if (height > 0) {
                                delegate.cdnId = (short) height;
                            }
                        } else {
                            SdkLog.log("VigoPlayerEventsHandler", "check_format good : sampleRate " + sampleRate + " bitrate " + bitrate / 1000);
                            long duration = player.getDuration();
                            long position = player.c();
                            // Integer division by 1000, so 2500000 becomes 2500 and 999 becomes 0.
                            // Event 7 goes out only when the result differs from the stored
                            // bitrate.
                            int kbitrate = bitrate / 1000;
                            if (delegate.bitrate != kbitrate) {
                                delegate.bitrate = kbitrate;
                                SdkLog.log("VigoDelegate", "onAutoBitrateChange: newBitrate " + kbitrate + " bufferPct " + delegate.bufferPct + ", quality = " + (int) delegate.quality + ", height = " + (int) delegate.cdnId + ", quality_update = 0");
                                delegate.reportEvent((byte) 7, position, duration, SystemClock.elapsedRealtime());
                            }
                            return;
                        }
                    }
                    // After a group whose a() is true, no later group is examined, whether or not
                    // one of its tracks fitted.
                    return;
                }
            }
        } else {
            SdkLog.log("VigoPlayerEventsHandler", "delegate == null");
        }
    }
}
