/*
 * Holds one translation result (a main translation, a list of alternatives and optional notes) and
 * converts it to and from kotlinx.serialization formats. Decoding runs through
 * $serializer.deserialize. It accepts fields in any order, records each field it sees as a bit in
 * seenFields and passes that mask to the constructor, which gives every unseen field its default.
 * Encoding through $serializer.serialize skips a field equal to that same default unless the
 * encoder asks for defaults, so the two places must agree. The element serializer for alternatives
 * comes lazily from $childSerializers, and Companion.serializer returns the single $serializer
 * instance.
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
import unnamed.GeneratedApi;

/**
 * primaryTranslation defaults to "", alternatives to an empty list and contextualNotes to null, so an
 * empty object still decodes.
 */
@Serializable
public final class RawTranslation {
   /**
    * The single Companion; its serializer() is what callers hand to a format, and it always
    * returns $serializer.INSTANCE.
    */
   public static final RawTranslation.Companion Companion = new RawTranslation.Companion();
   // Lazily built serializers per property; null where a builtin serializer is used instead.
   public static final Lazy[] $childSerializers;
   /**
    * Never null once built: it holds either the empty default or a value read by
    * decodeStringElement.
    */
   public final String primaryTranslation;
   /**
    * A raw List whose elements are written and read by the serializer in $childSerializers slot 1,
    * so the element type is fixed there.
    */
   public final List alternatives;
   /**
    * The only property that may hold null, both as its default and as a decoded value.
    */
   public final String contextualNotes;

