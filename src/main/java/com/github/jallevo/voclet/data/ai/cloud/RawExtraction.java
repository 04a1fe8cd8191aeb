/*
 * Holds one decoded answer to the photo prompt: a title, two language codes, the word pairs and a
 * confidence. Its nested serializer describes five optional elements. deserialize gathers
 * whichever arrive into locals and a seenFields bit mask, and the constructor turns the mask into
 * the final values, filling defaults for the rest. serialize does the reverse, leaving out values
 * equal to those defaults. The elements of wordPairs come from the lazily built serializer in
 * $childSerializers slot 3, and CloudAiClient casts each one to RawPair. equals, hashCode and
 * toString treat the object as a plain value.
 */
package com.github.jallevo.voclet.data.ai.cloud;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import unnamed.ElementFactory;
import unnamed.FloatSerializer;
import unnamed.GeneratedApi;

/**
 * Every property is optional. An empty object decodes to title null, both languages "", wordPairs
 * an empty list and confidence 1.0.
 */
@Serializable
public final class RawExtraction {
   /**
    * Gives format code a serializer() entry point that returns the single $serializer instance.
    */
   public static final RawExtraction.Companion Companion = new RawExtraction.Companion();
   // Lazily built serializers per property; null where a builtin serializer is used instead.
   public static final Lazy[] $childSerializers;
   public final String title;
   public final String detectedLanguage1;
   public final String detectedLanguage2;
   /**
    * This is a raw List: its element type is fixed only by the serializer in $childSerializers
    * slot 3.
    */
   public final List wordPairs;
   public final float confidence;

