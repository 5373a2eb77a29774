/*
 * Turns player callbacks into PlaybackReporter events for one VigoSession. T, O and f0 report
 * buffering start and end, resume, pause, seek and heartbeat events, and they coordinate through
 * session fields: streamType holds the last state, hostDirty the last playWhenReady, and
 * analysisReady and qualityReady each suppress a pause report once. K keeps a process-wide count
 * of loading sessions that drives a shared play-time counter, l0 runs the track check, and S
 * reports an error once. Each handler logs and returns when the session is null.
 */
package app.transport;

import android.os.SystemClock;

import util.SdkLog;
import o1.MutablePair;

import java.util.List;

import model.stream.StreamCategory;

import n3.a0_2;
import n3.f1_2;
import n3.g1_2;
import n3.n0_2;
import n3.o0_2;
import n3.t1_2;

// PlaybackCallback.java - Callback for playback events
public final class PlaybackCallback implements g1_2.b_2 {

	public final VigoSession session;
	/**
	 * The player passed to the constructor is used only by O; the other handlers read the player
	 * from the session on each call.
	 */
	public final g1_2 player;

	public PlaybackCallback(a0_2 player, VigoSession session) {
		this.session = session;
		this.player = player;

	}

	/**
	 * Reports event 10 at most once per PlaybackReporter, guarded by errorReported, and clears
	 * startTimeMs with it.
	 */
	@Override
	public final void S(n3.n_2 error) {
		SdkLog.log("VigoPlayerEventsHandler", "onPlayerError: ");
		if (session != null) {
			final PlaybackReporter delegate = session.playbackEvent;
			if (delegate != null) {
				SdkLog.log("VigoDelegate", "onError: 0");
				if (!delegate.errorReported) {
					delegate.errorReported = true;
					delegate.reportEvent((byte) 10, -1L, -1L, SystemClock.elapsedRealtime());
					delegate.startTimeMs = 0L;
				}
			}
		} else SdkLog.log("VigoPlayerEventsHandler", "onPlayerError:  session == null");}

	@Override
	public final void T(int state) {
		if (session != null) {
			// streamType is written only after the switch, so inside it the field holds the
			// previous state. BUFFERING opens a buffering period only when the previous state was
			// not BUFFERING, and READY closes one only when it was. Example: starting from a
			// non-buffering state, states 2, 2, 3 report event 2 once and then event 3.
			SdkLog.log("VigoPlayerEventsHandler", "onPlayerStateChanged: " + (state != 1
					? state != 2 ? state != 3 ? state != 4 ? "Player.UNDEFINED" : "Player.ENDED" : "Player.READY"
					: "Player.BUFFERING" : "Player.IDLE") + " playWhenReady = " + session.hostDirty);
			g1_2 sessionPlayer = session.getPlayer();
			final PlaybackReporter delegate = session.playbackEvent;
			if ((sessionPlayer == null) || (delegate == null)) {
				SdkLog.log("VigoPlayerEventsHandler", "onPlayerStateChanged: player is empty!!!");
			} else {
				switch (state) {
					case 1: // IDLE
						// IDLE clears the duration, position and k() values cached by
						// PlaybackTickTask, so the next f0 compares e() against zero.
						session.bufferedMs = 0;
						session.lastPositionMs = 0;
						session.stallCount = 0;
						break;
					case 2: // BUFFERING
						if (2 != session.streamType) {
							long duration = sessionPlayer.getDuration();
							long position = sessionPlayer.c();
							delegate.bufferPct = null;
							SdkLog.log("VigoDelegate", "onBufferingStart: " + position + " bufferPct " + delegate.bufferPct);
							if (!delegate.buffering) {
								delegate.buffering = true;
								delegate.bufferingStartMs = SystemClock.elapsedRealtime();
								delegate.reportEvent((byte) 2, position, duration, SystemClock.elapsedRealtime());
							}
						}
						// hostDirty holds the last playWhenReady set in O. When it is false, a
						// pause is reported unless analysisReady is set, and that flag is then
						// cleared, so it suppresses only one pause.
						if (session.hostDirty) {
							delegate.onResumePlayback(sessionPlayer.getDuration(), sessionPlayer.c());
						} else {
							if (!session.analysisReady) {
								delegate.onPausePlayback(sessionPlayer.getDuration(), sessionPlayer.c());
							}
							session.analysisReady = false;
						}
						break;
					case 3: // READY
						if (2 == session.streamType) {
							delegate.onBufferingUpdate(sessionPlayer.k(), sessionPlayer.getDuration(), sessionPlayer.c());
							long duration = sessionPlayer.getDuration();
							long position = sessionPlayer.c();
							if (delegate.bufferingStartMs != 0L) {
								SdkLog.log("VigoDelegate", "onBufferingEnd: " + position + " bufferPct " + delegate.bufferPct);
								if (delegate.buffering) {
									delegate.buffering = false;
									delegate.reportEvent((byte) 3, position, duration, SystemClock.elapsedRealtime());
									delegate.bufferingStartMs = 0L;
								}
							}
						}
						// Reaching READY clears qualityReady, so a set flag no longer suppresses a
						// pause in O after this point.
						session.qualityReady = false;
						break;
					case 4: // ENDED
						delegate.onPausePlayback(sessionPlayer.getDuration(), sessionPlayer.c());
						break;
				}
			}
			session.streamType = state;
		} else SdkLog.log("VigoPlayerEventsHandler", "onPlayerStateChanged:  session == null state = " + state);}

