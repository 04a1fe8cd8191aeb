// Stand-in for kotlinx.serialization's PluginGeneratedSerialDescriptor under the name of the cloud
// serializers: the same class as GeneratedSerialDescriptor.
package unnamed;

public final class d42 extends GeneratedSerialDescriptor {
    public d42(String serialName, nt0 serializer, int elementsCount) {
        super(serialName, serializer, elementsCount);
    }
}
