/*
 * Drives an Android platform Magnifier from a modifier node. On attach it creates a signal
 * channel, which draw offers to after each content draw, and launches an update task; observed
 * reads are routed through a MagnifierLambda. updateMagnifier joins the center from centerProvider
 * with an anchor position from a lazily built derived state. It creates the platform magnifier on
 * first need and dismisses it when either point is unspecified. Density and the anchor view are
 * looked up once and cached. updateSizeIfNecessary reports each new size, in dp, to
 * onCenterChanged.
 */
package unnamed;

import kotlinx.coroutines.CoroutineStart;
import android.view.View;
import android.widget.Magnifier;
import kotlin.Unit;

public final class MagnifierNode extends ModifierNode implements DrawNode, PositionedNode, SemanticsNode, ObserverNode {

   public CenterProvider centerProvider;

   public SizeCallback onCenterChanged;

   public float elevation;

   public boolean usePlatformDefaults;

   public long offset;

   public float width;

   public float height;

   public boolean clip;

   public PlatformMagnifierFactory magnifierFactory;

   public PlatformMagnifier magnifier;

   public Density density;

   public View anchorView;

   public PackedSize lastSize;

   public SignalChannel updateChannel;

   public final MutableValueState positionState;

   public long currentCenter;

   public DerivedState centerState;

   public MagnifierNode(CenterProvider centerProvider, SizeCallback onCenterChanged, PlatformMagnifierFactory magnifierFactory) {
      super();
      this.centerProvider = centerProvider;
      this.onCenterChanged = onCenterChanged;
      // NaN elevation, width and height, like the packed NaN offset, mean unspecified and are
      // passed unchanged to the factory.
      this.elevation = Float.NaN;
      this.usePlatformDefaults = true;
      // 9205357640488583168L packs NaN into both halves: the unspecified value
      this.offset = 9205357640488583168L;
      this.width = Float.NaN;
      this.height = Float.NaN;
      this.clip = true;
      this.magnifierFactory = magnifierFactory;
      SnapshotPolicies policy = SnapshotPolicies.DEFAULT;
      // Holds the latest coordinates given to onPositioned; it stays null until the node is first
      // placed.
      this.positionState = new MutableValueState(null, policy);
      this.currentCenter = 9205357640488583168L;
   }

   /**
    * Returns the packed anchor position, creating the derived state on first call and reusing it
    * afterwards, so later reads share one cached computation.
    */
   public final long getAnchorPosition() {
      DerivedState existing = this.centerState;
      DerivedState state;
      if (existing != null) {
         state = existing;
      } else {
         state = DerivedStates.create(new MagnifierLambda(this, (byte) 2));
         this.centerState = state;
      }

      LongValue2 position = (LongValue2) state.getValue();
      return position.packed;
   }

   public final void recreateMagnifier() {
      PlatformMagnifier current = this.magnifier;
      // An existing magnifier is dismissed before the new one replaces it, so only one is ever
      // shown.
      if (current != null) {
         ((Magnifier) current.widget).dismiss();
      }

      View view = this.anchorView;
      // The anchor view is looked up once and reused for every later recreation.
      if (view == null) {
         view = ViewUtils.requireView(this);
      }

      this.anchorView = view;
      if (this.density == null) {
         this.density = UiUtils.requireLayoutNode(this).density;
      }

      Density currentDensity = this.density;
      // Every configuration field is read only here, so changes to them take effect only after the
      // next recreation.
      this.magnifier = this.magnifierFactory.create(view, this.usePlatformDefaults, this.offset, this.width, this.height, this.clip, currentDensity, this.elevation);
      this.updateSizeIfNecessary();
   }

