/*
 * Draws the top edge of a bottom app bar as a straight line with a cradle cut around the FAB
 * position. getEdgePath draws a plain line when fabDiameter is zero or when the computed offset
 * reaches the cradle's half width. Otherwise it draws a line to the cradle, a small arc in, the
 * FAB arc, a small arc out and a line to the end. A round FAB gets one arc, and any other FAB gets
 * two corner arcs joined by a line. interpolation scales the margin, the vertical offset and the
 * corner size.
 */
package bottomappbar;

import shape.EdgeShape;
import shape.ShapePath;

import util.Utils;

public final class BottomAppBarTopEdgeTreatment extends EdgeShape implements Cloneable {
    public float cradleCornerRadius;
    public float cradleVerticalOffset;
    public float fabDiameter;
    public float fabMargin;
    public float horizontalOffset;
    public float roundedCornerRadius;

    @Override
    public final void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
        float fabDiameter = this.fabDiameter;
        // With no FAB there is nothing to cradle, so the edge is one straight line.
        if (fabDiameter == 0.0F) {
            shapePath.lineTo(length, 0.0F);
            return;
        }
        // midpoint is the cradle's half width: for example, fabDiameter 56 and cradleCornerRadius
        // 8 give (16 + 56) / 2 = 36.
        float midpoint = (this.cradleCornerRadius * 2.0F + fabDiameter) / 2.0F;
        float cornerOffset = interpolation * fabMargin;
        float middle = center + horizontalOffset;
        float mid = Utils.interpolate(1.0F, interpolation, midpoint, cradleVerticalOffset * interpolation);
        if (mid / midpoint >= 1.0F) {
            shapePath.lineTo(length, 0.0F);
            return;
        }
        float roundedCornerRadius = this.roundedCornerRadius;
        float fabCornerSize = roundedCornerRadius * interpolation;
        boolean roundedCornerFab;
        // A radius of -1, or one within 0.1 of half the diameter, counts as a round FAB. For
        // example, radius 28 with diameter 56 gives |56 - 56| < 0.1.
        if (roundedCornerRadius != -1.0F && !(Math.abs(roundedCornerRadius * 2.0F - fabDiameter) < 0.1F)) {
            roundedCornerFab = false;
        } else {
            roundedCornerFab = true;
        }

        float cornerCompensation;
        float cradleDepthWithCorner;
        if (!roundedCornerFab) {
            cornerCompensation = 1.75F;
            cradleDepthWithCorner = 0.0F;
        } else {
            cornerCompensation = 0.0F;
            cradleDepthWithCorner = mid;
        }

        float cradleHeight = midpoint + cornerOffset;
        float cradleDepthWithMargin = cradleDepthWithCorner + cornerOffset;
        // cradleWidth is the horizontal half span where the cut meets the edge: for example,
        // cradleHeight 40 and depth 24 give sqrt(1600 - 576) = 32.
        float cradleWidth = (float) Math.sqrt(cradleHeight * cradleHeight - cradleDepthWithMargin * cradleDepthWithMargin);
        float left = middle - cradleWidth;
        float right = middle + cradleWidth;
        // Angle of the cradle arc.
        float cradleAngle = (float) Math.toDegrees(Math.atan(cradleWidth / cradleDepthWithMargin));
        float fabTangentAngle = 90.0F - cradleAngle;
        fabTangentAngle += cornerCompensation;

        shapePath.lineTo(left, 0.0F);
        float cradleCurveTop = cornerOffset * 2.0F;
        shapePath.addArc(left - cornerOffset, 0.0F, left + cornerOffset, cradleCurveTop, 270.0F, cradleAngle);
        if (roundedCornerFab) {
            shapePath.addArc(middle - midpoint, -midpoint - mid, middle + midpoint, midpoint - mid, 180.0F - fabTangentAngle, fabTangentAngle * 2.0F - 180.0F);
        } else {
            float cornerDiameter = fabCornerSize * 2.0F;
            float fabLeft = middle - midpoint;
            shapePath.addArc(fabLeft, -(fabCornerSize + cradleCornerRadius), fabLeft + (cradleCornerRadius + cornerDiameter), cradleCornerRadius + fabCornerSize, 180.0F - fabTangentAngle, (fabTangentAngle * 2.0F - 180.0F) / 2.0F);
            float fabRight = middle + midpoint;
            shapePath.lineTo(fabRight - (cradleCornerRadius / 2.0F + fabCornerSize), cradleCornerRadius + fabCornerSize);
            shapePath.addArc(fabRight - (cornerDiameter + cradleCornerRadius), -(fabCornerSize + cradleCornerRadius), fabRight, cradleCornerRadius + fabCornerSize, 90.0F, fabTangentAngle - 90.0F);
        }

        shapePath.addArc(right - cornerOffset, 0.0F, right + cornerOffset, cradleCurveTop, 270.0F - cradleAngle, cradleAngle);
        shapePath.lineTo(length, 0.0F);
    }

    public final void setCradleVerticalOffset(float cradleVerticalOffset) {
        if (cradleVerticalOffset < 0.0F) {
            // Negative offsets are rejected and zero is accepted.
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        } else {
            this.cradleVerticalOffset = cradleVerticalOffset;
        }
    }

    public BottomAppBarTopEdgeTreatment(int value) {
        super(value);
    }
}
