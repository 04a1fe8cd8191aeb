/*
 * Implements one two-argument composable callback whose behaviour is chosen by the kind byte. Each
 * branch takes a Composer and an int of change flags and returns Unit. Kinds 0, 2 and 7, and every
 * kind above 8, emit one layout node: they build a measure policy and a modifier, start a reusable
 * node, create it when inserting or reuse it otherwise, push the policy, composition locals,
 * composite key and modifier into it, and then compose the stored content. Kinds 1, 3, 4, 5, 6 and
 * 8 pass the two stored objects on to another composable. Every branch skips to the group end when
 * it decides not to run.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionFunction implements Function2 {
   /**
    * Selects the branch of invoke; the second constructor fixes it at 7, the first takes it from
    * the caller.
    */
   public final byte kind;
   /**
    * Payloads whose types depend on kind; each branch casts them, so a mismatched pair fails with
    * ClassCastException on its first invocation.
    */
   public final Object first;
   public final Object second;

   /**
    * Note the argument order: the second payload comes first, then the first payload, then kind.
    */
   public ActionFunction(Object second, Object first, byte kind) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   public ActionFunction(ComposableBlock first, BoxContentScope second) {
      this.kind = 7;
      this.first = first;
      this.second = second;
   }

   /**
    * p1 must be the Composer and p2 a Number holding the flags; every branch casts both before
    * doing any work.
    */
   @Override
   public final Object invoke(Object p1, Object p2) {
      byte kind = this.kind;
      // Sentinel that rememberedValue returns when nothing has been stored yet; the remember steps
      // in kind 0 and the default kind compare against it.
      EmptySlot empty = Composer.Empty;
      NodeFactory factory = LayoutTreeNode.CONSTRUCTOR;
      EmptyModifier modifier = EmptyModifier.INSTANCE;
      Unit unit = Unit.INSTANCE;
      Object first = this.first;
      Object second = this.second;
      switch (kind) {
         case 0: {
            Composer composer = (Composer)p1;
            int flags = ((Number)p2).intValue();
            String label = (String)second;
            // The low bit of flags, and whether its two low bits differ from 2, decide whether to
            // run; for flags 2 the second argument is false, for flags 3 it is true.
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               // The callback is rebuilt only when the label changed or nothing was remembered
               // yet, so recompositions with the same label reuse the stored LabelCallback.
               boolean changed = composer.changed(label);
               Object callback = composer.rememberedValue();
               if (changed || callback == empty) {
                  callback = new LabelCallback(label, (byte)0);
                  composer.updateRememberedValue(callback);
               }

               // Semantics on the empty modifier, driven by the remembered callback; it becomes
               // the node's modifier once it is materialized below.
               UiModifier semantics = SemanticsModifiers.semantics(modifier, false, (Function1)callback);
               ComposableBlock content = (ComposableBlock)first;
               LayoutPolicy policy = BoxLayouts.measurePolicy(UiDefaults.topStart, false);
               // The key hash, the locals and the materialized modifier are read before the node
               // starts, so they come from the enclosing composition position.
               int keyHash = CompositeKeys.currentKeyHash(composer);
               LocalsMap locals = composer.currentLocals();
               UiModifier materialized = AnimationSpecs.materializeModifier(composer, semantics);
               NodeSupport.companion.getClass();
               composer.startReusableNode();
               // While inserting, a fresh node is built from the layout node factory; during
               // recomposition the existing node at this slot is reused.
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               NodeUpdater.set(UiDefaults.setMeasurePolicy, composer, policy);
               NodeUpdater.set(UiDefaults.setLocals, composer, locals);
               KeySetter setKey = UiDefaults.setCompositeKey;
               // The composite key is written only on insertion or when the remembered value
               // differs from the current hash; a remembered 17 with a hash of 17 skips the write.
               if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                  CommonHelpers.applyCompositeKey(keyHash, composer, keyHash, setKey);
               }

               NodeUpdater.set(UiDefaults.setModifier, composer, materialized);
               // Content goes through ContentHelpers here, while kinds 2 and 7 compose directly
               // and then call endNode themselves.
               ContentHelpers.invokeContent(0, content, composer, true);
            } else {
               // Skipping leaves this group's previous output as it was.
               composer.skipToGroupEnd();
            }

            return unit;
         }
         // Composes the scoped lambda with the holder's content as its receiver.
         case 1: {
            Composer composer = (Composer)p1;
            int flags = ((Number)p2).intValue();
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               ((ScopedComposableLambda)second).compose(((ContentHolder)first).content, composer, 0);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 2: {
            Composer composer = (Composer)p1;
            int flags = ((Number)p2).intValue();
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               // sizeIn with the default minimum width and height is applied to the empty modifier
               // first, then padding by the stored PaddingValues.
               UiModifier padded = PaddingModifiers.padding(SizeModifiers.sizeIn(modifier, SizeDefaults.minWidth, SizeDefaults.minHeight), (PaddingValues)second);
               VerticalAlignment alignment = UiDefaults.centerVertically;
               ScopedComposableLambda content = (ScopedComposableLambda)first;
               // Row layout with start arrangement and vertical centring of the children.
               RowPolicy policy = RowLayouts.rowMeasurePolicy(Arrangements.start, alignment, composer, 54);
               int keyHash = CompositeKeys.currentKeyHash(composer);
               LocalsMap locals = composer.currentLocals();
               UiModifier materialized = AnimationSpecs.materializeModifier(composer, padded);
               NodeSupport.companion.getClass();
               composer.startReusableNode();
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               NodeUpdater.set(UiDefaults.setMeasurePolicy, composer, policy);
               NodeUpdater.set(UiDefaults.setLocals, composer, locals);
               KeySetter setKey = UiDefaults.setCompositeKey;
               if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                  CommonHelpers.applyCompositeKey(keyHash, composer, keyHash, setKey);
               }

               NodeUpdater.set(UiDefaults.setModifier, composer, materialized);
               // Children get the row scope, and endNode(true) closes the node started above, so
               // the start and end calls must stay paired.
               content.compose(RowScopeImpl.INSTANCE, composer, 6);
               composer.endNode(true);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         // Kinds 3, 5 and 6 test the flags directly and skip only when the two low bits equal 2
         // and the composer reports skipping; flags 6 gives 6 & 3 = 2 and may skip, while flags 3
         // always runs.
         case 3: {
            Composer composer = (Composer)p1;
            if ((((Number)p2).intValue() & 3) == 2 && composer.isSkipping()) {
               composer.skipToGroupEnd();
            } else {
               ((EntryDecorator)second).content.compose((SceneEntry)first, composer, 0);
            }

            return unit;
         }
         case 4: {
            Composer composer = (Composer)p1;
            int flags = ((Number)p2).intValue();
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               // Renders the holder's value with the default style around the stored block.
               LabelledContent.renderContent(((LabelHolder)second).value, CommonValues.defaultStyle, (ComposableBlock)first, composer, 48);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 5: {
            Composer composer = (Composer)p1;
            if ((((Number)p2).intValue() & 3) == 2 && composer.isSkipping()) {
               composer.skipToGroupEnd();
            } else {
               Delays.renderPanel((PanelState)second, (ComposableBlock)first, composer, 0);
            }

            return unit;
         }
         case 6: {
            Composer composer = (Composer)p1;
            int flags = ((Number)p2).intValue();
            SceneEntry entry = (SceneEntry)second;
            if ((flags & 3) == 2 && composer.isSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // The entry's scene must be non-null, since getClass throws otherwise, and must be
               // a ContentScene; its renderer draws the stored context together with the entry.
               SceneBase scene = entry.scene;
               scene.getClass();
               ((ContentScene)scene).renderer.render((SceneContext)first, entry, composer, 0);
            }

            return unit;
         }
         // Same node emission as kind 0, but with the plain empty modifier and no semantics; the
         // content gets the stored BoxContentScope as its receiver.
         case 7: {
            Composer composer = (Composer)p1;
            int flags = ((Number)p2).intValue();
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               ComposableBlock content = (ComposableBlock)first;
               BoxContentScope scope = (BoxContentScope)second;
               LayoutPolicy policy = BoxLayouts.measurePolicy(UiDefaults.topStart, false);
               int keyHash = CompositeKeys.currentKeyHash(composer);
               LocalsMap locals = composer.currentLocals();
               UiModifier materialized = AnimationSpecs.materializeModifier(composer, modifier);
               NodeSupport.companion.getClass();
               composer.startReusableNode();
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               NodeUpdater.set(UiDefaults.setMeasurePolicy, composer, policy);
               NodeUpdater.set(UiDefaults.setLocals, composer, locals);
               KeySetter setKey = UiDefaults.setCompositeKey;
               if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                  CommonHelpers.applyCompositeKey(keyHash, composer, keyHash, setKey);
               }

               NodeUpdater.set(UiDefaults.setModifier, composer, materialized);
               content.compose(scope, composer, 6);
               composer.endNode(true);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         // Composes the scoped lambda with the stored item scope as its receiver.
         case 8: {
            Composer composer = (Composer)p1;
            int flags = ((Number)p2).intValue();
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               ((ScopedComposableLambda)second).compose((ItemScope)first, composer, 6);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         // Every kind above 8 lands here and is treated as a box whose modifier carries a
         // placement callback.
         default: {
            Composer composer = (Composer)p1;
            int flags = ((Number)p2).intValue();
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               MutableValue state = (MutableValue)second;
               Object callback = composer.rememberedValue();
               // Unlike kind 0 there is no change check: the StateCallback is built from the first
               // state seen and kept across later recompositions.
               if (callback == empty) {
                  callback = new StateCallback(state, (byte)13);
                  composer.updateRememberedValue(callback);
               }

               UiModifier placed = AnimationSpecs.withPlacementCallback(modifier, (Function1)callback);
               ComposableBlock content = (ComposableBlock)first;
               LayoutPolicy policy = BoxLayouts.measurePolicy(UiDefaults.topStart, false);
               int keyHash = CompositeKeys.currentKeyHash(composer);
               LocalsMap locals = composer.currentLocals();
               UiModifier materialized = AnimationSpecs.materializeModifier(composer, placed);
               NodeSupport.companion.getClass();
               composer.startReusableNode();
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               NodeUpdater.set(UiDefaults.setMeasurePolicy, composer, policy);
               NodeUpdater.set(UiDefaults.setLocals, composer, locals);
               KeySetter setKey = UiDefaults.setCompositeKey;
               if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                  CommonHelpers.applyCompositeKey(keyHash, composer, keyHash, setKey);
               }

               NodeUpdater.set(UiDefaults.setModifier, composer, materialized);
               ContentHelpers.invokeContent(0, content, composer, true);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
      }
   }
}