   static {
      // PUBLICATION lets several threads build the slot 3 serializer at once, but all of them use
      // the first value stored.
      $childSerializers = new Lazy[]{null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ElementFactory((byte) 22)), null};
   }

   // Each bit of seenFields marks a decoded property; properties not seen get their default value.
   public RawExtraction(int seenFields, String title, String detectedLanguage1, String detectedLanguage2, List wordPairs, float confidence) {
      // Bit positions follow descriptor order: 1 title, 2 detectedLanguage1, 4 detectedLanguage2,
      // 8 wordPairs, 16 confidence. For example, seenFields 10 (8 + 2) keeps detectedLanguage1 and
      // wordPairs and defaults the other three.
      if ((seenFields & 1) == 0) {
         this.title = null;
      } else {
         this.title = title;
      }

      if ((seenFields & 2) == 0) {
         // A missing language is "" rather than null, so readers test for blank, as CloudAiClient
         // does with ifBlank.
         this.detectedLanguage1 = "";
      } else {
         this.detectedLanguage1 = detectedLanguage1;
      }

      if ((seenFields & 4) == 0) {
         this.detectedLanguage2 = "";
      } else {
         this.detectedLanguage2 = detectedLanguage2;
      }

      // These defaults must stay equal to the values serialize compares against, or a field
      // skipped on write would decode to something else.
      if ((seenFields & 8) == 0) {
         // A missing wordPairs gives an empty list, so callers can map over it without a null
         // check.
         this.wordPairs = CollectionsKt.emptyList();
      } else {
         this.wordPairs = wordPairs;
      }

      if ((seenFields & 16) == 0) {
         this.confidence = 1.0F;
      } else {
         this.confidence = confidence;
      }

   }

   @Override
   public final String toString() {
      // Fields print in declaration order, and a null title prints as null.
      return "RawExtraction(title=" + this.title + ", detectedLanguage1=" + this.detectedLanguage1 + ", detectedLanguage2=" + this.detectedLanguage2 + ", wordPairs=" + this.wordPairs + ", confidence=" + this.confidence + ")";
   }

   @Override
   public final int hashCode() {
      // title is the only nullable property here, and null hashes as 0.
      String title = this.title;
      int titleHash;
      if (title == null) {
         titleHash = 0;
      } else {
         titleHash = title.hashCode();
      }

      // The fields are folded with multiplier 31 in declaration order, and confidence is added
      // last.
      int result = (((titleHash * 31 + this.detectedLanguage1.hashCode()) * 31 + this.detectedLanguage2.hashCode()) * 31 + this.wordPairs.hashCode()) * 31;
      int confidenceHash = Float.hashCode(this.confidence);
      // Example for an empty object: "" hashes to 0 and an empty list to 1. That gives
      // (((0*31+0)*31+0)*31+1)*31 = 31, and adding Float.hashCode(1.0F), 1065353216, gives
      // 1065353247.
      return result + confidenceHash;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RawExtraction)) {
         return false;
      } else {
         RawExtraction extraction = (RawExtraction)other;
         // Intrinsics.areEqual treats two null titles as equal and calls equals otherwise.
         if (!Intrinsics.areEqual(this.title, extraction.title)) {
            return false;
         } else if (!Intrinsics.areEqual(this.detectedLanguage1, extraction.detectedLanguage1)) {
            return false;
         } else if (!Intrinsics.areEqual(this.detectedLanguage2, extraction.detectedLanguage2)) {
            return false;
         } else if (!Intrinsics.areEqual(this.wordPairs, extraction.wordPairs)) {
            return false;
         } else {
            // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches Float.hashCode above.
            return Float.compare(this.confidence, extraction.confidence) == 0;
         }
      }
   }

   @GeneratedApi
   public static final class $serializer implements GeneratedSerializer {
      /**
       * Created once in the static block below; Companion.serializer and CloudResponseParser both
       * use this instance.
       */
      public static final $serializer INSTANCE;
      private static final SerialDescriptor descriptor;
      public static final int $stable = 0;

      static {
         // The instance must exist before the descriptor because the descriptor is built with it
         // as its serializer.
         $serializer instance = new $serializer();
         INSTANCE = instance;
         // Element indices 0 to 4 follow the order of these addElement calls. They must match the index
         // checks in deserialize and the bits in the constructor; 5 is the element count.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.github.jallevo.voclet.data.ai.cloud.CloudResponseParser.RawExtraction", instance, 5);
         // The second argument marks the element optional, so a missing key does not fail decoding
         // with a missing-field error.
         generatedDescriptor.addElement("title", true);
         generatedDescriptor.addElement("detectedLanguage1", true);
         generatedDescriptor.addElement("detectedLanguage2", true);
         generatedDescriptor.addElement("wordPairs", true);
         generatedDescriptor.addElement("confidence", true);
         descriptor = generatedDescriptor;
      }

      @Override
      public void serialize(Encoder encoder, Object value) {
         // The untyped override only casts and hands over to the typed serialize below.
         serialize(encoder, (RawExtraction) value);
      }

      private $serializer() {
      }

      @Override
      public final KSerializer[] childSerializers() {
         Lazy[] childSerializers = RawExtraction.$childSerializers;
         // Only slot 3 of $childSerializers is non-null, so only wordPairs may read from it.
         return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE, (KSerializer)childSerializers[3].getValue(), FloatSerializer.INSTANCE};
      }

      @Override
      public final RawExtraction deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         Lazy[] childSerializers = RawExtraction.$childSerializers;
         String title = null;
         float confidence = 0.0F;
         // running stays 1 until the decoder reports -1, the end of the object.
         int running = 1;
         int seenFields = 0;
         String detectedLanguage1 = null;
         String detectedLanguage2 = null;
         List wordPairs = null;

         // Elements may arrive in any order, and each one sets its bit in seenFields. The loop
         // ends when the decoder returns -1.
         while(running != 0) {
            // The decoder maps each JSON key to its descriptor index. With CloudResponseParser's
            // ignoreUnknownKeys, keys not in the descriptor are skipped and never arrive here.
            int index = composite.decodeElementIndex(descriptor);
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        if (index != 3) {
                           if (index != 4) {
                              // Any index outside 0 to 4 aborts decoding.
                              throw new UnknownFieldException(index);
                           }

                           confidence = composite.decodeFloatElement(descriptor, 4);
                           seenFields |= 16;
                        } else {
                           // Decoded with the lazy slot 3 serializer; the value held so far, null
                           // unless the key came before, is passed as the previous value.
                           wordPairs = (List)composite.decodeSerializableElement(descriptor, 3, (KSerializer)childSerializers[3].getValue(), wordPairs);
                           seenFields |= 8;
                        }
                     } else {
                        detectedLanguage2 = composite.decodeStringElement(descriptor, 2);
                        seenFields |= 4;
                     }
                  } else {
                     detectedLanguage1 = composite.decodeStringElement(descriptor, 1);
                     seenFields |= 2;
                  }
               } else {
                  // A JSON null here still sets bit 1, so an explicit null and a missing title
                  // both end as null.
                  title = (String)composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, title);
                  seenFields |= 1;
               }
            } else {
               running = 0;
            }
         }

         // endStructure is reached only when the loop ends normally; an exception in the loop
         // skips it.
         composite.endStructure(descriptor);
         // Locals for unseen fields still hold null or 0.0; the constructor swaps them for
         // defaults using seenFields.
         return new RawExtraction(seenFields, title, detectedLanguage1, detectedLanguage2, wordPairs, confidence);
      }

      @Override
      public final SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public final void serialize(Encoder encoder, RawExtraction value) {
         // Fields are copied into locals first, then compared with the constructor defaults below.
         float confidence = value.confidence;
         List wordPairs = value.wordPairs;
         String detectedLanguage2 = value.detectedLanguage2;
         String detectedLanguage1 = value.detectedLanguage1;
         String title = value.title;
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         Lazy[] childSerializers = RawExtraction.$childSerializers;
         // A property is written only when composite.shouldEncodeElementDefault is true or it differs from the
         // constructor default, so an omitted field decodes back to the same value.
         if (composite.shouldEncodeElementDefault(descriptor, 0) || title != null) {
            // With the default Json settings shouldEncodeElementDefault is false, so an extraction
            // holding only defaults encodes as {}.
            composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, title);
         }

         if (composite.shouldEncodeElementDefault(descriptor, 1) || !Intrinsics.areEqual(detectedLanguage1, "")) {
            composite.encodeStringElement(descriptor, 1, detectedLanguage1);
         }

         if (composite.shouldEncodeElementDefault(descriptor, 2) || !Intrinsics.areEqual(detectedLanguage2, "")) {
            composite.encodeStringElement(descriptor, 2, detectedLanguage2);
         }

         // areEqual uses List equality, so any empty list counts as the default and is left out.
         if (composite.shouldEncodeElementDefault(descriptor, 3) || !Intrinsics.areEqual(wordPairs, CollectionsKt.emptyList())) {
            composite.encodeSerializableElement(descriptor, 3, (KSerializer)childSerializers[3].getValue(), wordPairs);
         }

         // Because of Float.compare, NaN and -0.0 count as different from 1.0 and are written.
         if (composite.shouldEncodeElementDefault(descriptor, 4) || Float.compare(confidence, 1.0F) != 0) {
            composite.encodeFloatElement(descriptor, 4, confidence);
         }

         composite.endStructure(descriptor);
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
         // RawExtraction has no type parameters, so no type-argument serializers are needed.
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
