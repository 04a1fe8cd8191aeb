/*
 * Layout and draw modifier that sizes and paints an ImagePainter. Sizes travel as packed longs,
 * with the width's float bits in the high 32 and the height's in the low 32. modifyConstraints
 * narrows the incoming constraints toward the painter's intrinsic size scaled by contentScale;
 * measure and all four intrinsic queries go through it. draw repeats the same scaling against the
 * canvas size, aligns the result, shifts the canvas, paints with alpha and colorFilter, then draws
 * the wrapped content.
 */
package unnamed;

public final class PainterModifier extends BaseModifierNode implements LayoutNodeModifier, DrawNodeModifier {
    public ImagePainter painter;
    public boolean sizeToIntrinsics;
    public ContentAlignment alignment;
    public CsvFileReader contentScale;
    public float alpha;
    public ColorTint colorFilter;

    // True when the height in the low 32 bits is specified and finite
    public static boolean isHeightSpecified(long size) {
        // The whole packed value is compared with 9205357640488583168L first; only then is the
        // height's sign bit masked off before the range test on its float bits.
        return !PackedSizes.isEqual(size, 9205357640488583168L)
                && (Float.floatToRawIntBits(Float.intBitsToFloat((int) (size & 0xFFFFFFFFL))) & 0x7fffffff) < 2139095040;
    }

    // True when the width in the high 32 bits is specified and finite
    public static boolean isWidthSpecified(long size) {
        // Same test as isHeightSpecified, but the arithmetic shift by 32 brings the width's bits
        // down into an int.
        return !PackedSizes.isEqual(size, 9205357640488583168L)
                && (Float.floatToRawIntBits(Float.intBitsToFloat((int) (size >> 32))) & 0x7fffffff) < 2139095040;
    }

    @Override
    public final boolean usesLayerInvalidation() {
        return false;
    }

    public final boolean useIntrinsicSize() {
        // Intrinsic sizing applies only when sizeToIntrinsics is set and the painter's
        // intrinsicSize is not 9205357640488583168L.
        return sizeToIntrinsics && painter.intrinsicSize() != 9205357640488583168L;
    }

