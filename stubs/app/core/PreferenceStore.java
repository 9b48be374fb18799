// Stand-in for the UMP consent SDK's consent storage: the app's default preferences file
// (<package>_preferences), where "consent_status" is kept (0 unknown, 1 not required, 2 required,
// 3 obtained).
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    static PreferenceStore of(Context context) {
        return new PreferenceStore(context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE));
    }
}