   public final void updateMagnifier() {
      Density currentDensity = this.density;
      if (currentDensity == null) {
         currentDensity = UiUtils.requireLayoutNode(this).density;
         this.density = currentDensity;
      }

      long center = ((LongValue2) this.centerProvider.invoke(currentDensity)).packed;
      // The mask clears the sign bit of each 32-bit half, so a value counts as unspecified when
      // both halves hold that NaN pattern with either sign. Both the provided center and the
      // anchor position must be specified for the magnifier to be shown.
      if ((center & 0x7fffffff7fffffffL) != 9205357640488583168L && (0x7fffffff7fffffffL & this.getAnchorPosition()) != 9205357640488583168L) {
         // The center passed to the magnifier combines the anchor position with the provided
         // center.
         this.currentCenter = LongValue2.combine(this.getAnchorPosition(), center);
         if (this.magnifier == null) {
            this.recreateMagnifier();
         }

         PlatformMagnifier current = this.magnifier;
         if (current != null) {
            current.update(this.currentCenter, 9205357640488583168L, this.elevation);
         }

         this.updateSizeIfNecessary();
         return;
      }

      // The magnifier is dismissed but kept, so a later valid center updates it again without
      // recreating it.
      this.currentCenter = 9205357640488583168L;
      PlatformMagnifier current = this.magnifier;
      if (current != null) {
         ((Magnifier) current.widget).dismiss();
      }
   }

   public final void updateSizeIfNecessary() {
      PlatformMagnifier current = this.magnifier;
      if (current != null) {
         Density currentDensity = this.density;
         if (currentDensity != null) {
            long size = current.getSize();
            PackedSize previous = this.lastSize;
            if (previous != null) {
               long previousSize = previous.packed;
               // An unchanged raw size returns early, so the callback runs only when the size
               // differs from the last one recorded.
               if (size == previousSize) {
                  return;
               }
            }

            SizeCallback callback = this.onCenterChanged;
            if (callback != null) {
               size = current.getSize();
               // The size is re-read, passed through SizeUtils.toSize and then converted to dp
               // with the cached density before the callback receives it.
               size = SizeUtils.toSize(size);
               size = currentDensity.toDpSize(size);
               callback.invoke(new DpSizeValue(size));
            }

            size = current.getSize();
            // The size is recorded even with no callback, so a callback set later hears only of
            // the next change.
            this.lastSize = new PackedSize(size);
         }
      }
   }

   @Override
   public final void onPositioned(Coordinates coordinates) {
      this.positionState.setValue(coordinates);
   }

   @Override
   public final void applySemantics(SemanticsConfig config) {
      config.set(MagnifierKeys.POSITION, new MagnifierLambda(this, (byte) 1));
   }

   @Override
   public final void draw(DrawScope scope) {
      scope.drawContent();
      SignalSink channel = this.updateChannel;
      // The channel is null until onAttach runs, so draws before attach send no signal.
      if (channel != null) {
         Unit unit = Unit.INSTANCE;
         channel.offer(unit);
      }

   }

   @Override
   public final void onAttach() {
      // Reads are observed first; the update task is then launched with
      // CoroutineStart.UNDISPATCHED, so it starts running inside this call until its first
      // suspension.
      this.onObservedReadsChanged();
      this.updateChannel = Channels.create(0, 7, null);
      TaskScope scope = this.coroutineScope();
      MagnifierUpdateLambda task = new MagnifierUpdateLambda(this, null, (byte) 0);
      int mask = 1;
      Tasks.launch(scope, null, CoroutineStart.UNDISPATCHED, task, mask);
   }

   @Override
   public final void onDetach() {
      PlatformMagnifier current = this.magnifier;
      if (current != null) {
         ((Magnifier) current.widget).dismiss();
      }

      // Clearing the field makes the next updateMagnifier after a reattach build a fresh
      // magnifier.
      this.magnifier = null;
   }

   @Override
   public final void onObservedReadsChanged() {
      // Observation is registered again each time the observed reads change.
      ObserverUtils.observeReads(this, new MagnifierLambda(this, (byte) 0));
   }
}
