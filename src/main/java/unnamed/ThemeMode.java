/*
 * A bare enum with three constants and no fields or methods.
 */
package unnamed;

/** The app's theme setting: follow the system, or always light or dark. */
public enum ThemeMode {
    SYSTEM,
    LIGHT,
    DARK
}
