/*
 * Draws a four-armed spinner and turns it in timed half turns. onBoundsChange fills the five
 * corners of one arm through computePoints. draw traces that arm as a closed path and paints it
 * four times, each copy turned a further 90 degrees about the centre with its own paint. An
 * ObjectAnimator started in the constructor drives the rotationAngle property, so each change
 * redraws, and its end listener chains the next half turn. setVisible stops and restarts that
 * chain, and alpha and colour filters go to all four paints alike.
 */
package com.melvalia.hop.driver.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.melvalia.hop.driver.R;

public class QuadColorSpinnerDrawable extends Drawable implements Drawable.Callback {
    private static final Interpolator INTERPOLATOR = new LinearInterpolator();
    /**
     * Corners of one arm, filled by computePoints and read by drawStar, so bounds must be set
     * before the first draw.
     */
    private Point[] points;
    private Path path;
    private Paint primaryPaint, secondaryPaint, tertiaryPaint, quaternaryPaint;
    /**
     * Current turn in degrees, written by the animator through setRotationAngle; it runs 0 to 180,
     * then 180 to 360, then is reset to 0.
     */
    private int rotationAngle;
    /**
     * Centre x of the bounds; drawStar also uses it as the centre y of every rotation.
     */
    private int centerX;
    private ObjectAnimator rotator;

    /**
     * Length of each half turn in milliseconds.
     */
    private static final int ANIMATION_DURATION = 150;
    /**
     * Pause before the run that starts again from 0; the pause before the 180 to 360 run is 600
     * ms.
     */
    private static final int RESET_DELAY = 300;

    /**
     * Needs at least four colours, one per arm in drawing order: unturned, then 90, 180 and 270
     * degrees; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public QuadColorSpinnerDrawable(int[] colors) {
        points = new Point[5];
        path = new Path();
        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setColor(colors[0]);
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(colors[1]);
        tertiaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tertiaryPaint.setColor(colors[2]);
        quaternaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        quaternaryPaint.setColor(colors[3]);

        startAnimation();
    }

    private void drawStar(Canvas canvas) {
        // The turn below is undone at the end, so the host's later drawing is not rotated.
        canvas.save();
        // Turns the whole star by the animated angle about (centerX, centerX).
        canvas.rotate(rotationAngle, centerX, centerX);

        path.reset();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; ++i) {
            path.lineTo(points[i].x, points[i].y);
        }
        // Closes the outline back at the first corner.
        path.lineTo(points[0].x, points[0].y);

        canvas.save();
        canvas.drawPath(path, primaryPaint);
        canvas.restore();

        canvas.save();
        // Each copy's extra turn stacks on the outer rotationAngle turn, and its own save/restore
        // keeps the extra turns from adding up across copies.
        canvas.rotate(90, centerX, centerX);
        canvas.drawPath(path, secondaryPaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(180, centerX, centerX);
        canvas.drawPath(path, tertiaryPaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(270, centerX, centerX);
        canvas.drawPath(path, quaternaryPaint);
        canvas.restore();

        canvas.restore();
    }

    /**
     * Start the animation of the drawable
     */
    private void startAnimation() {
        // ObjectAnimator finds setRotationAngle by this property name, so the setter must keep
        // that name and stay public. One cycle runs 0 to 180 in 150 ms, waits 600 ms, runs 180 to
        // 360 in 150 ms, waits 300 ms, then starts again from 0.
        rotator = ObjectAnimator.ofInt(this, "rotationAngle", 0, 180);
        rotator.setInterpolator(INTERPOLATOR);
        rotator.setDuration(ANIMATION_DURATION);
        rotator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // A hidden drawable stops here; setVisible starts it again.
                if (!isVisible()) return;
                // The angle left by the finished run picks the next one: 180 leads to the second
                // half turn, 360 to a fresh start from 0.
                if (rotationAngle == 180) {
                    rotator.setIntValues(180, 360);
                    rotator.setStartDelay(600);
                } else {
                    rotator.setIntValues(0, 180);
                    rotator.setStartDelay(RESET_DELAY);
                    // The field is reset directly, without invalidateSelf, so no redraw happens
                    // until the next run moves it; 360 and 0 draw the same picture.
                    rotationAngle = 0;
                }

                rotator.start();
            }
        });
        rotator.start();
    }

    /**
     * Compute all points needed to draw the star
     *
     * @param bounds rectangle of the star
     */
    private void computePoints(Rect bounds) {
        centerX = bounds.centerX();
        // Example with bounds 0,0 to 300,300: centerX is 150, width/50 is 6 and width/15 is 20, so
        // the corners are (144,144), (144,124), (64,44), (44,64) and (124,144). Together they form
        // a narrow arm reaching from near the centre toward the top-left.
        points[0] = new Point(centerX - bounds.width() / 50, centerX - bounds.width() / 50);
        points[1] = new Point(points[0].x, points[0].y - bounds.width() / 15);
        // Distance from the top-left corner to where the diagonal meets a circle of radius centerX
        // around the centre, rounded down by the int cast: 150 - 106 = 44 for width 300.
        int diffX = centerX - ((int) (centerX / Math.sqrt(2)));
        points[2] = new Point(diffX + bounds.width() / 15, diffX);
        points[3] = new Point(diffX, diffX + bounds.width() / 15);
        points[4] = new Point(points[0].x - bounds.width() / 15, points[0].y);
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    /**
     * Called by the animator on each frame; invalidateSelf asks the host to redraw at the new
     * angle.
     */
    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
        invalidateSelf();
    }

    /**
     * The host hides the drawable when it is hidden or leaves its window: the spin stops then, so
     * the animator no longer holds this drawable, and starts again when it is shown.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // super.setVisible runs first so isVisible() already reads false when cancel() fires the
        // end listener, which then returns instead of chaining another run. A restart resumes with
        // the values the animator last held.
        boolean changed = super.setVisible(visible, restart);
        if (!visible)
            rotator.cancel();
        else if (!rotator.isStarted())
            rotator.start();
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        primaryPaint.setAlpha(alpha);
        secondaryPaint.setAlpha(alpha);
        tertiaryPaint.setAlpha(alpha);
        quaternaryPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        primaryPaint.setColorFilter(colorFilter);
        secondaryPaint.setColorFilter(colorFilter);
        tertiaryPaint.setColorFilter(colorFilter);
        quaternaryPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The anti-aliased edges and the space between the arms are partly or fully transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Passes a child drawable's redraw request on to this drawable's host, naming this
        // drawable as the source; with no host attached the request is dropped.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, runnable, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, runnable);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawStar(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The corners depend only on the bounds, so this is the only place they are recomputed.
        computePoints(bounds);
    }

    //Builder class
    public static class SpinnerDrawableBuilder {
        /**
         * Holds either the resource array or the four colours given to setColors.
         */
        private int[] colors;

        /**
         * Builder to create your own QuadColorSpinnerDrawable
         */
        public SpinnerDrawableBuilder(Context context) {
            loadColors(context);
        }

        private void loadColors(Context context) {
            // The length of this resource array is not checked; the drawable reads its first four
            // entries.
            colors = context.getResources().getIntArray(R.array.google_colors);
        }

        public Drawable build() {
            return new QuadColorSpinnerDrawable(colors);
        }

        public SpinnerDrawableBuilder setColors(int[] colors) {
            // Only exactly four colours are accepted; null or any other length throws and keeps
            // the previous colours.
            if (colors == null || colors.length != 4) {
                throw new IllegalArgumentException("Your color array must contains 4 values");
            }
            this.colors = colors;
            return this;
        }
    }
}
