/*
 * Supplies a list serializer when invoked: for kind 22 a list of RawPair, otherwise a list of
 * strings.
 */
package unnamed;

import com.github.jallevo.voclet.data.ai.cloud.RawPair;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * The lazy list serializers of the cloud AI answers: kind 22 for RawExtraction.wordPairs, kind 23
 * for RawTranslation.alternatives.
 */
public final class ElementFactory implements Function0 {
    public final byte kind;

    public ElementFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 22) {
            return BuiltinSerializersKt.ListSerializer(RawPair.$serializer.INSTANCE);
        }
        // Any kind but 22 gets the string-list serializer, not just kind 23.
        return BuiltinSerializersKt.ListSerializer(StringSerializer.INSTANCE);
    }
}
