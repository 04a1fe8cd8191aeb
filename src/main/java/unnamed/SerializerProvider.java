/*
 * Supplies, when invoked, the kotlinx.serialization list serializer for the export format's word
 * pairs or word lists, picked by kind.
 */
package unnamed;

import com.github.jallevo.voclet.data.export.ExportWordList;
import com.github.jallevo.voclet.data.export.ExportWordPair;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

/**
 * The lazy list serializers of the export format: kind 0 for ExportWordList.pairs, kind 1 for
 * VocletExport.lists (the list that ValueFactory's default tag builds).
 */
public final class SerializerProvider implements Function0 {
    public final byte kind;

    public SerializerProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 gives the pair serializer; every other kind gives the word-list one.
        if (this.kind == 0) {
            return BuiltinSerializersKt.ListSerializer(ExportWordPair.$serializer.INSTANCE);
        }
        return BuiltinSerializersKt.ListSerializer(ExportWordList.$serializer.INSTANCE);
    }
}
