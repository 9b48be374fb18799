/*
 * Enumerates five debug values, the first marking an unknown parameter.
 */
package app.core;

public enum ConsentDebugMode {
  DEBUG_PARAM_UNKNOWN,
  ALWAYS_SHOW,
  GEO_OVERRIDE_EEA,
  GEO_OVERRIDE_NON_EEA,
  PREVIEWING_DEBUG_MESSAGES
}
