/*
 * Concrete NamedBase built from a name and a byte tag, both passed through unchanged.
 */
package unnamed;

public final class NamedByteType extends NamedBase {
    public NamedByteType(String name, byte tag) {
        super(name, tag);
    }
}
