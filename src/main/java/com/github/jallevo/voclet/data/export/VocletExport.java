/*
 * Holds the top-level export document: a format version, a millisecond timestamp taken from
 * System.currentTimeMillis and the exported lists, together with a kotlinx.serialization
 * serializer. The public constructor always stamps version 1 and the current time. When decoding,
 * only lists is required. The mask-checking constructor fills a missing version with 1 and a
 * missing timestamp with the clock reading at decode time. The lists element uses the lazily built
 * serializer at index 2 of the shared serializers array, which childSerializers and both the
 * encode and decode paths read.
 */
package com.github.jallevo.voclet.data.export;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import unnamed.HashUtils;
import unnamed.GeneratedApi;
import unnamed.SerializerProvider;

@Serializable
public final class VocletExport
{
    public static final Companion Companion = new Companion();
    // Lazily created serializer for the lists field
    public static final Lazy[] serializers = {
            null,
            null,
            LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerProvider((byte) 1))
    };
    /**
     * Defaults to 1; when encoding it is left out while equal to 1, unless the format asks for
     * defaults.
     */
    public final int version;
    /**
     * Milliseconds since the epoch. If it is absent from decoded input, it takes the time of
     * decoding, not the time of export.
     */
    public final long exportedAt;
    /**
     * Required in serialized form, and it must be non-null because hashCode calls lists.hashCode()
     * directly.
     */
    public final List lists;

    @GeneratedApi
    public static final class $serializer implements GeneratedSerializer
    {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;
        public static final int $stable = 0;

        @Override
        public void serialize(Encoder encoder, Object value)
        {
            serialize(encoder, (VocletExport) value);
        }

        private $serializer()
        {
        }

        @Override
        public final KSerializer[] childSerializers()
        {
            var fieldSerializers = VocletExport.serializers;
            // Serializers follow the descriptor order version, exportedAt, lists.
            return new KSerializer[]{IntSerializer.INSTANCE, LongSerializer.INSTANCE, (KSerializer) fieldSerializers[2].getValue()};
        }

        @Override
        public final SerialDescriptor getDescriptor()
        {
            return $serializer.descriptor;
        }

        @Override
        public final VocletExport deserialize(Decoder decoder)
        {
            decoder.getClass();
            var serialDescriptor = $serializer.descriptor;
            var composite = decoder.beginStructure(serialDescriptor);
            var fieldSerializers = VocletExport.serializers;
            int seen = 0;
            // These zeros are only placeholders; when an element's bit stays clear, the
            // constructor replaces them with its own defaults.
            int version = 0;
            long exportedAt = 0L;
            List lists = null;
            boolean decoding = true;
            while(decoding)
            {
                // A return of -1 ends the loop; elements may come in any order, and a repeated one
                // overwrites the earlier value.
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
                            // Indexes above 2 reject the input.
                            throw new UnknownFieldException(index);
                        }
                        // The lists decoded so far are passed in so that a format can merge into
                        // them; they are null on the first occurrence.
                        lists = (List) composite.decodeSerializableElement(serialDescriptor, 2, (KSerializer) fieldSerializers[2].getValue(), lists);
                        seen |= 4;
                    }
                    else
                    {
                        exportedAt = composite.decodeLongElement(serialDescriptor, 1);
                        seen |= 2;
                    }
                }
                else
                {
                    version = composite.decodeIntElement(serialDescriptor, 0);
                    seen |= 1;
                }
            }
            composite.endStructure(serialDescriptor);
            // Only the presence of lists is enforced, and that happens in the constructor.
            return new VocletExport(seen, version, exportedAt, lists);
        }

        public final void serialize(Encoder encoder, VocletExport vocletExport)
        {
            encoder.getClass();
            vocletExport.getClass();
            var serialDescriptor = $serializer.descriptor;
            var composite = encoder.beginStructure(serialDescriptor);
            var fieldSerializers = VocletExport.serializers;
            // Asks the format whether element 0 should be written even when it equals its default.
            boolean encodeDefaults = composite.shouldEncodeElementDefault(serialDescriptor, 0);
            int version = vocletExport.version;
            // Default values are written only when the format asks for defaults
            if(encodeDefaults || version != 1)
            {
                // For example, version 2 is always written, while version 1 is written only when
                // defaults are requested.
                composite.encodeIntElement(serialDescriptor, 0, version);
            }
            boolean encodeDefaultTime = composite.shouldEncodeElementDefault(serialDescriptor, 1);
            long exportedAt = vocletExport.exportedAt;
            if(encodeDefaultTime || exportedAt != System.currentTimeMillis())
            {
                composite.encodeLongElement(serialDescriptor, 1, exportedAt);
            }
            // lists is always written because it is the one required element.
            composite.encodeSerializableElement(serialDescriptor, 2, (KSerializer) fieldSerializers[2].getValue(), vocletExport.lists);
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
            var generatedDescriptor = new PluginGeneratedSerialDescriptor("com.github.jallevo.voclet.data.export.VocletExport", $serializer, 3);
            // true marks version and exportedAt optional and false marks lists required, which is
            // why the constructor's mask is 4.
            generatedDescriptor.addElement("version", true);
            generatedDescriptor.addElement("exportedAt", true);
            generatedDescriptor.addElement("lists", false);
            descriptor = generatedDescriptor;
        }
    }

    /**
     * Callers choose only the lists; version is fixed at 1 and exportedAt is the clock reading at
     * construction.
     */
    public VocletExport(ArrayList lists)
    {
        long currentTimeMillis = System.currentTimeMillis();
        this.version = 1;
        this.exportedAt = currentTimeMillis;
        this.lists = lists;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof VocletExport))
        {
            return false;
        }
        VocletExport vocletExport = (VocletExport) obj;
        if(this.version != vocletExport.version) return false;
        if(this.exportedAt != vocletExport.exportedAt) return false;
        return Intrinsics.areEqual(this.lists, vocletExport.lists);
    }

    @Override
    public final int hashCode()
    {
        // Adds lists.hashCode() to a value mixed from version and exportedAt, matching the three
        // fields compared in equals.
        return this.lists.hashCode() + HashUtils.mixLong(Integer.hashCode(this.version) * 31, 31, this.exportedAt);
    }

    @Override
    public final String toString()
    {
        int version = this.version;
        long exportedAt = this.exportedAt;
        return "VocletExport(version=" + version + ", exportedAt=" + exportedAt + ", lists=" + this.lists + ")";
    }

    // Used by the serializer; the bits of seen mark the fields that were present
    public VocletExport(int seen, int version, long exportedAt, List lists)
    {
        // Only bit 4 (lists) is required. For example, input with version and exportedAt but no
        // lists gives seen = 3, and 3 & 4 = 0 ≠ 4, so the call throws.
        if(4 != (seen & 4))
        {
            PluginExceptionsKt.throwMissingFieldException(seen, 4, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // For example, input holding version 2 and lists gives seen = 5. That keeps version 2, and
        // because bit 2 is clear, exportedAt takes the current time.
        if((seen & 1) == 0)
        {
            this.version = 1;
        }
        else
        {
            this.version = version;
        }
        if((seen & 2) == 0)
        {
            this.exportedAt = System.currentTimeMillis();
        }
        else
        {
            this.exportedAt = exportedAt;
        }
        this.lists = lists;
    }

    public static final class Companion
    {
        public final KSerializer serializer()
        {
            // Returns the serializer singleton shared by all callers.
            return $serializer.INSTANCE;
        }
    }
}
