package app.transport;

import android.os.SystemClock;

import util.SdkLog;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

// EventSender.java - Sends queued event requests, requeueing failed ones
public final class EventSender implements Runnable {

	public final ReentrantLock lock = new ReentrantLock();
	public LinkedList<UriRecord> pendingEvents = new LinkedList<>();
	public long retryDelayMs = 50;

	@Override
	public final void run() {
		while (true) {
			lock.lock();
			// Swap in a fresh list under the lock so the network calls below run without holding
			// it, and enqueue never waits on a send.
			final LinkedList<UriRecord> toSend = this.pendingEvents;
			this.pendingEvents = new LinkedList<>();
			lock.unlock();

			boolean success = true;

			while (success && (!toSend.isEmpty())) {
				final UriRecord event = toSend.getFirst();
				toSend.removeFirst();
				// A status of -1 marks a failed request.
				if (-1 != ((http.HttpClient) SdkGlobals.httpClient.second).get(event.uri.toString(), null).status) {
					success = true;
					retryDelayMs = 50;
				} else {
					if (300000L > System.currentTimeMillis() - event.lastSeen) {
						// Events younger than five minutes are queued again for a later attempt
						enqueue(event);
					}
					success = false;
					retryDelayMs = 5000;
					SdkLog.log("VigoEventSender", "sendVigoEvent: error occured while send request");
				}
			}
			// The events not tried after a failure wait for the next attempt too
			for (final UriRecord rest : toSend)
				enqueue(rest);
			// Waits 50 ms after a clean pass and 5000 ms after a failure before taking the next
			// batch.
			SystemClock.sleep(retryDelayMs);
		}
	}

	public final void enqueue(UriRecord event) {
		lock.lock();
		this.pendingEvents.addLast(event);
		lock.unlock();
	}

}
