/*
 * Paints a shadow strip along the segment from the anchor point to gradientEdge. The strip is a
 * rectangle as long as the segment and shadowSize thick, rotated by computeAngle about the anchor.
 * It is filled with a linear gradient of the painter's outer, middle and inner colors running
 * across its thickness.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class RotatedGradientBrush extends ShadowOperation {
    public final float anchorX;
    public final float anchorY;
    public final LinePoint gradientEdge;

    public RotatedGradientBrush(LinePoint gradientEdge, float anchorX, float anchorY) {
        this.gradientEdge = gradientEdge;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPainter painter, int shadowSize, Canvas canvas) {
        float edgeY = this.gradientEdge.y;
        float anchorY = this.anchorY;
        float edgeX = this.gradientEdge.x;
        float anchorX = this.anchorX;
        float length = (float) Math.hypot((double) (edgeY - anchorY), (double) (edgeX - anchorX));
        RectF bounds = new RectF(0.0F, 0.0F, length, 0.0F);
        Matrix renderMatrix = this.renderMatrix;
        renderMatrix.set(matrix);
        // With pre-concatenation the rotation applies first and the translation after it, so local
        // (0,0) lands on the anchor point.
        renderMatrix.preTranslate(anchorX, anchorY);
        renderMatrix.preRotate(this.computeAngle());
        // Sets bottom to shadowSize and then shifts up by shadowSize, so shadowSize 8 gives (0,
        // -8, length, 0): the strip sits just above the local x axis.
        bounds.bottom += (float) shadowSize;
        bounds.offset(0.0F, -shadowSize);
        int[] colors = ShadowPainter.edgeColors;
        // Writes into the static edgeColors array held by ShadowPainter, so every draw overwrites
        // it before building its gradient.
        colors[0] = painter.outerColor;
        colors[1] = painter.middleColor;
        colors[2] = painter.innerColor;
        Paint paint = painter.edgePaint;
        float left = bounds.left;
        float top = bounds.top;
        float bottom = bounds.bottom;
        float[] positions = ShadowPainter.edgePositions;
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        paint.setShader(new LinearGradient(left, top, left, bottom, colors, positions, mode));
        canvas.save();
        canvas.concat(renderMatrix);
        canvas.drawRect(bounds, paint);
        canvas.restore();
    }

    public final float computeAngle() {
        // atan of dy/dx gives an angle between -90 and 90 degrees; a vertical segment divides by
        // zero and yields ±90.
        return (float) Math.toDegrees(Math.atan((this.gradientEdge.y - this.anchorY) / (this.gradientEdge.x - this.anchorX)));
    }
}
