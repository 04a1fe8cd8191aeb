/*
 * Produces one value per call to create, chosen by a byte tag fixed at construction. Depending on
 * the tag, it returns a serializer module or descriptor, a cancelled task scope, a network client,
 * a type scale, a zero-valued holder, a shared instance or null. Tags 0 to 28 each select their
 * own branch; six of them return null and tag 14 throws. Any other tag goes to the default branch.
 * The second constructor fixes the tag at 2 without reading its argument, so that instance always
 * yields the Unit descriptor.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.graphics.PathMeasure;

import com.github.jallevo.voclet.data.export.ExportWordList;
import com.github.jallevo.voclet.data.export.VocletExport;

import java.util.LinkedHashMap;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlin.Unit;

public final class ValueFactory implements ValueProducer {
    /**
     * Selects the branch in create; a negative byte matches no case and reaches default.
     */
    public final byte tag;

    public ValueFactory(byte tag) {
        this.tag = tag;
    }

    public ValueFactory(UnitSerializerSource source) {
        this.tag = 2;
    }

    @Override
    public final Object create() {
        // This flag is used only by tag 2: it is cleared when the descriptor kind is not CLASS,
        // and only a cleared flag leads to the descriptor build.
        int i = 1;
        Object obj = Unit.INSTANCE;
        switch (this.tag) {
            case 0:
                // A fresh module builder gets a contextual provider registered for ContextualType,
                // then the built module is returned.
                ModuleBuilder moduleBuilder = new ModuleBuilder((byte) 1);
                ContextualProvider provider = new ContextualProvider((byte) 3);
                moduleBuilder.register(ClassReferences.of(ContextualType.class), provider);
                return moduleBuilder.build();
            case 1:
                // The scope is cancelled right after it is created with no cause, so callers
                // receive a scope that is already cancelled.
                TaskScope scope = TaskScopes.create(TaskContexts.DEFAULT);
                TaskScopes.cancel(scope, null);
                return scope;
            case 2:
                // With the kind fixed to OBJECT and a non-blank literal name, control always
                // reaches the descriptor build; the two error calls below are reached only by
                // other inputs.
                DescriptorKind kind = DescriptorKind.OBJECT;
                SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                if (!StringsKt.isBlank("kotlin.Unit")) {
                    if (kind != DescriptorKind.CLASS) {
                        i = 0;
                    }
                    if (i == 0) {
                        DescriptorBuilder descriptorBuilder = new DescriptorBuilder("kotlin.Unit");
                        // The element count is read from the builder's name list, and the empty
                        // type-parameter array is passed on as a list.
                        return new BuiltSerialDescriptor("kotlin.Unit", kind, descriptorBuilder.elementNames.size(), ArrayConversions.toList(typeParameters), descriptorBuilder);
                    }
                    // If illegalArgument returns instead of throwing, create yields null for this
                    // tag.
                    Errors.illegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    return null;
                }
                Errors.illegalArgument("Blank serial names are prohibited");
                return null;
            case 3:
                NetworkClientBuilder clientBuilder = new NetworkClientBuilder();
                // Each timeout is 60 seconds, given in milliseconds
                DurationChecks.check();
                clientBuilder.connectTimeoutMillis = 60000;
                DurationChecks.check();
                clientBuilder.readTimeoutMillis = 60000;
                DurationChecks.check();
                clientBuilder.writeTimeoutMillis = 60000;
                // The client is built only after all three timeouts are assigned, so the builder
                // it receives carries every one of them.
                return new NetworkClient(clientBuilder);
            case 4:
                return new EmptyState();
            case 5:
                return new PathMeasurer(new PathMeasure());
            case 6:
                return null;
            case 7:
                SharedElement element = SharedElements.DEFAULT;
                return FallbackElements.INSTANCE;
            case 8:
                return null;
            case 9:
                return new EmptyRecord();
            case 10:
                return new MapStore(new LinkedHashMap<>());
            case 11:
                return null;
            case 12:
                // Holders start at zero and are new per call: int for tag 12, float for 19, and
                // long for both 23 and 24.
                return new IntValueHolder(0);
            case 13:
                return null;
            case 14:
                // This tag never returns a value; every call ends with this exception.
                throw new SerializerLookupException("It is not possible to retrieve an array serializer using KClass alone, use KType instead or ArraySerializer factory");
            case 15:
                return new EmptyModel();
            case 16:
                // Tag 16 and the default branch both build a list serializer with a 0 tag byte:
                // over ItemSerializer here and over ExportWordList's generated serializer in
                // default.
                return new ElementListSerializer(ItemSerializer.INSTANCE, (byte) 0);
            case 17:
                // Tags 17, 18 and 28 all return the shared Unit instance rather than a new
                // object.
                return obj;
            case 18:
                return obj;
            case 19:
                return new FloatValueHolder(0.0f);
            case 20:
                return null;
            case 21:
                return null;
            case 22:
                return StyleDefaults.INSTANCE;
            case 23:
                return new LongValueHolder(0L);
            case 24:
                return new LongValueHolder(0L);
            case 25:
                return NoOpValue.INSTANCE;
            case 26:
                return PresetValues.DEFAULT;
            case 27:
                // The fifteen type-scale tokens are read once and passed twice in the same order,
                // filling all thirty TypeScale parameters with identical styles.
                TextStyleSpec displayLarge = TypeScaleTokens.displayLarge;
                TextStyleSpec displayMedium = TypeScaleTokens.displayMedium;
                TextStyleSpec displaySmall = TypeScaleTokens.displaySmall;
                TextStyleSpec headlineLarge = TypeScaleTokens.headlineLarge;
                TextStyleSpec headlineMedium = TypeScaleTokens.headlineMedium;
                TextStyleSpec headlineSmall = TypeScaleTokens.headlineSmall;
                TextStyleSpec titleLarge = TypeScaleTokens.titleLarge;
                TextStyleSpec titleMedium = TypeScaleTokens.titleMedium;
                TextStyleSpec titleSmall = TypeScaleTokens.titleSmall;
                TextStyleSpec bodyLarge = TypeScaleTokens.bodyLarge;
                TextStyleSpec bodyMedium = TypeScaleTokens.bodyMedium;
                TextStyleSpec bodySmall = TypeScaleTokens.bodySmall;
                TextStyleSpec labelLarge = TypeScaleTokens.labelLarge;
                TextStyleSpec labelMedium = TypeScaleTokens.labelMedium;
                TextStyleSpec labelSmall = TypeScaleTokens.labelSmall;
                return new TypeScale(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall, displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall);
            case 28:
                return obj;
            default:
                // Any tag outside 0 to 28, negatives included, ends here and gets a new list
                // serializer built on ExportWordList's generated serializer.
                VocletExport.Companion companion = VocletExport.Companion;
                return new ElementListSerializer(ExportWordList.$serializer.INSTANCE, (byte) 0);
        }
    }
}
