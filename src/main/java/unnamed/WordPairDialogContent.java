/*
 * Renders one of two composable layouts from a single Function3, chosen by the variant byte that
 * each constructor fixes. Variant 0 shows a word from a WordPair together with an answer section
 * and action buttons. Variant 1 shows an import preview table, a header toggle and two language
 * selectors. Both variants read the available size from the ConstraintsScope argument to choose
 * between a compact arrangement and a wide one. The captured fields are typed Object or Function
 * so that both constructors can share them, and invoke casts them back for the variant in use.
 */
package unnamed;

import com.github.jallevo.voclet.R;
import com.github.jallevo.voclet.data.database.WordPair;

import java.util.List;
import kotlin.Unit;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class WordPairDialogContent implements Function3 {
   /**
    * 0 for the word layout and 1 for the import preview. The value is set only by the constructor
    * that was called and decides which branch invoke takes.
    */
   public final byte variant;
   /**
    * In variant 0, true selects the side-by-side row layout and false the single scrolling column.
    * In variant 1 it is the header flag that the checkbox shows and that previewTable receives.
    */
   public final boolean $withHeader;
   /**
    * $data, $items, $extra and $slot hold different types per variant. In variant 0 they are the
    * WordPair, the ColumnSelectState, the FocusHandle and a Function0. In variant 1 they are the
    * row list, the language list, the known-language Integer and the learning-language Integer.
    */
   public final Object $data;
   public final Object $items;
   public final Object $extra;
   /**
    * Variant 0 passes this to answerSection. Variant 1 attaches it to the toggleable header row.
    */
   public final Function1 $callback;
   public final Object $slot;
   /**
    * Both providers are Function0 callbacks handed to actionButtons in variant 0. In variant 1
    * they are the Function1 selection handlers for the known-language and learning-language
    * selectors.
    */
   public final Function $sourceProvider;
   public final Function $targetProvider;

   /**
    * Builds variant 0. Unlike the variant 1 constructor, the callback comes fifth here, after the
    * data, state and focus arguments.
    */
   public WordPairDialogContent(boolean withHeader, WordPair data, ColumnSelectState items, FocusHandle extra, Function1 callback, Function0 slot, Function0 sourceProvider, Function0 targetProvider) {
      this.variant = 0;
      this.$withHeader = withHeader;
      this.$data = data;
      this.$items = items;
      this.$extra = extra;
      this.$callback = callback;
      this.$slot = slot;
      this.$sourceProvider = sourceProvider;
      this.$targetProvider = targetProvider;
   }

   /**
    * Builds variant 1. The callback comes second, and the two Integer arguments are stored in
    * $extra and $slot.
    */
   public WordPairDialogContent(boolean withHeader, Function1 callback, List data, List items, Integer extra, Integer slot, Function1 sourceProvider, Function1 targetProvider) {
      this.variant = 1;
      this.$withHeader = withHeader;
      this.$callback = callback;
      this.$data = data;
      this.$items = items;
      this.$extra = extra;
      this.$slot = slot;
      this.$sourceProvider = sourceProvider;
      this.$targetProvider = targetProvider;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      byte variant = this.variant;
      Unit unit = Unit.INSTANCE;
      // The node factory, the top arrangement and the empty base modifier are shared by every node
      // that both variants build.
      NodeFactory factory = LayoutElement.FACTORY;
      VerticalArrangement top = Arrangements.TOP;
      EmptyModifier modifier = EmptyModifier.INSTANCE;
      Function targetProvider = this.$targetProvider;
      Function sourceProvider = this.$sourceProvider;
      Object slot = this.$slot;
      Object extra = this.$extra;
      Object items = this.$items;
      Object data = this.$data;
      switch (variant) {
         case 0: {
            NodeSetter setModifier = UiStatics.SET_MODIFIER;
            NodeSetter setKeyHash = UiStatics.SET_KEY_HASH;
            NodeSetter setLocals = UiStatics.SET_LOCALS;
            NodeSetter setPolicy = UiStatics.SET_MEASURE_POLICY;
            WindowInsetArea insets = InsetsSupport.SAFE_AREA;
            String word = ((WordPair)data).word1;
            ColumnSelectState state = (ColumnSelectState)items;
            FocusHandle focus = (FocusHandle)extra;
            Function0 slotCallback = (Function0)slot;
            Function0 sourceCallback = (Function0)sourceProvider;
            Function0 targetCallback = (Function0)targetProvider;
            ConstraintsScope scope = (ConstraintsScope)scopeArg;
            Composer composer = (Composer)composerArg;
            int changed = (Integer)changedArg;
            HorizontalAlignment centerHorizontally = UiStatics.CENTER_HORIZONTALLY;
            BoxAlignment center = UiStatics.CENTER;
            // When neither bit 2 nor bit 4 of the flags is set, the composer is asked whether the
            // scope changed, and 4 (changed) or 2 (same) is ORed in. Example: flags 0 with an
            // unchanged scope become 2.
            if ((changed & 6) == 0) {
               changed |= composer.changed(scope) ? 4 : 2;
            }

            // The second argument is false only when the masked flags equal 18, which means bit 0
            // is clear and bits 1 and 4 are set. For example, flags 16 with an unchanged scope
            // become 18, and the composer may skip the body. Flags 2 give 2, so the body runs.
            if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
               // Smaller text and spacing below 480 dp
               boolean compact;
               // Example: a maxHeight of 400 dp compares below 480, so the layout is compact.
               // Exactly 480 dp compares equal and is not compact.
               if (DpValue.compare(scope.maxHeight(), 480.0F) < 0) {
                  compact = true;
               } else {
                  compact = false;
               }

               TextStyleSpec wordStyle;
               // Each style lookup sits in its own group with a different key, so the compact and
               // regular branches never share a group position.
               if (compact) {
                  composer.startGroup(-1491869490);
                  wordStyle = ((TypeScale)composer.consume(ThemeLocals.TYPE_SCALE)).headlineMedium;
                  composer.endGroup(false);
               } else {
                  composer.startGroup(-1491801104);
                  wordStyle = ((TypeScale)composer.consume(ThemeLocals.TYPE_SCALE)).displaySmall;
                  composer.endGroup(false);
               }

               // The compact values 12 and 16 replace the regular 32 and 48. The first is the
               // vertical padding of the outer container, and the second is the height of the
               // spacers between sections.
               float verticalPadding;
               if (compact) {
                  verticalPadding = 12.0F;
               } else {
                  verticalPadding = 32.0F;
               }

               float gap;
               if (compact) {
                  gap = 16.0F;
               } else {
                  gap = 48.0F;
               }

               boolean withHeader = this.$withHeader;
               Function1 callback = this.$callback;
               // Header layout: a row whose first child is a box holding the word and whose second
               // child is a scrolling column holding the answer section and the buttons.
               if (withHeader) {
                  composer.startGroup(-1491546935);
                  // The chain applies fillMaxSize first, then the SAFE_AREA insets padding, then
                  // symmetric padding of 24 and verticalPadding.
                  ModifierChain rowModifier = LayoutHelpers.paddingSymmetric(InsetsSupport.insetsPadding(SizeModifiers.fillMaxSize(modifier, 1.0F), insets), 24.0F, verticalPadding);
                  // Children are spaced 24 apart and centered on the vertical axis.
                  RowPolicy rowPolicy = RowPolicies.rowPolicy(new SpacedArrangement(24.0F, new SpacingAlignment((byte)1)), UiStatics.CENTER_VERTICALLY, composer, 54);
                  // The key hash, the current locals and the materialized modifier are captured
                  // before startNode, because the set calls after the node is created or reused
                  // write these values into that node.
                  int hashCode = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap locals = composer.currentLocals();
                  ModifierChain rowContent = ModifierMaterializer.materialize(composer, rowModifier);
                  composer.startNode();
                  // When the composer is inserting, a node is created from the shared factory;
                  // otherwise useNode is called. Every node block in this method uses the same
                  // branch.
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  // Every node in this method sets its properties in this order: measure policy,
                  // locals, key hash, modifier.
                  NodeUpdater.set(setPolicy, composer, rowPolicy);
                  NodeUpdater.set(setLocals, composer, locals);
                  MiscUtil.setKeyHash(hashCode, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, rowContent);
                  // The word box and the column built at 443 both carry weight 1.0 and fill the
                  // row's height.
                  ModifierChain weighted = new WeightModifier(1.0F, true);
                  FillModifier fillHeight = SizeModifiers.FILL_MAX_HEIGHT;
                  ModifierChain boxModifier = weighted.then(fillHeight);
                  BoxPolicy boxPolicy = BoxLayouts.boxPolicy(center, false);
                  int boxHash = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap boxLocals = composer.currentLocals();
                  ModifierChain boxContent = ModifierMaterializer.materialize(composer, boxModifier);
                  composer.startNode();
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  NodeUpdater.set(setPolicy, composer, boxPolicy);
                  NodeUpdater.set(setLocals, composer, boxLocals);
                  MiscUtil.setKeyHash(boxHash, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, boxContent);
                  // The word is drawn inside the box, and endGroup(true) then closes the box node
                  // before the column starts.
                  WordPairViews.wordText(word, wordStyle, composer, 0);
                  composer.endGroup(true);
                  // Only this right-hand column scrolls; its scroll state is remembered through
                  // the composer.
                  ModifierChain columnModifier = ScrollSupport.verticalScroll(new WeightModifier(1.0F, true).then(fillHeight), ScrollSupport.rememberScrollState(composer), true);
                  ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.CENTER, centerHorizontally, composer, 54);
                  int columnHash = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap columnLocals = composer.currentLocals();
                  ModifierChain columnContent = ModifierMaterializer.materialize(composer, columnModifier);
                  composer.startNode();
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  NodeUpdater.set(setPolicy, composer, columnPolicy);
                  NodeUpdater.set(setLocals, composer, columnLocals);
                  MiscUtil.setKeyHash(columnHash, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, columnContent);
                  // Answer section, a spacer of height gap, then the action buttons, all inside
                  // the scrolling column.
                  WordPairViews.answerSection(state, focus, callback, slotCallback, composer, 48);
                  Spacers.spacer(composer, SizeModifiers.height(modifier, gap));
                  WordPairViews.actionButtons(state, slotCallback, sourceCallback, targetCallback, composer, 0);
                  // Closes, in order, the column node, the row node and the group opened at 406.
                  composer.endGroup(true);
                  composer.endGroup(true);
                  composer.endGroup(false);
               } else {
                  composer.startGroup(-1489663623);
                  // No-header layout: scrolling is applied before the insets and the padding, so
                  // the whole stack of word, answer section and buttons scrolls as one column with
                  // a top arrangement.
                  ModifierChain columnModifier = LayoutHelpers.paddingSymmetric(InsetsSupport.insetsPadding(ScrollSupport.verticalScroll(SizeModifiers.fillMaxSize(modifier, 1.0F), ScrollSupport.rememberScrollState(composer), true), insets), 24.0F, verticalPadding);
                  ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(top, centerHorizontally, composer, 54);
                  int hashCode = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap locals = composer.currentLocals();
                  ModifierChain columnContent = ModifierMaterializer.materialize(composer, columnModifier);
                  composer.startNode();
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  NodeUpdater.set(setPolicy, composer, columnPolicy);
                  NodeUpdater.set(setLocals, composer, locals);
                  MiscUtil.setKeyHash(hashCode, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, columnContent);
                  // The word box spans the full width and gets a padding of 4 when compact and 16
                  // otherwise, passed through paddingSymmetricDefaults.
                  ModifierChain boxModifier = LayoutHelpers.paddingSymmetricDefaults(SizeModifiers.fillMaxWidth(modifier, 1.0F), 0.0F, compact ? 4.0F : 16.0F, 1);
                  BoxPolicy boxPolicy = BoxLayouts.boxPolicy(center, false);
                  int boxHash = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap boxLocals = composer.currentLocals();
                  ModifierChain boxContent = ModifierMaterializer.materialize(composer, boxModifier);
                  composer.startNode();
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  NodeUpdater.set(setPolicy, composer, boxPolicy);
                  NodeUpdater.set(setLocals, composer, boxLocals);
                  MiscUtil.setKeyHash(boxHash, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, boxContent);
                  WordPairViews.wordText(word, wordStyle, composer, 0);
                  composer.endGroup(true);
                  // Unlike the header layout, a spacer of height gap also separates the word box
                  // from the answer section.
                  Spacers.spacer(composer, SizeModifiers.height(modifier, gap));
                  WordPairViews.answerSection(state, focus, callback, slotCallback, composer, 48);
                  Spacers.spacer(composer, SizeModifiers.height(modifier, gap));
                  WordPairViews.actionButtons(state, slotCallback, sourceCallback, targetCallback, composer, 0);
                  // Closes the column node, then the group opened at 466.
                  composer.endGroup(true);
                  composer.endGroup(false);
               }
            } else {
               // When the body is not executed, the composer skips to the end of the current group
               // and emits no new nodes.
               composer.skipToGroupEnd();
            }

            return unit;
         }
         default: {
            // Variant 1 casts the shared fields back to their import types; a mismatched
            // constructor argument would fail here with ClassCastException.
            List rows = (List)data;
            List languages = (List)items;
            Integer knownLanguage = (Integer)extra;
            Integer learningLanguage = (Integer)slot;
            Function1 onKnownSelected = (Function1)sourceProvider;
            Function1 onLearningSelected = (Function1)targetProvider;
            ConstraintsScope scope = (ConstraintsScope)scopeArg;
            Composer composer = (Composer)composerArg;
            int changed = (Integer)changedArg;
            if ((changed & 6) == 0) {
               changed |= composer.changed(scope) ? 4 : 2;
            }

            if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
               // Wide layouts place both language selectors side by side
               boolean wide;
               // Example: a maxWidth of 600 dp compares above 500, so the layout is wide. Exactly
               // 500 dp is not wide.
               if (DpValue.compare(scope.maxWidth(), 500.0F) > 0) {
                  wide = true;
               } else {
                  wide = false;
               }

               // The outer column fills the width and starts its children at the top left. It
               // stays open until the endGroup(true) at 674.
               ModifierChain columnModifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
               HorizontalAlignment start = UiStatics.START;
               ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0);
               int hashCode = Long.hashCode(composer.compoundKeyHash);
               LocalsMap locals = composer.currentLocals();
               ModifierChain columnContent = ModifierMaterializer.materialize(composer, columnModifier);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               NodeSetter setPolicy = UiStatics.SET_MEASURE_POLICY;
               NodeUpdater.set(setPolicy, composer, columnPolicy);
               NodeSetter setLocals = UiStatics.SET_LOCALS;
               NodeUpdater.set(setLocals, composer, locals);
               // Here the key hash is written through NodeUpdater.set on a boxed Integer, followed
               // by afterKeyHash, instead of through MiscUtil.setKeyHash as the other nodes do.
               Integer boxedHash = hashCode;
               NodeSetter setKeyHash = UiStatics.SET_KEY_HASH;
               NodeUpdater.set(setKeyHash, composer, boxedHash);
               NodeUpdater.afterKeyHash(composer);
               NodeSetter setModifier = UiStatics.SET_MODIFIER;
               NodeUpdater.set(setModifier, composer, columnContent);
               boolean withHeader = this.$withHeader;
               // The header toggle row appears only when the layout is not wide.
               if (!wide) {
                  composer.startGroup(-1985889497);
                  // The whole row is toggleable, bound to $withHeader with $callback as the
                  // handler, and paddingEach adds a single 16 value.
                  ModifierChain headerModifier = LayoutHelpers.paddingEach(ToggleSupport.toggleable(SizeModifiers.fillMaxWidth(modifier, 1.0F), withHeader, null, this.$callback, 14), 0.0F, 0.0F, 0.0F, 16.0F, 7);
                  VerticalAlignment centerVertically = UiStatics.CENTER_VERTICALLY;
                  RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, centerVertically, composer, 48);
                  int rowHash = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap rowLocals = composer.currentLocals();
                  ModifierChain rowContent = ModifierMaterializer.materialize(composer, headerModifier);
                  composer.startNode();
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  NodeUpdater.set(setPolicy, composer, rowPolicy);
                  NodeUpdater.set(setLocals, composer, rowLocals);
                  MiscUtil.setKeyHash(rowHash, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, rowContent);
                  // The checkbox shows $withHeader and receives null where a handler would go, so
                  // state changes come only through the row's toggleable.
                  LayoutHelpers.checkbox(withHeader, null, false, null, composer, 48);
                  Spacers.spacer(composer, SizeModifiers.width(4.0F));
                  // The label comes from the first_row_is_header string resource and uses the
                  // bodyMedium style of the type scale.
                  TextViews.text(StringResources.get(R.string.first_row_is_header, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, ((TypeScale)composer.consume(ThemeLocals.TYPE_SCALE)).bodyMedium, composer, 0, 0, 131070);
                  // Closes the row node, then the group opened at 562.
                  composer.endGroup(true);
                  composer.endGroup(false);
               } else {
                  // The wide branch still opens and closes a group, keyed differently, so both
                  // outcomes leave a group at this position.
                  composer.startGroup(-1985071686);
                  composer.endGroup(false);
               }

               // The preview table always receives both language values and the header flag,
               // whatever the width.
               ImportViews.previewTable(rows, languages, knownLanguage, learningLanguage, withHeader, composer, 0);
               Spacers.spacer(composer, SizeModifiers.height(modifier, 16.0F));
               // Wide layout: a full-width row spaced 16 apart and aligned to the top, holding two
               // columns.
               if (wide) {
                  composer.startGroup(-1984600114);
                  ModifierChain rowModifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                  RowPolicy rowPolicy = RowPolicies.rowPolicy(new SpacedArrangement(16.0F, new SpacingAlignment((byte)1)), UiStatics.TOP, composer, 6);
                  int rowHash = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap rowLocals = composer.currentLocals();
                  ModifierChain rowContent = ModifierMaterializer.materialize(composer, rowModifier);
                  composer.startNode();
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  NodeUpdater.set(setPolicy, composer, rowPolicy);
                  NodeUpdater.set(setLocals, composer, rowLocals);
                  MiscUtil.setKeyHash(rowHash, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, rowContent);
                  // Both language columns carry weight 1.0, so they share the row; each is closed
                  // by its own endGroup(true).
                  WeightModifier knownWeight = new WeightModifier(1.0F, true);
                  ColumnPolicy knownPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0);
                  int knownHash = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap knownLocals = composer.currentLocals();
                  ModifierChain knownContent = ModifierMaterializer.materialize(composer, knownWeight);
                  composer.startNode();
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  NodeUpdater.set(setPolicy, composer, knownPolicy);
                  NodeUpdater.set(setLocals, composer, knownLocals);
                  MiscUtil.setKeyHash(knownHash, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, knownContent);
                  // The known-language selector uses $extra as its current value and
                  // $sourceProvider as its handler.
                  ImportViews.languageSelector(languages, knownLanguage, onKnownSelected, StringResources.get(R.string.language_role_known, composer), composer, 0);
                  composer.endGroup(true);
                  WeightModifier learningWeight = new WeightModifier(1.0F, true);
                  ColumnPolicy learningPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0);
                  int learningHash = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap learningLocals = composer.currentLocals();
                  ModifierChain learningContent = ModifierMaterializer.materialize(composer, learningWeight);
                  composer.startNode();
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  NodeUpdater.set(setPolicy, composer, learningPolicy);
                  NodeUpdater.set(setLocals, composer, learningLocals);
                  MiscUtil.setKeyHash(learningHash, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, learningContent);
                  // The learning-language selector uses $slot and $targetProvider in the same way.
                  ImportViews.languageSelector(languages, learningLanguage, onLearningSelected, StringResources.get(R.string.language_role_learning, composer), composer, 0);
                  composer.endGroup(true);
                  // Closes the row node, then the group opened at 594.
                  composer.endGroup(true);
                  composer.endGroup(false);
               } else {
                  // Narrow layout: one full-width column stacks the known selector, a 16 spacer
                  // and the learning selector.
                  composer.startGroup(-1983511115);
                  ModifierChain selectorModifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                  ColumnPolicy selectorPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0);
                  int selectorHash = Long.hashCode(composer.compoundKeyHash);
                  LocalsMap selectorLocals = composer.currentLocals();
                  ModifierChain selectorContent = ModifierMaterializer.materialize(composer, selectorModifier);
                  composer.startNode();
                  if (composer.inserting) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  NodeUpdater.set(setPolicy, composer, selectorPolicy);
                  NodeUpdater.set(setLocals, composer, selectorLocals);
                  MiscUtil.setKeyHash(selectorHash, composer, setKeyHash, composer);
                  NodeUpdater.set(setModifier, composer, selectorContent);
                  ImportViews.languageSelector(languages, knownLanguage, onKnownSelected, StringResources.get(R.string.language_role_known, composer), composer, 0);
                  Spacers.spacer(composer, SizeModifiers.height(modifier, 16.0F));
                  ImportViews.languageSelector(languages, learningLanguage, onLearningSelected, StringResources.get(R.string.language_role_learning, composer), composer, 0);
                  // Closes the selector column node, then the group opened at 650.
                  composer.endGroup(true);
                  composer.endGroup(false);
               }

               // Closes the outer column node started at 543.
               composer.endGroup(true);
            } else {
               composer.skipToGroupEnd();
            }

            // Both variants return Unit, whether the body ran or the composer skipped it.
            return unit;
         }
      }
   }
}
