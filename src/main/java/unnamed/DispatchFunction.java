/*
 * Packs many unrelated one-argument callbacks into a single Function1. The constructor stores a
 * receiver object and a selector, and invoke casts the receiver and the argument to the types that
 * selector expects, then runs that branch. The branches cover string rendering of collection
 * elements and map entries, alignment-line and insets-ruler collection, navigation route
 * registration, and border drawing with a cached image. They also cover drag and hover tracking
 * for practice screens, edit-command descriptions and pooled connection release. Every throwable
 * from a branch passes through rethrow unchanged, so checked exceptions from Callable.call escape
 * without being declared.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Single-argument function object; {@code kind} selects which operation is applied to {@code target}.
 */
public final class DispatchFunction implements Function1 {

    /**
     * Selects the branch in invoke. Values 0 through 28 each have their own case, and any other
     * value falls to the default branch, which releases a pooled connection.
     */
    public final byte kind;
    /**
     * Receiver of the chosen operation. Each branch casts it to its own type, so it must match
     * kind or invoke fails at that cast.
     */
    public final Object target;

    /**
     * Stores the pair as given. Nothing here ties target to kind, so a mismatch shows up only when
     * invoke runs.
     */
    public DispatchFunction(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a kind 22 function whose target is command, so invoke marks that same command
     * instance with the arrow prefix when commands are listed.
     */
    public DispatchFunction(EditCommand command, EditBuffer buffer) {
        this.kind = 22;
        this.target = command;
    }

    /**
     * Runs the branch chosen by kind on arg. Branches with only side effects return Unit.INSTANCE;
     * the others return a string, a boolean, a traversal action, a handle or whatever the
     * delegated call yields.
     */
    @Override
    public final Object invoke(Object arg) {
        // Catching every Throwable and handing it to rethrow keeps the exception object unchanged;
        // only the declared signature of invoke is affected.
        try {
            // Shared loop counter, starting at zero. It is used by the slot search in case 23, the
            // invalidation loop in case 24 and the connection search in the default branch.
            int index = 0;
            // Stays null unless case 18 finds a card under the drag point whose info is non-null.
            Integer targetCard = null;
            // Result of case 21 for elements that are not FocusNode: such elements are accepted
            // without calling the predicate.
            boolean accepted = true;
            Unit unit = Unit.INSTANCE;
            Object target = this.target;
            // Each case casts target and arg to its own types, so a target of the wrong type fails
            // with ClassCastException at the first cast of that case.
            switch (this.kind) {
                case 0:
                    // Renders one element for a collection's string form. An element that is the
                    // collection itself prints as a placeholder instead of calling its own
                    // toString again, which would recurse without end.
                    return arg == (BaseCollection) target ? "(this Collection)" : String.valueOf(arg);
                case 1:
                    {
                        // Renders a map entry as key=value. A key or value that is the map itself
                        // is replaced with a placeholder, so a self-containing map prints without
                        // endless recursion; an entry from "a" to the map prints as a=(this Map).
                        BaseMap map = (BaseMap) target;
                        Map.Entry entry = (Map.Entry) arg;
                        Object key = entry.getKey();
                        String keyText = key == map ? "(this Map)" : String.valueOf(key);
                        StringBuilder sb = new StringBuilder(keyText).append('=');
                        Object value = entry.getValue();
                        return sb.append(value != map ? String.valueOf(value) : "(this Map)").toString();
                    }
                case 2:
                    {
                        LocalReadingNode node = (LocalReadingNode) target;
                        EventPayload event = (EventPayload) arg;
                        // Hands the event to the node's handler together with the LocalContext
                        // value read through the node. The value is read on each call, so a
                        // changed context is seen by the next event.
                        node.handler.handle(event, NodeLocals.currentValueOf(node, AndroidCompositionLocals_androidKt.LocalContext));
                        return unit;
                    }
                case 3:
                    {
                        AlignmentTracker tracker = (AlignmentTracker) target;
                        AlignmentLinesOwner owner = (AlignmentLinesOwner) arg;
                        // Owners whose place order is Integer.MAX_VALUE contribute no lines to the
                        // tracker.
                        if (owner.placeOrder() != Integer.MAX_VALUE) {
                            // Dirty alignment lines are brought up to date by laying out the
                            // children first, so the values read below are current.
                            if (owner.alignmentLines().dirty) {
                                owner.layoutChildren();
                            }
                            // Each of the owner's own lines is added at its stored value, measured
                            // in the owner's inner coordinator.
                            for (Map.Entry entry : (Set<Map.Entry>) (Set) owner.alignmentLines().values.entrySet()) {
                                tracker.addLine((AlignmentLine) entry.getKey(), ((Number) entry.getValue()).intValue(), owner.innerCoordinator());
                            }
                            // Walk up the coordinator chain until the tracker's own coordinator is reached.
                            for (NodeCoordinator coordinator = owner.innerCoordinator().wrappedBy; !coordinator.equals(tracker.owner.innerCoordinator()); coordinator = coordinator.wrappedBy) {
                                // Each coordinator on the way up may hold lines of its own. Those
                                // lines are added at their position in that coordinator, so lines
                                // from the wrapping layers are reported too.
                                for (AlignmentLine line : (Set<AlignmentLine>) tracker.linesOf(coordinator).keySet()) {
                                    tracker.addLine(line, tracker.positionOf(coordinator, line), coordinator);
                                }
                            }
                        }
                        return unit;
                    }
                case 4:
                    // Hands the holder's current value to the sink and returns whatever the sink
                    // returns.
                    return ((ValueSink) arg).accept(((ValueHolder) target).value);
                case 5:
                    {
                        ComposeViewHost host = (ComposeViewHost) target;
                        RulerScope scope = (RulerScope) arg;
                        HostView view = host.view;
                        // Rulers are provided only while the listener tracks at least one insets
                        // type; otherwise the scope is left untouched and Unit is returned.
                        if (view.getInsetsListener().insetsTypes.size() > 0) {
                            RulerKey rulerKey = InsetsRulers.KEY;
                            // Marks the scope as providing rulers before any ruler value is set.
                            scope.provided = true;
                            LayoutNodeRef node = scope.node;
                            LayoutCoordinates coordinates = node.coordinates();
                            // The root offset and the coordinates size are computed only while
                            // rootOffset still equals the fixed packed value tested here. Later
                            // calls reuse the stored pair.
                            if (PackedOffsets.isSame(scope.rootOffset, 9223372034707292159L)) {
                                scope.rootOffset = OffsetMath.round(coordinates.localToRoot(0L));
                                scope.coordinatesSize = coordinates.size();
                            }
                            node.layoutNode().measureState.markDirty();
                            long size = coordinates.size();
                            InsetsValueMap values = view.getInsetsListener().insetsValues;
                            // The packed size holds the width in the high 32 bits and the height
                            // in the low 32 bits. For example, (1080 << 32) | 2400 gives a width
                            // of 1080 and a height of 2400.
                            int width = (int) (size >> 32);
                            int height = (int) (size & 0xFFFFFFFFL);
                            // For every insets type, the current and maximum rulers are always
                            // provided. The source and target rulers are added only while that
                            // type's insets are animating.
                            for (InsetsType type : InsetsRulers.TYPES) {
                                Object entry = values.get(type);
                                InsetsValues insets = (InsetsValues) entry;
                                InsetsRulers.provide(scope, ((InsetsRulerType) type).currentRuler, insets.currentValue, width, height);
                                if ((Boolean) insets.animating.getValue()) {
                                    InsetsRulers.provide(scope, insets.sourceRuler, insets.sourceValue, width, height);
                                    InsetsRulers.provide(scope, insets.targetRuler, insets.targetValue, width, height);
                                }
                                InsetsRulers.provide(scope, ((InsetsRulerType) type).maximumRuler, insets.maximumValue, width, height);
                            }
                            RulerStateList states = view.getInsetsListener().rulerStates;
                            // Each rectangle state is paired by index with the rulers in
                            // rulerSides, and the rectangle's four edges are provided as ruler
                            // values. This relies on both lists sharing one order and on
                            // rulerSides having at least as many entries as there are states.
                            if (states.isNotEmpty()) {
                                RulerSideList sides = view.getInsetsListener().rulerSides;
                                Object[] content = states.content;
                                int count = states.size;
                                for (int position = 0; position < count; position++) {
                                    ValueState state = (MutableValueState) content[position];
                                    RectRulers rulers = (RectRulers) sides.get(position);
                                    Rect rect = (Rect) state.getValue();
                                    scope.provide(rulers.left(), rect.left);
                                    scope.provide(rulers.top(), rect.top);
                                    scope.provide(rulers.right(), rect.right);
                                    scope.provide(rulers.bottom(), rect.bottom);
                                }
                            }
                        }
                        return unit;
                    }
                case 6:
                    // Resolves the item through the lookup by its resource id alone and returns
                    // that result.
                    return ((ResourceLookup) target).lookup(((ResourceItem) arg).resourceId);
                case 7:
                    {
                        Resources resources = (Resources) target;
                        // Loads the item using the given Resources and returns the loaded value.
                        return ResourceLoader.load((ResourceItem) arg, resources);
                    }
                case 8:
                    {
                        HandlePositionSource source = (HandlePositionSource) target;
                        PropertyReceiver receiver = (PropertyReceiver) arg;
                        PropertyKey key = SelectionUtils.HANDLE_INFO;
                        // Publishes the handle info property for a cursor handle at the source's
                        // current position, anchored in the middle.
                        long position = source.position();
                        HandleAnchor anchor = HandleAnchor.Middle;
                        HandleKind handleKind = HandleKind.Cursor;
                        receiver.set(key, new HandleInfo(handleKind, position, anchor, true));
                        return unit;
                    }
                // Applies the argument as a callback to the target and always returns Unit.
                case 9:
                    ((DensityTarget) target).apply((Callback) arg);
                    return unit;
                case 10:
                    {
                        Navigator navigator = (Navigator) target;
                        RouteGraphBuilder builder = (RouteGraphBuilder) arg;
                        // Registers the screen routes on the graph builder. Each route gets a
                        // composable block wrapping a RouteScreen whose selector picks the screen
                        // to show, and all of them share this navigator; templates such as
                        // wordlist/{wordListId} declare path arguments.
                        Routes.register(builder, "home", null, new ComposableBlock(2134181579, true, new RouteScreen(navigator, (byte) 3)), 254);
                        Routes.register(builder, "wordlist/{wordListId}", null, new ComposableBlock(1870901570, true, new RouteScreen(navigator, (byte) 6)), 254);
                        Routes.register(builder, "flashcard_practice/{selectedListIds}/{focusFilter}", null, new ComposableBlock(1905725507, true, new RouteScreen(navigator, (byte) 7)), 254);
                        Routes.register(builder, "connect_practice/{selectedListIds}/{focusFilter}", null, new ComposableBlock(1940549444, true, new RouteScreen(navigator, (byte) 8)), 254);
                        Routes.register(builder, "fill_blanks_practice/{selectedListIds}/{focusFilter}", null, new ComposableBlock(1975373381, true, new RouteScreen(navigator, (byte) 9)), 254);
                        Routes.register(builder, "spell_it_practice/{selectedListIds}/{focusFilter}", null, new ComposableBlock(2010197318, true, new RouteScreen(navigator, (byte) 10)), 254);
                        NavArgType boolType = NavArgTypes.BOOL;
                        // Only the settings route passes an argument list: a single boolean
                        // argument with default false, matching its scrollToAi query parameter.
                        // Every other route passes null.
                        List arguments = CollectionsKt.listOf(new NamedNavArgument(new NavArgument(boolType, Boolean.FALSE, true)));
                        Routes.register(builder, "settings?scrollToAi={scrollToAi}", arguments, new ComposableBlock(2045021255, true, new RouteScreen(navigator, (byte) 0)), 252);
                        Routes.register(builder, "settings/cloud_ai", null, new ComposableBlock(2079845192, true, new RouteScreen(navigator, (byte) 1)), 254);
                        Routes.register(builder, "settings/on_device_ai", null, new ComposableBlock(2114669129, true, new RouteScreen(navigator, (byte) 2)), 254);
                        Routes.register(builder, "settings/tts_variants", null, new ComposableBlock(-2145474230, true, new RouteScreen(navigator, (byte) 4)), 254);
                        Routes.register(builder, "settings/about", null, new ComposableBlock(-737026762, true, new RouteScreen(navigator, (byte) 5)), 254);
                        return unit;
                    }
                case 11:
                    {
                        EffectSource source = (EffectSource) target;
                        // Returns a new EffectHandle around the source with selector 4, so each
                        // call yields a separate handle.
                        return new EffectHandle(source, (byte) 4);
                    }
                case 12:
                    {
                        EffectOwner owner = (EffectOwner) target;
                        // Returns a new EffectHandle around the owner with selector 5, so each
                        // call yields a separate handle.
                        return new EffectHandle(owner, (byte) 5);
                    }
                case 13:
                    {
                        SelectionModifierNode node = (SelectionModifierNode) target;
                        DrawCacheScope scope = (DrawCacheScope) arg;
                        // Builds the border draw for the node. It draws content only when the
                        // pixel width is negative or the area has no size; otherwise it picks a
                        // drawer by outline type: a generic path, a rounded rectangle or a plain
                        // rectangle.
                        float width = node.width;
                        DrawHandle drawResult;
                        // A negative width in pixels, or a smaller side of zero, skips the border
                        // entirely and falls to the content-only draw at the end.
                        if (scope.density() * width >= 0.0F && SizeMath.minDimension(scope.params.size()) > 0.0F) {
                            float strokeWidth;
                            // A width of exactly zero dp is drawn as a one pixel hairline rather
                            // than skipped. Any other width is converted to pixels and rounded up,
                            // so 1.5 dp at density 2.0 gives 3 px.
                            if (Dp.areEqual(node.width, 0.0F)) {
                                strokeWidth = 1.0F;
                            } else {
                                float borderWidth = node.width;
                                strokeWidth = (float) Math.ceil(scope.density() * borderWidth);
                            }
                            // The stroke is capped at half the smaller side, rounded up. For a 100
                            // x 7 area and a 10 px stroke, the cap is ceil(3.5) = 4, so min
                            // becomes 4.
                            float min = Math.min(strokeWidth, (float) Math.ceil(SizeMath.minDimension(scope.params.size()) / 2.0F));
                            // Half the stroke is the top-left inset, so a stroke centred on the
                            // inset rectangle stays inside the bounds.
                            float halfStroke = min / 2.0F;
                            // The inset point is packed as float bits, x in the high half and y in
                            // the low half, the same layout used for sizes.
                            long topLeft = (long) Float.floatToRawIntBits(halfStroke) << 32
                                    | Float.floatToRawIntBits(halfStroke) & 0xFFFFFFFFL;
                            // The inset size shrinks each side by one full stroke width, half on
                            // each end. A 100 x 50 area with stroke 4 gives 96 x 46, starting at
                            // (2, 2).
                            float insetWidth = Float.intBitsToFloat((int) (scope.params.size() >> 32)) - min;
                            float insetHeight = Float.intBitsToFloat((int) (scope.params.size() & 0xFFFFFFFFL)) - min;
                            long insetSize = (long) Float.floatToRawIntBits(insetWidth) << 32
                                    | Float.floatToRawIntBits(insetHeight) & 0xFFFFFFFFL;
                            // Twice the capped stroke. It is compared with the smaller side to
                            // decide on filling, and it is also the stroke width used when the
                            // generic outline path is drawn into the cached image.
                            float doubleStroke = min * 2.0F;
                            // The stroke covers the whole area when it is wider than half the smaller side.
                            boolean fillArea;
                            // With the 100 x 7 example, 2 * 4 = 8 > 7, so the whole area is filled
                            // instead of stroked.
                            if (doubleStroke > SizeMath.minDimension(scope.params.size())) {
                                fillArea = true;
                            } else {
                                fillArea = false;
                            }
                            // The outline is created for the current size and layout direction;
                            // its concrete type picks one of the three branches below.
                            InspectorValueInfo outline = node.outlineShape.createOutline(scope.params.size(), scope.params.getLayoutDirection(), scope);
                            if (outline instanceof GenericOutline) {
                                // The node's bounds field holds the brush here. It may be null,
                                // which leaves the tint filter unset and selects config 0.
                                SolidBrush brush = (SolidBrush) node.bounds;
                                GenericOutline genericOutline = (GenericOutline) outline;
                                AndroidPath outlinePath = genericOutline.path;
                                if (fillArea) {
                                    // When filling, the outline path is drawn directly, with no
                                    // cached image.
                                    drawResult = scope.onDrawWithContent(new PathBorderDraw(genericOutline, brush, (byte) 11));
                                } else {
                                    TintFilter tint;
                                    int config;
                                    // A brush yields a tint filter of its colour at full alpha and
                                    // requests image config 1; without a brush, config 0 is
                                    // requested and no tint is applied.
                                    if (brush != null) {
                                        long tintColor = Colors.withAlpha(1.0F, brush.value);
                                        tint = new TintFilter(5, tintColor);
                                        config = 1;
                                    } else {
                                        config = 0;
                                        tint = null;
                                    }
                                    BoundsRect bounds = outlinePath.bounds();
                                    float top = bounds.top;
                                    float left = bounds.left;
                                    // The node's pointerState slot holds the border cache. It is
                                    // created on first use and kept across calls, so the path,
                                    // image, canvas and draw scope are reused.
                                    BorderCache cache = (BorderCache) node.pointerState;
                                    if (cache == null) {
                                        cache = new BorderCache();
                                        node.pointerState = cache;
                                    }
                                    AndroidPath path = cache.path;
                                    if (path == null) {
                                        path = PathFactory.create();
                                        cache.path = path;
                                    }
                                    // The cached path is reset on every call, so no geometry from
                                    // a previous outline remains in it.
                                    path.reset();
                                    float rectLeft = bounds.left;
                                    float rectBottom = bounds.bottom;
                                    float rectRight = bounds.right;
                                    float rectTop = bounds.top;
                                    // A NaN edge is reported through PathFactory.fail before the
                                    // rectangle is added to the path.
                                    if (Float.isNaN(rectLeft) || Float.isNaN(rectTop) || Float.isNaN(rectRight) || Float.isNaN(rectBottom)) {
                                        PathFactory.fail("Invalid rectangle, make sure no value is NaN");
                                    }
                                    // The temporary RectF is created once per path and reused on
                                    // later calls.
                                    RectF tmpRect = path.tmpRect;
                                    if (tmpRect == null) {
                                        tmpRect = new RectF();
                                        path.tmpRect = tmpRect;
                                    }
                                    tmpRect.set(rectLeft, rectTop, rectRight, rectBottom);
                                    Path androidPath = path.path;
                                    RectF rect = path.tmpRect;
                                    androidPath.addRect(rect, Path.Direction.CCW);
                                    // The path becomes the outline's bounding rectangle combined
                                    // with the outline by op 0. This combined path is drawn later
                                    // under a slight upscale.
                                    path.op(path, outlinePath, 0);
                                    // Holder handed to the draw callback. It receives the finished
                                    // image only after rendering into it completes.
                                    Ref.ObjectRef cachedImage = new Ref.ObjectRef();
                                    // The image size is the outline bounds rounded up to whole
                                    // pixels, width high and height low. Bounds from 0.2 to 10.5
                                    // wide give ceil(10.3) = 11.
                                    long imageSize = (long) (int) (float) Math.ceil(bounds.right - left) << 32
                                            | (int) (float) Math.ceil(bounds.bottom - top) & 0xFFFFFFFFL;
                                    BorderCache borderCache = (BorderCache) node.pointerState;
                                    AndroidImageBitmap image = borderCache.image;
                                    CanvasWrapper canvas = borderCache.canvas;
                                    ImageBitmapConfig currentConfig;
                                    // currentConfig mirrors the cached image's config, or is null
                                    // when there is no cached image yet.
                                    if (image != null) {
                                        int value = image.config();
                                        currentConfig = new ImageBitmapConfig(value);
                                    } else {
                                        currentConfig = null;
                                    }
                                    int configMatches;
                                    // A cached image with config 0 counts as matching any
                                    // requested config. Otherwise its config must equal the
                                    // requested one, and a missing image never matches.
                                    if (currentConfig == null || currentConfig.value != 0) {
                                        ImageBitmapConfig existingConfig;
                                        if (image != null) {
                                            int value = image.config();
                                            existingConfig = new ImageBitmapConfig(value);
                                        } else {
                                            existingConfig = null;
                                        }
                                        if (existingConfig == null || config != existingConfig.value) {
                                            configMatches = 0;
                                        } else {
                                            configMatches = 1;
                                        }
                                    } else {
                                        configMatches = 1;
                                    }
                                    // Reuse the cached image when it is large enough and has a compatible config.
                                    reuse: {
                                        if (image != null && canvas != null) {
                                            // Only the required width and height are checked
                                            // against the bitmap, so a larger cached image is kept
                                            // and drawn into rather than replaced.
                                            float requiredWidth = (int) (imageSize >> 32);
                                            Bitmap bitmap = image.bitmap;
                                            // The cached image is reused only if it is at least as
                                            // wide and tall as the outline bounds and its config
                                            // matches. Any other case allocates a new image and
                                            // canvas below.
                                            if (!(requiredWidth > bitmap.getWidth())
                                                    && (!((int) (imageSize & 0xFFFFFFFFL)
                                                    > bitmap.getHeight()) && configMatches != 0)) {
                                                break reuse;
                                            }
                                        }
                                        // A new image of the rounded size and requested config
                                        // replaces the cached one. A fresh canvas drawing into its
                                        // bitmap is made alongside it, and both are stored on the
                                        // cache.
                                        image = Images.create((int) (imageSize >> 32), (int) (imageSize & 0xFFFFFFFFL), config);
                                        borderCache.image = image;
                                        Canvas emptyCanvas = CanvasHolder.EMPTY;
                                        canvas = new CanvasWrapper();
                                        Bitmap bitmap = Bitmaps.asBitmap(image);
                                        canvas.canvas = new Canvas(bitmap);
                                        borderCache.canvas = canvas;
                                    }
                                    // The draw scope is created once per cache and reused by later
                                    // calls.
                                    CanvasDrawScope drawScope = borderCache.drawScope;
                                    if (drawScope == null) {
                                        drawScope = new CanvasDrawScope();
                                        borderCache.drawScope = drawScope;
                                    }
                                    DrawContext drawContext = drawScope.drawContext;
                                    DrawParams drawParams = drawScope.drawParams;
                                    long drawSize = IntSizes.toSize(imageSize);
                                    LayoutDirectionValue layoutDirection = scope.params.getLayoutDirection();
                                    // The draw scope's density, direction, canvas and size are
                                    // saved here and written back after drawing, so the shared
                                    // scope is left as it was found.
                                    Callback previousDensity = drawParams.density;
                                    LayoutDirectionValue previousDirection = drawParams.layoutDirection;
                                    DrawScopeBase scopeBase = drawScope;
                                    DrawCanvas previousCanvas = drawParams.canvas;
                                    long previousSize = drawParams.size;
                                    drawParams.density = scope;
                                    drawParams.layoutDirection = layoutDirection;
                                    drawParams.canvas = canvas;
                                    drawParams.size = drawSize;
                                    // The canvas state saved here is restored only after both path
                                    // draws have finished.
                                    canvas.save();
                                    // Fills the whole image area with black first, so content from
                                    // an earlier use of a reused image is covered.
                                    DrawScopeBase.drawRectDefault(scopeBase, Colors.BLACK, 0L, drawSize, 58);
                                    // Translating by minus the bounds origin maps the outline's
                                    // top-left corner to the image origin: an outline starting at
                                    // (5, 8) is drawn from (0, 0).
                                    float offsetX = -left;
                                    float offsetY = -top;
                                    ((DrawHandle) drawContext.transform).translate(offsetX, offsetY);
                                    try {
                                        // Strokes the outline at twice the capped width; the
                                        // stroke is centred on the outline path.
                                        DrawScopeBase.drawPathDefault(scopeBase, genericOutline.path, brush, 0.0F, new StrokeStyle(doubleStroke, 0.0F, 0, 0, 30), 52);
                                        // Scales by (w + 1) / w about the centre, so the combined
                                        // path spans one extra pixel in each direction. For w =
                                        // 100 the factor is 1.01.
                                        float scaleX = (Float.intBitsToFloat((int) (scopeBase.size() >> 32)) + 1.0F)
                                                / Float.intBitsToFloat((int) (scopeBase.size() >> 32));
                                        float scaleY = (Float.intBitsToFloat((int) (scopeBase.size() & 0xFFFFFFFFL)) + 1.0F)
                                                / Float.intBitsToFloat((int) (scopeBase.size() & 0xFFFFFFFFL));
                                        long center = scopeBase.center();
                                        long savedSize = drawContext.getSize();
                                        // The canvas save and the captured size are undone in the
                                        // finally block even if the path draw throws.
                                        drawContext.getCanvas().save();
                                        try {
                                            ((DrawHandle) drawContext.transform).scale(scaleX, scaleY, center);
                                            DrawScopeBase.drawPathDefault(scopeBase, path, brush, 0.0F, null, 28);
                                        } finally {
                                            drawContext.getCanvas().restore();
                                            drawContext.setSize(savedSize);
                                        }
                                    } finally {
                                        ((DrawHandle) drawContext.transform).translate(-offsetX, -offsetY);
                                    }
                                    canvas.restore();
                                    drawParams.density = previousDensity;
                                    drawParams.layoutDirection = previousDirection;
                                    drawParams.canvas = previousCanvas;
                                    drawParams.size = previousSize;
                                    // Asks Android to prepare the bitmap before it is first drawn,
                                    // then publishes the image to the holder.
                                    image.bitmap.prepareToDraw();
                                    cachedImage.element = image;
                                    // The cached drawer receives the bounds, the image holder, the
                                    // packed size and the tint, which may be null.
                                    drawResult = scope.onDrawWithContent(new CachedBorderDraw(bounds, cachedImage, imageSize, tint));
                                }
                            } else if (outline instanceof RoundedOutline) {
                                SolidBrush brush = (SolidBrush) node.bounds;
                                RoundRectBounds roundRect = ((RoundedOutline) outline).roundRect;
                                // A rounded rectangle that Shapes.isSimple accepts is drawn as a
                                // stroked round rect. Only the top-left radius is passed, together
                                // with the inset geometry computed above.
                                if (Shapes.isSimple(roundRect)) {
                                    long cornerRadius = roundRect.topLeftRadius;
                                    StrokeStyle stroke = new StrokeStyle(min, 0.0F, 0, 0, 30);
                                    drawResult = scope.onDrawWithContent(new RoundRectBorderDraw(fillArea, brush, cornerRadius, halfStroke, min, topLeft, insetSize, stroke));
                                } else {
                                    // Other rounded rectangles build a path in the shared cache:
                                    // the outer round rect, combined by op 0 with an inner one
                                    // unless the area is filled.
                                    BorderCache cache = (BorderCache) node.pointerState;
                                    if (cache == null) {
                                        cache = new BorderCache();
                                        node.pointerState = cache;
                                    }
                                    AndroidPath path = cache.path;
                                    if (path == null) {
                                        path = PathFactory.create();
                                        cache.path = path;
                                    }
                                    path.reset();
                                    AndroidPath.addRoundRect(path, roundRect);
                                    if (!fillArea) {
                                        // A new inner path is made on each call, unlike the outer
                                        // path, which comes from the cache.
                                        AndroidPath innerPath = PathFactory.create();
                                        // The inner bounds run from (min, min) to (width - min,
                                        // height - min) in local coordinates. A 100 x 60 rect with
                                        // stroke 4 gives 4..96 by 4..56.
                                        float innerRight = roundRect.right - roundRect.left - min;
                                        float innerBottom = roundRect.bottom - roundRect.top - min;
                                        long topLeftRadius = Radii.shrink(min, roundRect.topLeftRadius);
                                        long topRightRadius = Radii.shrink(min, roundRect.topRightRadius);
                                        long bottomLeftRadius = Radii.shrink(min, roundRect.bottomLeftRadius);
                                        long bottomRightRadius = Radii.shrink(min, roundRect.bottomRightRadius);
                                        // The constructor takes the corners in the order top-left,
                                        // top-right, bottom-right, bottom-left, which differs from
                                        // the order the radii were computed in.
                                        AndroidPath.addRoundRect(innerPath, new RoundRectBounds(min, min, innerRight, innerBottom, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius));
                                        path.op(path, innerPath, 0);
                                    }
                                    drawResult = scope.onDrawWithContent(new PathBorderDraw(path, brush, (byte) 10));
                                }
                            } else if (outline instanceof RectOutline) {
                                SolidBrush brush = (SolidBrush) node.bounds;
                                // Plain rectangles are filled over the whole size from the origin
                                // when filling. Otherwise the inset rectangle is stroked with the
                                // capped width.
                                long origin = fillArea ? 0L : topLeft;
                                long rectSize = fillArea ? scope.params.size() : insetSize;
                                DrawStyle style = fillArea ? FillStyle.INSTANCE : new StrokeStyle(min, 0.0F, 0, 0, 30);
                                drawResult = scope.onDrawWithContent(new RectBorderDraw(brush, origin, rectSize, style));
                            } else {
                                // Reached only for an outline of another type: the helper is
                                // called and the result is left null.
                                Errors.noWhenBranchMatched();
                                drawResult = null;
                            }
                        } else {
                            drawResult = scope.onDrawWithContent(new ContentOnlyDraw((byte) 25));
                        }
                        return drawResult;
                    }
                case 14:
                    {
                        NodeBase node = (BringIntoViewModifierNode) target;
                        BoundsRect bounds = (BoundsRect) arg;
                        // A bring-into-view request is launched as a coroutine only while the node
                        // is attached; requests on a detached node are dropped.
                        if (node.attached) {
                            CoroutineLauncher.launch(node.coroutineScope(), null, null, new SuspendTask(node, bounds, null, (byte) 6), 3);
                        }
                        return unit;
                    }
                case 15:
                    {
                        ScopeAction action = (ScopeAction) target;
                        ScopeBuilder builder = (ScopeBuilder) arg;
                        // Runs the action on the builder first and builds it afterwards, so the
                        // build sees everything the action configured.
                        action.invoke(builder);
                        builder.build();
                        return unit;
                    }
                case 16:
                    {
                        CancellationSignal signal = (CancellationSignal) target;
                        // Any non-null throwable cancels the signal; a null argument leaves the
                        // signal untouched.
                        if ((Throwable) arg != null) {
                            signal.cancel();
                        }
                        return unit;
                    }
                case 17:
                    {
                        ViewOwner owner = (ViewOwner) target;
                        ViewDelegate delegate = owner.delegate;
                        // The delegate is created on the first call and stored on the owner, so
                        // later calls return that same instance.
                        if (delegate == null) {
                            View view = owner.view;
                            delegate = new ViewDelegate(view);
                            owner.delegate = delegate;
                        }
                        return delegate;
                    }
                case 18:
                    {
                        ConnectPracticeViewModel viewModel = (ConnectPracticeViewModel) target;
                        LongValue2 position = (LongValue2) arg;
                        long packed = position.value;
                        MutableStateFlow state = viewModel.uiState;
                        // Drag moves are ignored once the session state is finished, and no state
                        // is written.
                        if (!((ConnectPracticeUiState) state.getValue()).isFinished) {
                            Object expected;
                            ConnectPracticeUiState current;
                            // Retries compareAndSet until the stored state is the one the copy was
                            // made from, so concurrent updates are not lost. This copy stores the
                            // new drag position.
                            do {
                                expected = state.getValue();
                                current = (ConnectPracticeUiState) expected;
                            } while (!state.compareAndSet(expected,
                                    ConnectPracticeUiState.copy(current, null, null, null, null, null, null, null, position, null, null, null, null,
                                    null, false, 0, 0, 0, false, null, 2097023)));
                            ConnectPracticeUiState uiState = (ConnectPracticeUiState) state.getValue();
                            // The pixel position is converted to dp with the state's density, so
                            // it can be compared with card offsets in dp. At density 2.0, x = 300
                            // px becomes 150 dp.
                            float x = uiState.density.toDp(Float.intBitsToFloat((int) (packed >> 32)));
                            float y = uiState.density.toDp(Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL)));
                            long xBits = Float.floatToRawIntBits(x);
                            long dragOffset = Float.floatToRawIntBits(y) & 0xFFFFFFFFL | xBits << 32;
                            CardLayout layout = uiState.layout;
                            CardPositions positions = uiState.cardPositions;
                            float dragX = Float.intBitsToFloat((int) (dragOffset >> 32));
                            float dragY = Float.intBitsToFloat((int) (dragOffset & 0xFFFFFFFFL));
                            Iterator iterator = ((Iterable) positions.entries.entrySet()).iterator();
                            Object found;
                            float cardX;
                            float cardY;
                            // Find the first card whose 140 x 80 area contains the drag position.
                            do {
                                // When no card contains the point, found ends as null and
                                // targetCard stays null.
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                                Map.Entry entry = (Map.Entry) found;
                                CardKey key = (CardKey) entry.getKey();
                                // Each card's top-left offset comes from its info, key and the
                                // current layout. With an offset of (20, 40), the point (150, 100)
                                // matches, since 20 ≤ 150 ≤ 160 and 40 ≤ 100 ≤ 120.
                                CardOffset offset = ComposeHelpers.computeItemOffset((CardInfo) entry.getValue(), key, layout);
                                cardX = offset.x;
                                cardY = offset.y;
                            } while (Dp.compare(dragX, cardX) < 0 || Dp.compare(dragX, 140.0F + cardX) > 0
                                    || Dp.compare(dragY, cardY) < 0 || Dp.compare(dragY, 80.0F + cardY) > 0);
                            Map.Entry match = (Map.Entry) found;
                            if (match != null) {
                                CardInfo info = (CardInfo) match.getValue();
                                if (info != null) {
                                    targetCard = info.id;
                                }
                            }
                            // A target is written only when it differs from both the selected and
                            // the dragged card. A null target is written too when both of those
                            // are non-null.
                            if (!Intrinsics.areEqual(targetCard, uiState.selectedCardId) && !Intrinsics.areEqual(targetCard, uiState.draggedCardId)) {
                                Log.d("ConnectPractice", "Drag move found new target card " + targetCard);
                                Object expectedNext;
                                ConnectPracticeUiState currentNext;
                                do {
                                    expectedNext = state.getValue();
                                    currentNext = (ConnectPracticeUiState) expectedNext;
                                } while (!state.compareAndSet(expectedNext,
                                        ConnectPracticeUiState.copy(currentNext, null, null, null, null, null, null, null, null, targetCard, null, null,
                                        null, null, false, 0, 0, 0, false, null, 2096895)));
                            }
                            return unit;
                        }
                        return unit;
                    }
                case 19:
                    {
                        Callable callable = (Callable) target;
                        // Checked exceptions thrown by call reach the caller unchanged through
                        // rethrow.
                        return callable.call();
                    }
                case 20:
                    {
                        DrawHandle handle = (DrawHandle) target;
                        TraversableNode current = (TraversableNode) arg;
                        TraversalAction action;
                        // A detached node makes the traversal skip its whole subtree.
                        if (!current.node.attached) {
                            action = TraversalAction.SkipSubtreeAndContinueTraversal;
                        } else {
                            TraversableNode pending = current.pending;
                            action = TraversalAction.ContinueTraversal;
                            // A pending node is first visited by a fresh visitor of the same kind.
                            // Its subtree is visited only if that visit returns ContinueTraversal,
                            // so pending links below are handled in the same way.
                            if (pending != null) {
                                DispatchFunction visitor = new DispatchFunction(handle, (byte) 20);
                                if (visitor.invoke(pending) == action) {
                                    Traversal.visitSubtree(pending, visitor);
                                }
                            }
                            // The pending link and its owner are cleared for every attached node,
                            // whether or not a pending node existed.
                            current.pending = null;
                            current.pendingOwner = null;
                        }
                        return action;
                    }
                case 21:
                    {
                        FocusPredicate predicate = (FocusPredicate) target;
                        FocusElement element = (FocusElement) arg;
                        // Only FocusNode elements are tested by the predicate; all other elements
                        // pass.
                        return element instanceof FocusNode ? ((Boolean) predicate.invoke(element)).booleanValue() : accepted;
                    }
                case 22:
                    {
                        EditCommand current = (EditCommand) target;
                        EditCommand command = (EditCommand) arg;
                        // The command this function was built with, compared by identity, gets a "
                        // > " marker and every other command gets three spaces, so listed lines
                        // stay aligned.
                        String marker = current == command ? " > " : "   ";
                        int length;
                        int cursor;
                        String prefix;
                        String description;
                        // Commit and composing commands report only the text length and cursor
                        // position, not the text. The description is built from the prefix, the
                        // length, the cursor label, the cursor and a closing parenthesis.
                        if (command instanceof CommitTextCommand) {
                            CommitTextCommand commit = (CommitTextCommand) command;
                            length = commit.text.content.length();
                            cursor = commit.newCursorPosition;
                            prefix = "CommitTextCommand(text.length=";
                            description = StringUtils.build(prefix, length, ", newCursorPosition=", cursor, ")");
                        } else if (!(command instanceof SetComposingTextCommand)) {
                            if (command instanceof RegionCommand) {
                                description = ((RegionCommand) command).toString();
                            } else if (command instanceof SurroundingDeleteCommand) {
                                description = ((SurroundingDeleteCommand) command).toString();
                            } else if (command instanceof CodePointDeleteCommand) {
                                description = ((CodePointDeleteCommand) command).toString();
                            } else if (command instanceof SelectionCommand) {
                                description = ((SelectionCommand) command).toString();
                            } else if (command instanceof FinishComposingTextCommand) {
                                description = "FinishComposingTextCommand()";
                            } else if (command instanceof DeleteAllCommand) {
                                description = "DeleteAllCommand()";
                            } else {
                                // Unrecognised command types are named by their Kotlin simple
                                // name, with a placeholder when there is none, as for an anonymous
                                // class.
                                String simpleName = KotlinClasses.of(command.getClass()).simpleName();
                                description = "Unknown EditCommand: ".concat(simpleName == null ? "{anonymous EditCommand}" : simpleName);
                            }
                        } else {
                            SetComposingTextCommand composing = (SetComposingTextCommand) command;
                            length = composing.text.content.length();
                            cursor = composing.newCursorPosition;
                            prefix = "SetComposingTextCommand(text.length=";
                            description = StringUtils.build(prefix, length, ", newCursorPosition=", cursor, ")");
                        }
                        return marker.concat(description);
                    }
                case 23:
                    {
                        PracticeViewModel viewModel = (PracticeViewModel) target;
                        LongValue2 position = (LongValue2) arg;
                        long packed = position.value;
                        kotlinx.coroutines.flow.MutableStateFlow state = viewModel._uiState;
                        // Pointer moves are ignored while the user is blocked, and the state is
                        // left unchanged.
                        if (!((FillBlanksPracticeUiState) state.getValue()).isUserBlocked) {
                            FillBlanksPracticeUiState uiState = (FillBlanksPracticeUiState) state.getValue();
                            Iterable slots = uiState.letterSlotStates;
                            Integer hovered = uiState.hoveredSlotIndex;
                            Map slotPositions = uiState.slotCentersPx;
                            float scale = uiState.density;
                            // The reach is 84 scaled by the state's density, so at density 3.0
                            // only slots closer than 252 px can be hovered.
                            float maxDistance = 84.0F * scale;
                            float nearestDistance = Float.MAX_VALUE;
                            Integer nearest = null;
                            // Pick the closest empty slot within reach of the pointer.
                            for (Object slot : slots) {
                                // index follows the slot position. The overflow check stops an
                                // index that has wrapped past Integer.MAX_VALUE.
                                int next = index + 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                // Only empty slots, with no letter placed, are candidates, and
                                // only those whose centre is known in slotCentersPx.
                                if (((LetterSlot) slot).placed == null) {
                                    LongValue2 slotPosition = (LongValue2) slotPositions.get(index);
                                    if (slotPosition != null) {
                                        float distance = LongValue2.length(LongValue2.minus(packed, slotPosition.value));
                                        // Only strictly smaller distances win, so on a tie the
                                        // earlier slot is kept: two slots both 30 px away keep the
                                        // first.
                                        if (distance < nearestDistance && distance < maxDistance) {
                                            nearest = index;
                                            nearestDistance = distance;
                                        }
                                    }
                                }
                                index = next;
                            }
                            // When no slot qualified, nearest is null and the logged distance is
                            // Float.MAX_VALUE.
                            Log.d("FillBlanks", "Nearest slot: " + nearest + " (distance: " + nearestDistance + ")");
                            if (!Intrinsics.areEqual(nearest, hovered)) {
                                Log.d("FillBlanks", ">>> HOVER CHANGED: from " + hovered + " to " + nearest);
                            }
                            Object expected;
                            FillBlanksPracticeUiState current;
                            // The CAS loop stores the pointer position and the nearest slot,
                            // possibly null, in one update, even when the hover did not change.
                            do {
                                expected = state.getValue();
                                current = (FillBlanksPracticeUiState) expected;
                            } while (!state.compareAndSet(expected,
                                    FillBlanksPracticeUiState.copy(current, null, 0, null, null, null, null, null, null, null, null, position, nearest, 0,
                                    false, null, false, false, false, false, 0, 0, false, false, null, 0.0F, null,
                                    134214655)));
                        }
                        return unit;
                    }
                case 24:
                    {
                        ObjectVector vector = (ObjectVector) target;
                        Object[] items = vector.items;
                        int size = vector.size;
                        // Every item below the vector's size is invalidated in index order; array
                        // slots past size are not touched.
                        for (; index < size; index++) {
                            ((Invalidatable) items[index]).invalidate();
                        }
                        return unit;
                    }
                case 25:
                    {
                        FontResolver resolver = (FontResolver) target;
                        TypefaceRequest request = (TypefaceRequest) arg;
                        FontWeight weight = request.weight;
                        int style = request.style;
                        int synthesis = request.synthesis;
                        Object loaderKey = request.loaderKey;
                        // Resolves a copy of the request whose first field is null, keeping the
                        // weight, style, synthesis and loader key, and returns the resolved value.
                        return resolver.resolve(new TypefaceRequest(null, weight, style, synthesis, loaderKey)).getValue();
                    }
                case 26:
                    {
                        Resumable resumable = (PendingResume) target;
                        // The static flag's compareAndSet lets only the first caller resume. Every
                        // later call, from any function of this kind, finds it true and does
                        // nothing.
                        if (SchedulerState.started.compareAndSet(false, true)) {
                            resumable.resume(unit);
                        }
                        return unit;
                    }
                case 27:
                    {
                        LayerNode node = (LayerNode) target;
                        DrawScopeBase scope = (DrawScopeBase) arg;
                        DrawCanvas canvas = scope.getDrawContext().getCanvas();
                        NodeLayer layer = node.layer;
                        // Draws the node's layer onto the current canvas, passing the draw
                        // context's parent layer; with no layer, nothing is drawn.
                        if (layer != null) {
                            layer.draw(canvas, (GraphicsParent) scope.getDrawContext().parentLayer);
                        }
                        return unit;
                    }
                case 28:
                    {
                        ValueObserver observer = (ValueObserver) target;
                        ObservedValue value = (ObservedValue) arg;
                        // The observer handles the value first, then its listener, if set,
                        // receives the same value.
                        observer.onValue(value);
                        Function1 listener = observer.listener;
                        if (listener != null) {
                            listener.invoke(value);
                        }
                        return unit;
                    }
                default:
                    {
                        ConnectionPool pool = (ConnectionPool) target;
                        PooledConnection pooled = (PooledConnection) arg;
                        // Closes the raw connection if one is present and clears the reference, so
                        // a second release of the same entry skips the close.
                        RawConnection connection = pooled.connection;
                        if (connection != null) {
                            connection.closeConnection();
                            pooled.connection = null;
                        }
                        ObjectVector connections = pool.connections;
                        Object[] items = connections.items;
                        int size = connections.size;
                        // Linear search by equality for the pooled entry. index becomes -1 when
                        // the entry is absent, and removal is then skipped.
                        while (true) {
                            if (index >= size) {
                                index = -1;
                                break;
                            }
                            if (Intrinsics.areEqual((ConnectionHandle) items[index], pooled)) {
                                break;
                            }
                            index++;
                        }
                        if (index >= 0) {
                            connections.removeAt(index);
                        }
                        // The idle signal fires whenever the list ends up empty, whether the last
                        // entry was just removed or the list was already empty.
                        if (connections.size == 0) {
                            pool.idleSignal.signal();
                        }
                        return unit;
                    }
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so its return value is never produced; the throw keyword only
            // tells the compiler that this path ends.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (from Callable.call) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased at runtime, so the original throwable, checked
        // or not, is thrown as is, with no wrapping.
        throw (T) thrown;
    }
}
