// Stand-in for the UMP consent SDK's storage change event: tells each listener of one written or
// cleared key.
package event;

import app.core.ActionListener;

public final class AnalyticsEvent implements Runnable {
    public final String operation;
    public final String key;
    public final ActionListener[] listeners;

    public AnalyticsEvent(String operation, String key, ActionListener[] listeners) {
        this.operation = operation;
        this.key = key;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        if (listeners == null) {
            return;
        }
        for (ActionListener listener : listeners) {
            if (listener != null) {
                listener.onStorageAction(operation, key);
            }
        }
    }
}
