/*
 * Marker interface: a ScopeElement that declares no members of its own.
 */
package unnamed;

public interface ScopedContext extends ScopeElement {
}