	@Override
	public final void f0(int reason, g1_2.c_2 oldPosition, g1_2.c_2 newPosition) {
		if (session != null) {
			final g1_2 sessionPlayer = session.getPlayer();
			PlaybackReporter eventDelegate = session.playbackEvent;
			if ((sessionPlayer != null) && (eventDelegate != null)) {
				// Nothing is reported unless e() differs from the cached lastPositionMs. With a
				// nonzero bufferCount the change is handled as a seek: an open buffering period is
				// closed, event 7 goes out at the cached position, event 6 at the new offset, and
				// buffering is reopened at the new offset if it had been open. Otherwise event 7
				// is sent as a heartbeat with fresh player values.
				if (session.lastPositionMs != sessionPlayer.e()) {
					if (eventDelegate.bufferCount != 0) {
						float offset = sessionPlayer.e();
						// The pre-seek duration and position come from the session cache written
						// by PlaybackTickTask, not from the player.
						long duration = session.bufferedMs;
						long position = session.lastPositionMs;
						SdkLog.log("VigoDelegate", "onSeek: offset " + offset + " bufferPct " + eventDelegate.bufferPct
								+ ", duration " + duration + ", position " + position + ", host " + eventDelegate.host);
						if (eventDelegate.bufferingStartMs != 0L) {
							SdkLog.log("VigoDelegate", "onBufferingEnd (in Seek): " + position + " bufferPct " + eventDelegate.bufferPct);
							if (eventDelegate.buffering) {
								eventDelegate.buffering = false;
								eventDelegate.reportEvent((byte) 3, position, duration, SystemClock.elapsedRealtime());
								eventDelegate.bufferingStartMs = 0L;
							}
							eventDelegate.seekDuringBuffering = true;
						}
						eventDelegate.reportEvent((byte) 7, position, duration, SystemClock.elapsedRealtime());
						eventDelegate.bufferPct = null;
						// The float offset is truncated toward zero for the reports; for example,
						// 1234.9 becomes 1234.
						long seekPosition = (long) offset;
						eventDelegate.reportEvent((byte) 6, seekPosition, duration, SystemClock.elapsedRealtime());
						if (eventDelegate.seekDuringBuffering) {
							SdkLog.log("VigoDelegate", "onBufferingStart (after Seek): " + seekPosition + " bufferPct " + eventDelegate.bufferPct);
							if (!eventDelegate.buffering) {
								eventDelegate.bufferingStartMs = SystemClock.elapsedRealtime();
								eventDelegate.buffering = true;
								eventDelegate.reportEvent((byte) 2, seekPosition, duration, eventDelegate.bufferingStartMs);
							}
							eventDelegate.seekDuringBuffering = false;
						}
					} else {
						long duration = sessionPlayer.getDuration();
						long position = sessionPlayer.c();
						SdkLog.log("VigoDelegate", "onHeartbeat: position " + position + ", bufferPct " + eventDelegate.bufferPct);
						eventDelegate.reportEvent((byte) 7, position, duration, SystemClock.elapsedRealtime());
					}
				}
			}
		} else SdkLog.log("VigoPlayerEventsHandler", "onPositionDiscontinuity:  session == null");}

	@Override
	public final void c(boolean isLoading) {
	}