    public final long modifyConstraints(long constraints) {
        boolean fixedWidth = ConstraintBits.hasBoundedWidth(constraints) && ConstraintBits.hasBoundedHeight(constraints);
        boolean fixedHeight = ConstraintBits.hasFixedWidth(constraints) && ConstraintBits.hasFixedHeight(constraints);

        // Because && binds tighter than ||, the early return happens either when intrinsic sizing
        // is off and both dimensions are bounded, or when both dimensions are fixed, whether or
        // not intrinsic sizing is on. In both cases the result is a copy built from the
        // constraints' maximum width and height.
        if (!useIntrinsicSize() && fixedWidth || fixedHeight) {
            return ConstraintBits.copy(constraints, ConstraintBits.maxWidth(constraints), 0,
                    ConstraintBits.maxHeight(constraints), 0, 10);
        }

        long intrinsicSize = painter.intrinsicSize();

        // An unspecified intrinsic dimension falls back to the constraints' minimum. A specified
        // one is rounded to an int, so 120.6 becomes 121 before it is constrained.
        int width = isWidthSpecified(intrinsicSize) ? Math.round(Float.intBitsToFloat((int) (intrinsicSize >> 32))) :
                ConstraintBits.minWidth(constraints);

        int height = isHeightSpecified(intrinsicSize) ? Math.round(Float.intBitsToFloat((int) (intrinsicSize & 0xFFFFFFFFL))) :
                ConstraintBits.minHeight(constraints);

        int constrainedWidth = ConstraintMath.constrainWidth(width, constraints);
        int constrainedHeight = ConstraintMath.constrainHeight(height, constraints);
        long widthBits = Float.floatToRawIntBits(constrainedWidth);
        // The int sizes are converted to floats and packed: with 100 and 50, the bits of 100.0 go
        // in the upper half and those of 50.0 in the lower. Masking the height with 0xFFFFFFFFL
        // keeps its sign extension out of the width half.
        long size = Float.floatToRawIntBits(constrainedHeight) & 0xFFFFFFFFL | widthBits << 32;
        // With intrinsic sizing on, the source size takes the painter's specified dimensions and
        // fills any unspecified one from the constrained size just packed.
        if (useIntrinsicSize()) {
            float srcWidth = !isWidthSpecified(painter.intrinsicSize()) ? Float.intBitsToFloat((int) (size >> 32))
                    : Float.intBitsToFloat((int) (painter.intrinsicSize() >> 32));
            float srcHeight = !isHeightSpecified(painter.intrinsicSize()) ? Float.intBitsToFloat((int) (size & 0xFFFFFFFFL))
                    : Float.intBitsToFloat((int) (painter.intrinsicSize() & 0xFFFFFFFFL));
            long srcSize = (long) Float.floatToRawIntBits(srcWidth) << 32 | Float.floatToRawIntBits(srcHeight) & 0xFFFFFFFFL;
            // A zero constrained width or height collapses the size to 0, so computeScaleFactor is
            // not called with an empty destination.
            if (Float.intBitsToFloat((int) (size >> 32)) == 0.0F || Float.intBitsToFloat((int) (size & 0xFFFFFFFFL)) == 0.0F) {
                size = 0L;
            } else {
                // The source is scaled by the factor that contentScale computes for placing
                // srcSize into the constrained size.
                size = SizeMath.timesScale(srcSize, contentScale.computeScaleFactor(srcSize, size));
            }
        }
        // The scaled size is rounded and clamped to the original constraints once more, then
        // returned through the same copy call as the early return.
        return ConstraintBits.copy(constraints,
                ConstraintMath.constrainWidth(Math.round(Float.intBitsToFloat((int) (size >> 32))), constraints), 0,
                ConstraintMath.constrainHeight(Math.round(Float.intBitsToFloat((int) (size & 0xFFFFFFFFL))), constraints), 0, 10);
    }

    @Override
    public final int maxIntrinsicHeight(MeasureScopeBase scope, MeasurableChild measurable, int width) {
        if (useIntrinsicSize()) {
            // The intrinsic height is the larger of the minimum height that modifyConstraints
            // derives for this width and the child's own answer; the width and min variants below
            // follow the same pattern.
            long constraints = modifyConstraints(ConstraintMath.createConstraints(0, width, 0, 0, 13));
            int childHeight = measurable.maxIntrinsicHeight(width);
            return Math.max(ConstraintBits.minHeight(constraints), childHeight);
        } else {
            return measurable.maxIntrinsicHeight(width);
        }
    }

    @Override
    public final MeasureOutcome measure(MeasureScopeHost scope, MeasurableChild measurable, long constraints) {
        // The child is measured under the narrowed constraints, and this layout reports the
        // child's exact width and height, with PlacementBlock placing the child.
        PlacedContent placeable = measurable.measure(modifyConstraints(constraints));
        int width = placeable.width;
        int height = placeable.height;
        PlacementBlock block = new PlacementBlock(placeable, (byte) 7);
        return scope.layout(width, height, EmptyMap.INSTANCE, block);
    }

    @Override
    public final int maxIntrinsicWidth(MeasureScopeBase scope, MeasurableChild measurable, int height) {
        if (useIntrinsicSize()) {
            long constraints = modifyConstraints(ConstraintMath.createConstraints(0, 0, 0, height, 7));
            int childSize = measurable.maxIntrinsicWidth(height);
            return Math.max(ConstraintBits.minWidth(constraints), childSize);
        } else {
            return measurable.maxIntrinsicWidth(height);
        }
    }

