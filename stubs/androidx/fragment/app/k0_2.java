// Stand-in for a UMP consent SDK storage observer (repackaged under this name): its fields hold the
// consent storage (q), the dispatcher (o) and the next listener (p); it logs each storage change.
package androidx.fragment.app;

import android.util.Log;

import app.core.ActionListener;

public class k0_2 implements ActionListener {
    public Object q;
    public Object o;
    public Object p;

    @Override
    public void onStorageAction(String operation, String key) {
        Log.d("Consent", "Stored info " + operation + ": " + key);
    }
}