	/**
	 * TelephonyReporter.activePlayers counts sessions that are loading, and the shared timer runs only
	 * while it is above zero. Example: first start at 1000 ms and last stop at 4000 ms adds 3000
	 * to totalMs.
	 */
	@Override
	public final void K(boolean isLoading) {
		SdkLog.log("VigoPlayerEventsHandler", "onLoadingChanged: isLoading " + isLoading);
		if (session != null) {
			final MutablePair timeOffset = TelephonyReporter.playTimeCounter;
			// The counter and the pair change only under the pair's monitor, so updates from
			// sessions on different threads are serialized.
			synchronized (timeOffset) {
				if (!isLoading) {
					session.playing = false;
					TelephonyReporter.activePlayers -= 1;
					if (0 == TelephonyReporter.activePlayers) {
						timeOffset.second = ((Integer) timeOffset.second).intValue()
								+ (int) (SystemClock.elapsedRealtime() - (Long) timeOffset.first);
						timeOffset.first = 0L;
					}
				} else {
					session.playing = true;
					// Only the change from zero active players records a start time, so a second
					// session that joins does not move it.
					if (0 == TelephonyReporter.activePlayers) {
						timeOffset.first = SystemClock.elapsedRealtime();
					}
					TelephonyReporter.activePlayers += 1;
				}
			}
		} else SdkLog.log("VigoPlayerEventsHandler", "onLoadingChanged:  session == null");}

	@Override
	public final void e() {
	}

	@Override
	public final void O(int playbackOrderChangeReason, boolean playWhenReady) {
		SdkLog.log("VigoPlayerEventsHandler", "onPlayWhenReadyChanged:playWhenReady = " + playWhenReady + " reason = " + playbackOrderChangeReason);
		if (session != null) {
			final PlaybackReporter delegate = session.playbackEvent;
			if ((delegate != null) && (null != player)) {
				// The flag is stored first and is what T later reads as hostDirty. When
				// playWhenReady is true, resume is always reported; if analysisReady or
				// qualityReady is set, both end up false, and otherwise the method returns with
				// the flags untouched. When it is false, a pause is reported unless qualityReady
				// is set, and qualityReady is then cleared.
				session.hostDirty = playWhenReady;

				if (playWhenReady) {
					delegate.onResumePlayback(player.getDuration(), player.c());
					if (session.analysisReady || session.qualityReady) {
						session.analysisReady = false;
					} else {
						return;
					}

				} else if (!session.qualityReady) {
					delegate.onPausePlayback(player.getDuration(), player.c());
				}
				session.qualityReady = false;
				return;
			}
		}
		SdkLog.log("VigoPlayerEventsHandler", "onPlayerStateChanged:  session == null or player == null");
	}

	/**
	 * Empty, like every callback in this class except S, T, f0, K, O and l0; events that reach
	 * these produce no report.
	 */
	@Override
	public final void i0(g1_2.a_2 playbackOrderChangeReason) {
	}

	@Override
	public final void N(n3.n_2 exoPlaybackException) {
	}

	@Override
	public final void W(n0_2 type, int r_1) {
	}

	@Override
	public final void m0(int fileChangeReason, boolean h5_priority) {
	}

	@Override
	public final void Q(float fileChangeReason) {
	}

	@Override
	public final void x(int sessionPoolIndex) {
	}

	@Override
	public final void n0(boolean fullCycle) {
	}

	@Override
	public final void h() {
	}

	@Override
	public final void E(int value) {
	}

	@Override
	public final void G() {
	}

	@Override
	public final void I(o0_2 mediaData) {
	}

	@Override
	public final void b(p5.q_2 videoSize) {
	}

	@Override
	public final void l() {
	}

	@Override
	public final void X(f1_2 startPosMs) {
	}

	@Override
	public final void d0(int h5_drm_version, int eventType) {
	}

	@Override
	public final void k(j4.a_2 metadata) {
	}

	@Override
	public final void L(List events) {
	}

	@Override
	public final void J(n3.m_2 volume) {
	}

	@Override
	public final void M(int seekPositionMs, boolean positionDiscontinuity) {
	}

	@Override
	public final void m() {
	}

	@Override
	public final void v(b5.c_2 newAudioAttributes) {
	}

	@Override
	public final void l0(t1_2 tracks) {
		if (session != null) {
			SdkLog.log("VigoPlayerEventsHandler", "onTracksChanged: first_track_selection: " + session.ready);
			// A true ready flag skips one track check and is then cleared, so the next call runs
			// the check with the category of the session's tag unless ready is set again.
			if (!session.ready) {
				StreamCategory category = SdkGlobals.streamCategories.categoryOf(session.tag);
				TrackFormatChecker.checkTracks(player, category, session.playbackEvent);
			}
			session.ready = false;
		} else
			SdkLog.log("VigoPlayerEventsHandler", "onTracksChanged:  session == null");}

}
