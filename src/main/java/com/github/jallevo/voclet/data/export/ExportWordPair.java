/*
 * Holds one exported word pair, made of two required words and a starred flag that defaults to
 * false, along with its kotlinx.serialization serializer. The nested $serializer writes word1 and
 * word2 and writes starred only when it is true or the format asks for defaults. Decoding gathers
 * the elements in any order into a bit mask. The mask constructor checks that mask and fills in
 * false when starred is absent. equals, hashCode and toString all cover the same three fields.
 */
package com.github.jallevo.voclet.data.export;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import unnamed.HashUtils;
import unnamed.GeneratedApi;
import unnamed.StringBuilders;

@Serializable
public final class ExportWordPair
{
    public static final Companion Companion = new Companion();
    /**
     * word1 and word2 must be non-null: the public constructor checks both, and hashCode
     * dereferences word1.
     */
    public final String word1;
    public final String word2;
    /**
     * Optional in serialized form; when it is absent from decoded input it becomes false.
     */
    public final boolean starred;

    @GeneratedApi
    public static final class $serializer implements GeneratedSerializer
    {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;
        public static final int $stable = 0;

        @Override
        public void serialize(Encoder encoder, Object value)
        {
            // Untyped bridge: it casts to ExportWordPair and delegates, so a value of another
            // class throws ClassCastException.
            serialize(encoder, (ExportWordPair) value);
        }

        private $serializer()
        {
        }

        @Override
        public final KSerializer[] childSerializers()
        {
            var stringSerializer = StringSerializer.INSTANCE;
            // One serializer per element, in descriptor order; neither word gets a nullable
            // wrapper, so null is not accepted for either word.
            return new KSerializer[]{stringSerializer, stringSerializer, BooleanSerializer.INSTANCE};
        }

        @Override
        public final SerialDescriptor getDescriptor()
        {
            return $serializer.descriptor;
        }

        @Override
        public final ExportWordPair deserialize(Decoder decoder)
        {
            decoder.getClass();
            var serialDescriptor = $serializer.descriptor;
            var composite = decoder.beginStructure(serialDescriptor);
            String word1 = null;
            boolean decoding = true;
            int seen = 0;
            // This initial false stays if starred never appears, but in that case the constructor
            // ignores the argument anyway.
            boolean starred = false;
            String word2 = null;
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
                        starred = composite.decodeBooleanElement(serialDescriptor, 2);
                        seen |= 4;
                    }
                    else
                    {
                        word2 = composite.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                    }
                }
                else
                {
                    word1 = composite.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                }
            }
            // The structure is closed before the object is built; the required-field check happens
            // in the constructor.
            composite.endStructure(serialDescriptor);
            return new ExportWordPair(seen, word1, word2, starred);
        }

        public final void serialize(Encoder encoder, ExportWordPair exportWordPair)
        {
            // A null encoder or null pair throws NullPointerException here, before anything is
            // written.
            encoder.getClass();
            exportWordPair.getClass();
            var serialDescriptor = $serializer.descriptor;
            var composite = encoder.beginStructure(serialDescriptor);
            // Both words are written unconditionally because the descriptor marks them required.
            composite.encodeStringElement(serialDescriptor, 0, exportWordPair.word1);
            composite.encodeStringElement(serialDescriptor, 1, exportWordPair.word2);
            boolean starred = exportWordPair.starred;
            // The default value is written only when the format asks for defaults
            if(composite.shouldEncodeElementDefault(serialDescriptor, 2) || starred)
            {
                composite.encodeBooleanElement(serialDescriptor, 2, starred);
            }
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
            var generatedDescriptor = new PluginGeneratedSerialDescriptor("com.github.jallevo.voclet.data.export.ExportWordPair", $serializer, 3);
            generatedDescriptor.addElement("word1", false);
            generatedDescriptor.addElement("word2", false);
            // true marks starred as optional, so input without it is accepted; this matches the
            // mask 3 check and the false default.
            generatedDescriptor.addElement("starred", true);
            descriptor = generatedDescriptor;
        }
    }

    public ExportWordPair(String word1, String word2, boolean starred)
    {
        // A null word throws NullPointerException before any field is assigned.
        word1.getClass();
        word2.getClass();
        this.word1 = word1;
        this.word2 = word2;
        this.starred = starred;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof ExportWordPair))
        {
            return false;
        }
        ExportWordPair exportWordPair = (ExportWordPair) obj;
        if(!Intrinsics.areEqual(this.word1, exportWordPair.word1)) return false;
        if(!Intrinsics.areEqual(this.word2, exportWordPair.word2)) return false;
        // The starred flag takes part in equality, so two pairs that differ only in the star are
        // not equal.
        return this.starred == exportWordPair.starred;
    }

    @Override
    public final int hashCode()
    {
        // Adds Boolean.hashCode(starred), which is 1231 for true and 1237 for false, to a value
        // built from word1's hash and word2. It must cover the same fields as equals so that equal
        // pairs hash alike.
        return Boolean.hashCode(this.starred) + HashUtils.mixString(this.word2, this.word1.hashCode() * 31, 31);
    }

    @Override
    public final String toString()
    {
        return StringBuilders.of("ExportWordPair(word1=", this.word1, ", word2=", this.word2, ", starred=")
                .append(this.starred).append(")").toString();
    }

    // Used by the serializer; the bits of seen mark the fields that were present
    public ExportWordPair(int seen, String word1, String word2, boolean starred)
    {
        // Only bits 1 and 2 are required. For example, input with word1 and starred but no word2
        // gives seen = 1 | 4 = 5, and 5 & 3 = 1 ≠ 3, so a missing-field exception follows.
        if(3 != (seen & 3))
        {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.word1 = word1;
        this.word2 = word2;
        // If bit 4 is clear, the starred argument is ignored. For example, input holding only both
        // words gives seen = 3 and a false flag.
        if((seen & 4) == 0)
        {
            this.starred = false;
        }
        else
        {
            this.starred = starred;
        }
    }

    public static final class Companion
    {
        public final KSerializer serializer()
        {
            // Returns the shared serializer singleton.
            return $serializer.INSTANCE;
        }
    }
}
