/*
 * Two button styles: Filled or Outlined.
 */
package unnamed;

public enum ButtonStyle {
    Filled,
    Outlined
}
