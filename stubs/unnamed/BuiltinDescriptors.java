// Stand-in for kotlinx.serialization's internal PrimitiveSerialDescriptor, the descriptor of the builtin
// serializers (internal to Kotlin source, public to Java; the public factory refuses the builtin names).
package unnamed;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

final class BuiltinDescriptors {
    private BuiltinDescriptors() {
    }

    static SerialDescriptor primitive(String serialName, PrimitiveKind kind) {
        return new PrimitiveSerialDescriptor(serialName, kind);
    }
}
