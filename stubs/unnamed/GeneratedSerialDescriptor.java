// Stand-in for kotlinx.serialization's PluginGeneratedSerialDescriptor under the name of the export
// serializers; it extends the real one (internal to Kotlin source, public to Java).
package unnamed;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public class GeneratedSerialDescriptor extends PluginGeneratedSerialDescriptor {
    public GeneratedSerialDescriptor(String serialName, GeneratedTypeSerializer serializer, int elementsCount) {
        super(serialName, serializer, elementsCount);
    }
}
