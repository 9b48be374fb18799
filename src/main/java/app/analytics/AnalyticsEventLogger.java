/*
 * Sends an event through the connector and then blocks the caller for up to 500 ms until onEvent
 * sees an "_ae" event. logEvent holds lock for the whole send-and-wait, so only one wait runs at a
 * time. Before sending, it publishes a fresh one-count latch in analyticsLatch. onEvent, the
 * EventReceiver side, counts that latch down. The field is cleared after the wait, so an "_ae"
 * event that arrives while nothing is waiting has no effect.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import connector.EventConnector;

import logging.CrashLogger;

import wrappers.ConnectorHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An app event logger backed by Analytics. */
public class AnalyticsEventLogger implements EventLogger, EventReceiver {
  public final Object lock = new Object();
  /**
   * Non-null only while logEvent is waiting. onEvent reads it without the lock.
   */
  public CountDownLatch analyticsLatch;
  public final ConnectorHolder analytics;

  public AnalyticsEventLogger(
      ConnectorHolder analytics, int unusedNumUniqueKeys, TimeUnit unusedKeyTimeUnit) {
    this.analytics = analytics;
  }

  @Override
  public void logEvent(String str, Bundle bundle) {
    synchronized (lock) {
      CrashLogger logger = CrashLogger.DEFAULT;
      logger.d("Logging event " + str + " to Firebase Analytics with params " + bundle);
      CountDownLatch countDownLatch = new CountDownLatch(1);
      // The latch is published before the event is sent, so a callback that arrives during the
      // send still finds it.
      this.analyticsLatch = countDownLatch;
      ((EventConnector) this.analytics.connector).logEvent("clx", str, bundle);
      logger.d("Awaiting app exception callback from Analytics...");
      try {
        // Times out after 500 ms, or returns early once countDown runs. Either way the method goes
        // on and returns normally.
        if (countDownLatch.await(500, TimeUnit.MILLISECONDS)) {
          logger.d("App exception callback received from Analytics listener.");
        } else {
          logger.e("Timeout exceeded while awaiting app exception callback from Analytics listener.");
        }
      } catch (InterruptedException unused) {
        // The interrupt is logged and swallowed. The thread's interrupt flag is not restored here.
        Log.e(
            "FirebaseCrashlytics",
            "Interrupted while awaiting app exception callback from Analytics listener.",
            null);
      }
      // Cleared while the lock is still held, so the next logEvent call starts with its own latch.
      this.analyticsLatch = null;
    }
  }

  @Override
  public void onEvent(String str, Bundle bundle) {
    CountDownLatch countDownLatch = this.analyticsLatch;
    // Events with any other name, or events that arrive while no wait is pending, are ignored.
    if (countDownLatch != null && "_ae".equals(str)) {
      countDownLatch.countDown();
    }
  }
}
