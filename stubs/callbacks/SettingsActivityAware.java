// Stand-in for the billing connector library's purchase listener type. The app's listener defines no
// methods, so no purchase event reaches the app.
package callbacks;

public interface SettingsActivityAware {
}
