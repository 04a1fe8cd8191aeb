package com.github.jallevo.voclet.data.ai.cloud;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

import unnamed.ElementFactory;
import unnamed.a7;
import unnamed.bz;
import unnamed.d42;
import unnamed.e90;
import unnamed.ht2;
import unnamed.i71;
import unnamed.lg0;
import unnamed.mt2;
import unnamed.nt0;
import unnamed.oa0;
import unnamed.xa1;
import unnamed.xu;
import unnamed.yd1;
import unnamed.zk2;

/**
 * primaryTranslation defaults to "", alternatives to lg0.g and contextualNotes to null, so an
 * empty object still decodes.
 */
@zk2
public final class CloudResponseParser$RawTranslation {
   public static final CloudResponseParser$RawTranslation.Companion Companion = new CloudResponseParser$RawTranslation.Companion();
   // Lazily built serializers per property; null where a builtin serializer is used instead.
   public static final xa1[] $childSerializers;
   public final String primaryTranslation;
   public final List alternatives;
   public final String contextualNotes;

   static {
      ElementFactory alternativesSerializerFactory = new ElementFactory((byte) 23);
      // Only slot 1 (alternatives) has an entry; slots 0 and 2 stay null and must not be read.
      xa1[] serializers = new xa1[]{null, oa0.E(yd1.PUBLICATION, alternativesSerializerFactory), null};
      $childSerializers = serializers;
   }

   // Each bit of seenFields marks a decoded property; properties not seen get their default value.
   public CloudResponseParser$RawTranslation(int seenFields, String primaryTranslation, List alternatives, String contextualNotes) {
      // Bits follow descriptor order: 1 primaryTranslation, 2 alternatives, 4 contextualNotes. For
      // example, seenFields 3 keeps the first two and leaves contextualNotes null.
      if ((seenFields & 1) == 0) {
         this.primaryTranslation = "";
      } else {
         this.primaryTranslation = primaryTranslation;
      }

      if ((seenFields & 2) == 0) {
         this.alternatives = lg0.g;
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
      } else if (!(other instanceof CloudResponseParser$RawTranslation)) {
         return false;
      } else {
         CloudResponseParser$RawTranslation translation = (CloudResponseParser$RawTranslation)other;
         if (!xu.e(this.primaryTranslation, translation.primaryTranslation)) {
            return false;
         } else if (!xu.e(this.alternatives, translation.alternatives)) {
            return false;
         } else {
            return xu.e(this.contextualNotes, translation.contextualNotes);
         }
      }
   }

   @e90
   public static final class $serializer implements nt0 {
      public static final $serializer INSTANCE;
      private static final SerialDescriptor descriptor;
      public static final int $stable = 0;

      static {
         $serializer instance = new $serializer();
         INSTANCE = instance;
         // Indices 0 to 2 follow the order of these l calls. They must match the index checks in
         // deserialize and the constructor bits; 3 is the element count.
         d42 generatedDescriptor = new d42("com.github.jallevo.voclet.data.ai.cloud.CloudResponseParser.RawTranslation", instance, 3);
         generatedDescriptor.addElement("primaryTranslation", true);
         generatedDescriptor.addElement("alternatives", true);
         generatedDescriptor.addElement("contextualNotes", true);
         descriptor = generatedDescriptor;
      }

      @Override
      public void serialize(Encoder encoder, Object value) {
         serialize(encoder, (CloudResponseParser$RawTranslation) value);
      }

      private $serializer() {
      }

      @Override
      public final KSerializer[] childSerializers() {
         xa1[] childSerializers = CloudResponseParser$RawTranslation.$childSerializers;
         return new KSerializer[]{mt2.a, (KSerializer)childSerializers[1].getValue(), BuiltinSerializersKt.getNullable(mt2.a)};
      }

      @Override
      public final CloudResponseParser$RawTranslation deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         xa1[] childSerializers = CloudResponseParser$RawTranslation.$childSerializers;
         boolean running = true;
         String primaryTranslation = null;
         int seenFields = 0;
         String contextualNotes = null;
         List alternatives = null;

         // Fields may come in any order. -1 stops the loop, and an index outside 0 to 2 throws.
         while(running) {
            int index = composite.decodeElementIndex(descriptor);
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        throw new i71(index);
                     }

                     mt2 stringSerializer = mt2.a;
                     // contextualNotes is read with w rather than s, unlike primaryTranslation,
                     // and its default stays null.
                     contextualNotes = (String)composite.decodeNullableSerializableElement(descriptor, 2, stringSerializer, contextualNotes);
                     seenFields |= 4;
                  } else {
                     alternatives = (List)composite.decodeSerializableElement(descriptor, 1, (KSerializer)childSerializers[1].getValue(), alternatives);
                     seenFields |= 2;
                  }
               } else {
                  primaryTranslation = composite.decodeStringElement(descriptor, 0);
                  seenFields |= 1;
               }
            } else {
               running = false;
            }
         }

         composite.endStructure(descriptor);
         // Locals for unseen fields still hold null; the constructor replaces them with the
         // defaults selected by seenFields.
         return new CloudResponseParser$RawTranslation(seenFields, primaryTranslation, alternatives, contextualNotes);
      }

      @Override
      public final SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public final void serialize(Encoder encoder, CloudResponseParser$RawTranslation value) {
         String contextualNotes = value.contextualNotes;
         List alternatives = value.alternatives;
         String primaryTranslation = value.primaryTranslation;
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         xa1[] childSerializers = CloudResponseParser$RawTranslation.$childSerializers;
         // A field is written only if composite.w(descriptor) is true or it differs from its
         // constructor default. Otherwise a null contextualNotes and an lg0.g alternatives list
         // are omitted.
         if (composite.shouldEncodeElementDefault(descriptor, 0) || !xu.e(primaryTranslation, "")) {
            composite.encodeStringElement(descriptor, 0, primaryTranslation);
         }

         if (composite.shouldEncodeElementDefault(descriptor, 1) || !xu.e(alternatives, lg0.g)) {
            composite.encodeSerializableElement(descriptor, 1, (KSerializer)childSerializers[1].getValue(), alternatives);
         }

         if (composite.shouldEncodeElementDefault(descriptor, 2) || contextualNotes != null) {
            mt2 stringSerializer = mt2.a;
            composite.encodeNullableSerializableElement(descriptor, 2, stringSerializer, contextualNotes);
         }

         composite.endStructure(descriptor);
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
         KSerializer[] serializers = a7.M;
         return serializers;
      }
   }

   public static final class Companion {
      public final KSerializer serializer() {
         return $serializer.INSTANCE;
      }
   }
}
