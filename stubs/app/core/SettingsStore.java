// Stand-in for the UMP consent SDK's settings component, handed between the component factories (type only).
package app.core;

public final class SettingsStore {
}
