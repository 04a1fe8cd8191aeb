/*
 * Holds one word pair decoded from the photo answer, with both words and a confidence. It follows
 * the same scheme as RawExtraction with three optional elements. deserialize records each element
 * it reads in a seenFields mask, the constructor supplies defaults for the others, and serialize
 * leaves out values equal to those defaults. All three child serializers are builtin, so no lazy
 * slots are needed. CloudAiClient casts each element of RawExtraction.wordPairs to this class and
 * passes word1 and word2 on to a ScannedPair.
 */
package com.github.jallevo.voclet.data.ai.cloud;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import unnamed.FloatSerializer;
import unnamed.GeneratedApi;

/**
 * Both words default to "" and confidence defaults to 1.0 when absent, so an empty object decodes
 * to ("", "", 1.0).
 */
@Serializable
public final class RawPair {
   public static final RawPair.Companion Companion = new RawPair.Companion();
   /**
    * Neither word can be null: both are read with decodeStringElement, so a JSON null for either
    * key fails decoding.
    */
   public final String word1;
   public final String word2;
   public final float confidence;

   // Each bit of seenFields marks a decoded property; properties not seen get their default value.
   public RawPair(int seenFields, String word1, String word2, float confidence) {
      // Bit 1 is word1, 2 is word2 and 4 is confidence, in descriptor order. For example,
      // seenFields 5 keeps word1 and confidence and leaves word2 as "".
      if ((seenFields & 1) == 0) {
         // A pair missing word1 therefore reaches ScannedPair with an empty first word.
         this.word1 = "";
      } else {
         this.word1 = word1;
      }

      if ((seenFields & 2) == 0) {
         this.word2 = "";
      } else {
         this.word2 = word2;
      }

      if ((seenFields & 4) == 0) {
         this.confidence = 1.0F;
      } else {
         this.confidence = confidence;
      }

   }

   @Override
   public final String toString() {
      return "RawPair(word1=" + this.word1 + ", word2=" + this.word2 + ", confidence=" + this.confidence + ")";
   }

   @Override
   public final int hashCode() {
      // The fields are folded with multiplier 31: word1, then word2, then confidence.
      int wordsHash = this.word1.hashCode() * 31 + this.word2.hashCode();
      int confidenceHash = Float.hashCode(this.confidence);
      // For the all-default pair, "" hashes to 0, so wordsHash is 0 and the result is
      // Float.hashCode(1.0F), 1065353216.
      return wordsHash * 31 + confidenceHash;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RawPair)) {
         return false;
      } else {
         RawPair pair = (RawPair)other;
         // Intrinsics.areEqual calls String.equals, so words compare by exact content, case
         // included.
         if (!Intrinsics.areEqual(this.word1, pair.word1)) {
            return false;
         } else if (!Intrinsics.areEqual(this.word2, pair.word2)) {
            return false;
         } else {
            // Float.compare makes NaN equal to NaN and separates 0.0 from -0.0, consistent with
            // Float.hashCode.
            return Float.compare(this.confidence, pair.confidence) == 0;
         }
      }
   }

   @GeneratedApi
   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE;
      private static final SerialDescriptor descriptor;
      public static final int $stable = 0;

      static {
         $serializer instance = new $serializer();
         // The instance is built before the descriptor, which takes this instance as its
         // serializer.
         INSTANCE = instance;
         // Indices 0 to 2 follow the order of the addElement calls below. They must match the index checks
         // in deserialize and the constructor bits; 3 is the element count.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.github.jallevo.voclet.data.ai.cloud.CloudResponseParser.RawPair", instance, 3);
         // true marks each element optional, which lets the constructor defaults apply when a key
         // is missing.
         generatedDescriptor.addElement("word1", true);
         generatedDescriptor.addElement("word2", true);
         generatedDescriptor.addElement("confidence", true);
         descriptor = generatedDescriptor;
      }

      @Override
      public void serialize(Encoder encoder, Object value) {
         serialize(encoder, (RawPair) value);
      }

      private $serializer() {
      }

      @Override
      public final KSerializer[] childSerializers() {
         // The order follows the element indices. No nullable wrapper is used because no property
         // is nullable.
         return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, FloatSerializer.INSTANCE};
      }

      @Override
      public final RawPair deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         String word1 = null;
         String word2 = null;
         float confidence = 0.0F;
         // running stays 1 until decodeElementIndex returns -1 at the object's end.
         int running = 1;
         int seenFields = 0;

         // Fields may arrive in any order. -1 ends the loop, and an index outside 0 to 2 throws.
         while(running != 0) {
            int index = composite.decodeElementIndex(descriptor);
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        throw new UnknownFieldException(index);
                     }

                     confidence = composite.decodeFloatElement(descriptor, 2);
                     seenFields |= 4;
                  } else {
                     // A repeated key overwrites the earlier word, and the bit is simply set
                     // again.
                     word2 = composite.decodeStringElement(descriptor, 1);
                     seenFields |= 2;
                  }
               } else {
                  word1 = composite.decodeStringElement(descriptor, 0);
                  seenFields |= 1;
               }
            } else {
               running = 0;
            }
         }

         // endStructure is reached only when the loop ends normally; an exception in the loop
         // skips it.
         composite.endStructure(descriptor);
         // Locals for unseen fields still hold null or 0.0; the constructor substitutes the
         // defaults.
         return new RawPair(seenFields, word1, word2, confidence);
      }

      @Override
      public final SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public final void serialize(Encoder encoder, RawPair value) {
         // Fields are copied into locals before the default checks.
         float confidence = value.confidence;
         String word2 = value.word2;
         String word1 = value.word1;
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         // Each field is skipped when it equals its constructor default, unless
         // composite.shouldEncodeElementDefault is true. Keep these defaults in step with the constructor so a
         // skipped field decodes to the same value.
         if (composite.shouldEncodeElementDefault(descriptor, 0) || !Intrinsics.areEqual(word1, "")) {
            // With defaults not encoded, a pair of word1 cat, word2 empty and confidence 1.0 is
            // written as {"word1":"cat"}.
            composite.encodeStringElement(descriptor, 0, word1);
         }

         if (composite.shouldEncodeElementDefault(descriptor, 1) || !Intrinsics.areEqual(word2, "")) {
            composite.encodeStringElement(descriptor, 1, word2);
         }

         if (composite.shouldEncodeElementDefault(descriptor, 2) || Float.compare(confidence, 1.0F) != 0) {
            // A confidence of 0.5 differs from 1.0 under Float.compare and is written; exactly 1.0
            // is left out.
            composite.encodeFloatElement(descriptor, 2, confidence);
         }

         composite.endStructure(descriptor);
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
         // RawPair is not generic, so this is the shared empty array.
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }
   }

   public static final class Companion {
      public final KSerializer serializer() {
         // Every call returns the same shared serializer.
         return $serializer.INSTANCE;
      }
   }
}
