/*
 * Holds one exported word list (a required name, two optional language labels and a list of pairs)
 * together with a kotlinx.serialization serializer for it. Encoding goes through the nested
 * $serializer, which writes all four elements in descriptor order. Decoding accepts the elements
 * in whatever order the format delivers them and records each one in a bit mask. A dedicated
 * constructor receives that mask and rejects input that lacks any element. The pairs element uses
 * a lazily built serializer kept in the shared serializers array, indexed by element position, and
 * childSerializers, serialize and deserialize all read it from there.
 */
package com.github.jallevo.voclet.data.export;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import unnamed.GeneratedApi;
import unnamed.StringBuilders;
import unnamed.SerializerProvider;

@Serializable
public final class ExportWordList
{
    /**
     * Static entry point to the serializer singleton; it holds no state of its own.
     */
    public static final Companion Companion = new Companion();
    // Lazily created serializer for the pairs field
    public static final Lazy[] serializers = {
            null,
            null,
            null,
            LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerProvider((byte) 0))
    };
    /**
     * Required and non-null: the public constructor checks it, and hashCode calls name.hashCode()
     * without a null test.
     */
    public final String name;
    /**
     * language1 and language2 may be null; they go through a nullable string serializer and count
     * as 0 in hashCode when null.
     */
    public final String language1;
    public final String language2;
    /**
     * Encoded and decoded with the serializer at index 3 of serializers; it must be non-null,
     * because hashCode calls pairs.hashCode() directly.
     */
    public final List pairs;

    @GeneratedApi
    public static final class $serializer implements GeneratedSerializer
    {
        /**
         * Set once in the static block below, together with descriptor, before any caller can
         * reach either.
         */
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;
        public static final int $stable = 0;

        @Override
        public void serialize(Encoder encoder, Object value)
        {
            // Untyped interface entry point: it casts and delegates to the typed overload, so a
            // value of another class fails with ClassCastException.
            serialize(encoder, (ExportWordList) value);
        }

        private $serializer()
        {
        }

        @Override
        public final KSerializer[] childSerializers()
        {
            // The returned array needs one serializer per element, in the descriptor order name,
            // language1, language2, pairs; the nullable wrappers match the two fields that may
            // hold null.
            var fieldSerializers = ExportWordList.serializers;
            var stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{
                    stringSerializer,
                    BuiltinSerializersKt.getNullable(stringSerializer),
                    BuiltinSerializersKt.getNullable(stringSerializer),
                    (KSerializer) fieldSerializers[3].getValue()
            };
        }

        @Override
        public final SerialDescriptor getDescriptor()
        {
            return $serializer.descriptor;
        }

        @Override
        public final ExportWordList deserialize(Decoder decoder)
        {
            // getClass() serves only as a null check: a null decoder throws NullPointerException
            // here, before any structure is opened.
            decoder.getClass();
            var serialDescriptor = $serializer.descriptor;
            var composite = decoder.beginStructure(serialDescriptor);
            var fieldSerializers = ExportWordList.serializers;
            // Bit i is set once element i has been decoded; for example, input carrying only name
            // and pairs ends with seen = 1 | 8 = 9.
            int seen = 0;
            String name = null;
            String language1 = null;
            String language2 = null;
            List pairs = null;
            boolean decoding = true;
            while(decoding)
            {
                // A return of -1 means the structure has no more elements. Elements may arrive in
                // any order, and a repeated element overwrites the earlier value.
                int index = composite.decodeElementIndex(serialDescriptor);
                if(index == -1)
                {
                    decoding = false;
                }
                else if(index != 0)
                {
                    if(index != 1)
                    {
                        if(index != 2)
                        {
                            if(index != 3)
                            {
                                // Any index above 3 rejects the whole input instead of being
                                // skipped.
                                throw new UnknownFieldException(index);
                            }
                            // The value decoded so far is passed in so that a format can merge
                            // into it; on the first occurrence it is null.
                            pairs = (List) composite.decodeSerializableElement(serialDescriptor, 3, (KSerializer) fieldSerializers[3].getValue(), pairs);
                            seen |= 8;
                        }
                        else
                        {
                            var stringSerializer = StringSerializer.INSTANCE;
                            language2 = (String) composite.decodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, language2);
                            seen |= 4;
                        }
                    }
                    else
                    {
                        var stringSerializer = StringSerializer.INSTANCE;
                        language1 = (String) composite.decodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, language1);
                        seen |= 2;
                    }
                }
                else
                {
                    name = composite.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                }
            }
            // The structure must be closed before the object is built, so the decoder can finish
            // reading it.
            composite.endStructure(serialDescriptor);
            // Completeness is not checked here; the mask constructor throws if an element is
            // missing.
            return new ExportWordList(seen, name, language1, language2, pairs);
        }

        public final void serialize(Encoder encoder, ExportWordList exportWordList)
        {
            encoder.getClass();
            exportWordList.getClass();
            var serialDescriptor = $serializer.descriptor;
            var composite = encoder.beginStructure(serialDescriptor);
            var fieldSerializers = ExportWordList.serializers;
            // Every element is written unconditionally, null languages included, because the
            // descriptor marks none of them optional.
            composite.encodeStringElement(serialDescriptor, 0, exportWordList.name);
            var stringSerializer = StringSerializer.INSTANCE;
            composite.encodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, exportWordList.language1);
            composite.encodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, exportWordList.language2);
            composite.encodeSerializableElement(serialDescriptor, 3, (KSerializer) fieldSerializers[3].getValue(), exportWordList.pairs);
            composite.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers()
        {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static
        {
            var $serializer = new $serializer();
            INSTANCE = $serializer;
            // The serial name is the fully qualified class name, and the last argument is the
            // element count, which must equal the number of addElement calls below.
            var generatedDescriptor = new PluginGeneratedSerialDescriptor("com.github.jallevo.voclet.data.export.ExportWordList", $serializer, 4);
            // The false argument marks each element as required, which matches the mask 15
            // demanded by the deserializing constructor.
            generatedDescriptor.addElement("name", false);
            generatedDescriptor.addElement("language1", false);
            generatedDescriptor.addElement("language2", false);
            generatedDescriptor.addElement("pairs", false);
            descriptor = generatedDescriptor;
        }
    }

    /**
     * Constructor for application code: a null name throws NullPointerException through
     * getClass(), while the languages and pairs are stored as given.
     */
    public ExportWordList(String name, String language1, String language2, ArrayList pairs)
    {
        name.getClass();
        this.name = name;
        this.language1 = language1;
        this.language2 = language2;
        this.pairs = pairs;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof ExportWordList))
        {
            return false;
        }
        ExportWordList exportWordList = (ExportWordList) obj;
        // Intrinsics.areEqual treats two nulls as equal, so two lists that both lack language1
        // still match on that field.
        if(!Intrinsics.areEqual(this.name, exportWordList.name)) return false;
        if(!Intrinsics.areEqual(this.language1, exportWordList.language1)) return false;
        if(!Intrinsics.areEqual(this.language2, exportWordList.language2)) return false;
        if(!Intrinsics.areEqual(this.pairs, exportWordList.pairs)) return false;
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Computes ((h(name) * 31 + h(language1)) * 31 + h(language2)) * 31 + h(pairs), with a
        // null language counting as 0. It covers exactly the fields that equals compares, and it
        // must keep doing so if fields change.
        int hashCode = this.name.hashCode() * 31;
        String language1 = this.language1;
        int withLanguage1 = (hashCode + (language1 == null ? 0 : language1.hashCode())) * 31;
        String language2 = this.language2;
        return this.pairs.hashCode() + ((withLanguage1 + (language2 != null ? language2.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString()
    {
        return StringBuilders.of("ExportWordList(name=", this.name, ", language1=", this.language1, ", language2=")
                .append(this.language2).append(", pairs=").append(this.pairs).append(")").toString();
    }

    // Used by the serializer; the bits of seen mark the fields that were present
    public ExportWordList(int seen, String name, String language1, String language2, List pairs)
    {
        // 15 covers all four element bits. For example, input without language2 gives seen = 1 | 2
        // | 8 = 11, and 11 & 15 = 11 ≠ 15, so decoding fails even though language2 itself may be
        // null.
        if(15 != (seen & 15))
        {
            // throwMissingFieldException always throws, naming the absent elements; the throw null
            // after it is never reached and only ends the branch so the final fields need no
            // assignment on this path.
            PluginExceptionsKt.throwMissingFieldException(seen, 15, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = name;
        this.language1 = language1;
        this.language2 = language2;
        this.pairs = pairs;
    }

    public static final class Companion
    {
        public final KSerializer serializer()
        {
            // Returns the same serializer singleton on every call.
            return $serializer.INSTANCE;
        }
    }
}
