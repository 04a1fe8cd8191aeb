/*
 * Supplies two values to callers, a primary one and a secondary one.
 */
package unnamed;

public interface DataSource {
   PrimaryValue getPrimary();

   SecondaryValue getSecondary();
}
