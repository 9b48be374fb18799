// Stand-in for the UMP consent SDK's form load timeout: tells the form's failure listener that the
// page did not load in time, unless the form already loaded.
package g5;

import app.core.Clock;

public final class FormTimeoutRunnable implements Runnable {
    public final Clock form;

    public FormTimeoutRunnable(Clock form) {
        this.form = form;
    }

    @Override
    public void run() {
        form.onLoadTimeout();
    }
}