    @Override
    public final int minIntrinsicWidth(MeasureScopeBase scope, MeasurableChild measurable, int height) {
        if (useIntrinsicSize()) {
            long constraints = modifyConstraints(ConstraintMath.createConstraints(0, 0, 0, height, 7));
            int childWidth = measurable.minIntrinsicWidth(height);
            return Math.max(ConstraintBits.minWidth(constraints), childWidth);
        } else {
            return measurable.minIntrinsicWidth(height);
        }
    }

    @Override
    public final void draw(DrawContentScope drawScope) {
        CanvasDrawState canvasDrawScope = drawScope.canvasState;
        long srcSize = painter.intrinsicSize(); // Source intrinsic size
        long dstSize = canvasDrawScope.size(); // Destination size

        // Handle width and height of srcSize
        float width = isWidthSpecified(srcSize) ? Float.intBitsToFloat((int) (srcSize >> 32)) :
                Float.intBitsToFloat((int) (dstSize >> 32));

        float height = isHeightSpecified(srcSize) ? Float.intBitsToFloat((int) (srcSize & 0xFFFFFFFFL)) :
                Float.intBitsToFloat((int) (dstSize & 0xFFFFFFFFL));

        // Unspecified painter dimensions are filled from the canvas size before packing, so the
        // scale factor gets a concrete source size.
        long srcSizeVal = (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xFFFFFFFFL;

        // dstSizeVal stays 0 when either canvas dimension is zero, so the painter is then asked to
        // paint an empty size.
        long dstSizeVal = 0;
        if (Float.intBitsToFloat((int) (dstSize >> 32)) != 0.0f &&
                Float.intBitsToFloat((int) (dstSize & 0xFFFFFFFFL)) != 0.0f) {
            dstSizeVal = SizeMath.timesScale(srcSizeVal, contentScale.computeScaleFactor(srcSizeVal, dstSize));
        }

        // Align the image within the given space
        long alignedPos = alignment.align((long) Math.round(Float.intBitsToFloat((int) (dstSizeVal >> 32))) << 32 | Math.round(Float.intBitsToFloat((int) (dstSizeVal & 0xFFFFFFFFL))) & 0xFFFFFFFFL,
                (long) Math.round(Float.intBitsToFloat((int) (dstSize >> 32))) << 32 | Math.round(Float.intBitsToFloat((int) (dstSize & 0xFFFFFFFFL))) & 0xFFFFFFFFL,
                drawScope.getLayoutDirection());

        // Translate origin point to aligned position
        float translateX = (int) (alignedPos >> 32);
        // align receives both sizes rounded to whole pixels and returns packed int offsets: x in
        // the high half, read just above, and y in the low half. The offsets become the canvas
        // translation.
        float translateY = (int) (alignedPos & 0xFFFFFFFFL);
        ((CanvasTransform) canvasDrawScope.drawContext.transform).translate(translateX, translateY);

        // Perform the actual drawing with applied transformations
        try {
            // The finally block undoes the translation even if paint throws, so later drawing,
            // including drawContent, is not shifted.
            painter.paint(drawScope, dstSizeVal, alpha, colorFilter);
        } finally {
            ((CanvasTransform) canvasDrawScope.drawContext.transform).translate(-translateX, -translateY);
        }

        // The wrapped content draws after the painter, so it ends up on top of the painted image.
        drawScope.drawContent();
    }

    @Override
    public final int minIntrinsicHeight(MeasureScopeBase scope, MeasurableChild measurable, int width) {
        if (useIntrinsicSize()) {
            long constraints = modifyConstraints(ConstraintMath.createConstraints(0, width, 0, 0, 13));
            int childSize = measurable.minIntrinsicHeight(width);
            return Math.max(ConstraintBits.minHeight(constraints), childSize);
        } else {
            return measurable.minIntrinsicHeight(width);
        }
    }

    @Override
    public final String toString() {
        return "PainterModifier(painter=" + painter +
                ", sizeToIntrinsics=" + sizeToIntrinsics +
                ", alignment=" + alignment +
                ", alpha=" + alpha +
                ", colorFilter=" + colorFilter +
                ")";
    }
}