   static {
      // Only slot 1 (alternatives) has an entry; slots 0 and 2 stay null and must not be read.
      $childSerializers = new Lazy[]{null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ElementFactory((byte) 23)), null};
   }

   // Each bit of seenFields marks a decoded property; properties not seen get their default value.
   public RawTranslation(int seenFields, String primaryTranslation, List alternatives, String contextualNotes) {
      // Bits follow descriptor order: 1 primaryTranslation, 2 alternatives, 4 contextualNotes. For
      // example, seenFields 3 keeps the first two and leaves contextualNotes null.
      if ((seenFields & 1) == 0) {
         this.primaryTranslation = "";
      } else {
         this.primaryTranslation = primaryTranslation;
      }

      if ((seenFields & 2) == 0) {
         this.alternatives = CollectionsKt.emptyList();
      } else {
         this.alternatives = alternatives;
      }

      // These defaults must match the ones serialize compares against, or a skipped field would
      // decode differently.
      if ((seenFields & 4) == 0) {
         this.contextualNotes = null;
      } else {
         this.contextualNotes = contextualNotes;
      }

   }

   @Override
   public final String toString() {
      // The label "primary" differs from the property name primaryTranslation used by the
      // descriptor.
      return "RawTranslation(primary=" + this.primaryTranslation + ", alternatives=" + this.alternatives + ", contextualNotes=" + this.contextualNotes + ")";
   }

   @Override
   public final int hashCode() {
      // contextualNotes is the only nullable property. Null adds 0 after the other two fields are
      // folded with multiplier 31.
      int notesHash = 0;
      // Example: primaryTranslation "a" hashes to 97 and an empty alternatives list to 1, giving
      // (97 * 31 + 1) * 31 = 93248; with null notes that is the final hash.
      int result = (this.primaryTranslation.hashCode() * 31 + this.alternatives.hashCode()) * 31;
      String contextualNotes = this.contextualNotes;
      if (contextualNotes != null) {
         notesHash = contextualNotes.hashCode();
      }

      return result + notesHash;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RawTranslation)) {
         return false;
      } else {
         RawTranslation translation = (RawTranslation)other;
         // All three properties are compared with Intrinsics.areEqual, which treats two nulls as
         // equal, and hashCode folds the same three values, so equal objects hash alike.
         if (!Intrinsics.areEqual(this.primaryTranslation, translation.primaryTranslation)) {
            return false;
         } else if (!Intrinsics.areEqual(this.alternatives, translation.alternatives)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.contextualNotes, translation.contextualNotes);
         }
      }
   }

   @GeneratedApi
   public static final class $serializer implements GeneratedSerializer {
      /**
       * The private constructor keeps this the only instance, and every call shares the descriptor
       * below.
       */
      public static final $serializer INSTANCE;
      private static final SerialDescriptor descriptor;
      public static final int $stable = 0;

      static {
         $serializer instance = new $serializer();
         INSTANCE = instance;
         // Indices 0 to 2 follow the order of these addElement calls. They must match the index checks in
         // deserialize and the constructor bits; 3 is the element count.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.github.jallevo.voclet.data.ai.cloud.CloudResponseParser.RawTranslation", instance, 3);
         // The true flag marks each element optional, so a format accepts input where it is
         // missing, and that is how the constructor defaults are reached.
         generatedDescriptor.addElement("primaryTranslation", true);
         generatedDescriptor.addElement("alternatives", true);
         generatedDescriptor.addElement("contextualNotes", true);
         descriptor = generatedDescriptor;
      }

      @Override
      public void serialize(Encoder encoder, Object value) {
         // Bridge from the untyped interface method; a value of another class fails the cast with
         // ClassCastException.
         serialize(encoder, (RawTranslation) value);
      }

      private $serializer() {
      }

      @Override
      public final KSerializer[] childSerializers() {
         Lazy[] childSerializers = RawTranslation.$childSerializers;
         // Order must match descriptor indices 0 to 2. Reading slot 1 forces its Lazy; in
         // PUBLICATION mode concurrent first reads may each build a serializer, but all of them
         // get the first value stored.
         return new KSerializer[]{StringSerializer.INSTANCE, (KSerializer)childSerializers[1].getValue(), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
      }

      @Override
      public final RawTranslation deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         Lazy[] childSerializers = RawTranslation.$childSerializers;
         boolean running = true;
         String primaryTranslation = null;
         // Starts at 0, so a field absent from the input leaves its bit clear; input holding only
         // alternatives ends with seenFields 2.
         int seenFields = 0;
         String contextualNotes = null;
         List alternatives = null;

         // Fields may come in any order. -1 stops the loop, and an index outside 0 to 2 throws.
         while(running) {
            // -1 is CompositeDecoder.DECODE_DONE; any other value names the property that comes
            // next.
            int index = composite.decodeElementIndex(descriptor);
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        throw new UnknownFieldException(index);
                     }

                     // contextualNotes is read with decodeNullableSerializableElement rather than
                     // decodeStringElement, unlike primaryTranslation, and its default stays null.
                     contextualNotes = (String)composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, contextualNotes);
                     seenFields |= 4;
                  } else {
                     alternatives = (List)composite.decodeSerializableElement(descriptor, 1, (KSerializer)childSerializers[1].getValue(), alternatives);
                     seenFields |= 2;
                  }
               } else {
                  // If the key comes again, the newer string overwrites the local and the bit
                  // stays set.
                  primaryTranslation = composite.decodeStringElement(descriptor, 0);
                  seenFields |= 1;
               }
            } else {
               running = false;
            }
         }

         // Pairs with beginStructure and runs before the object is built.
         composite.endStructure(descriptor);
         // Locals for unseen fields still hold null; the constructor replaces them with the
         // defaults selected by seenFields.
         return new RawTranslation(seenFields, primaryTranslation, alternatives, contextualNotes);
      }

      @Override
      public final SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public final void serialize(Encoder encoder, RawTranslation value) {
         String contextualNotes = value.contextualNotes;
         List alternatives = value.alternatives;
         String primaryTranslation = value.primaryTranslation;
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         Lazy[] childSerializers = RawTranslation.$childSerializers;
         // A field is written only if composite.shouldEncodeElementDefault is true or it differs from its
         // constructor default. Otherwise a null contextualNotes and an empty alternatives list
         // are omitted.
         if (composite.shouldEncodeElementDefault(descriptor, 0) || !Intrinsics.areEqual(primaryTranslation, "")) {
            // Example: with shouldEncodeElementDefault false, a value decoded from an empty object
            // writes no fields, and decoding that output restores an equal value through the
            // constructor defaults.
            composite.encodeStringElement(descriptor, 0, primaryTranslation);
         }

         // The comparison uses List equality, so any empty list counts as the default and is
         // skipped, not only the emptyList instance.
         if (composite.shouldEncodeElementDefault(descriptor, 1) || !Intrinsics.areEqual(alternatives, CollectionsKt.emptyList())) {
            composite.encodeSerializableElement(descriptor, 1, (KSerializer)childSerializers[1].getValue(), alternatives);
         }

         if (composite.shouldEncodeElementDefault(descriptor, 2) || contextualNotes != null) {
            // When defaults are encoded, a null contextualNotes goes through this nullable path
            // and is written as an explicit null.
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, contextualNotes);
         }

         composite.endStructure(descriptor);
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
         // There are no type parameters, so the shared empty array is returned.
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }
   }

   public static final class Companion {
      public final KSerializer serializer() {
         return $serializer.INSTANCE;
      }
   }
}
