/*
 * Draws a full-screen launch placeholder: a tinted circle holding either a pulsing 3x3 dot grid or
 * a static icon, then the app name, a status line and two placeholder bars. Motion depends on one
 * gate shared by updateScheduler and startAnimation: running, not suspended, attached and in a
 * visible window. The attach, detach and window-visibility callbacks re-check that gate. onDraw
 * draws the dot grid and the bar shimmer only while an animator exists, and otherwise falls back
 * to the icon and flat bars.
 */
package com.lorlaro.app.launch;

import androidx.core.graphics.ColorUtils;

import anim.ShimmerUpdateListener;

import app.links.ActionTask;

import scheduling.FrameCallback;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import scheduling.FrameScheduler;

import com.lorlaro.app.R;

import kotlin.jvm.internal.Intrinsics;

import util.MotionUtils;
import util.ResourceUtils;

public final class LaunchLoadingView extends View {
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar widths in dp, top to bottom; each is capped at the content width when drawn.
     */
    public final float[] barWidths = new float[]{88f, 52f};
    public int backgroundColor;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int accentColor;
    public int dotColor;
    public ValueAnimator animator;
    public ActionTask listener;
    /**
     * In this class it only selects the status text: true gives the retry string, false the
     * loading message.
     */
    public boolean loading;
    /**
     * onDraw reads this as the cycle position for the dot pulses and the shimmer offset; 0 and 1
     * give the same dots because each pulse is one full cosine period.
     */
    public float progress;
    /**
     * Part of the motion gate; in onDraw it also decides whether the entrance scale animates.
     */
    public boolean running;
    public int subtitleColor;
    public final RectF rect = new RectF();
    public int titleColor;
    public final Typeface titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public LinearGradient shimmerGradient;
    public final Matrix shaderMatrix = new Matrix();
    public int trackColor;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Built once and reused; cancel() stops it, and updateScheduler restarts it only while it is
     * idle and not cancelled.
     */
    public final FrameScheduler frameScheduler;
    /**
     * Uptime in milliseconds from which onDraw measures the 400 ms entrance.
     */
    public long animationStart;
    public Drawable fallbackIcon;
    public boolean suspended;

    public static final int NONE = 0;

    public LaunchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // checkNotNull throws if the icon cannot be loaded, so construction fails without it.
        Drawable drawable = ResourceUtils.getDrawable(context, R.drawable.app_loading_icon);
        Intrinsics.checkNotNull(drawable);
        this.fallbackIcon = drawable;
        this.frameScheduler = new FrameScheduler(new FrameCallback(this, 0), new FrameCallback(this, 1));
        this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // A polite live region lets accessibility services announce the description when it
        // switches between loading and retry text.
        this.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        this.setClickable(true);
        this.setFocusable(true);
        // Sets every color, the gradient and the content description that onDraw turns into the
        // status line, before the first draw.
        this.applyColors();
    }

    /**
     * At density 2.75, 48 dp gives 132 px.
     */
    public final float dpToPx(float dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Centers the text on x and cuts it with a trailing ellipsis once it is wider than maxWidth;
     * size is in sp. The one shared textPaint is fully reset on each call.
     */
    public final void drawEllipsizedText(Canvas canvas, String text, float x, float y, float maxWidth, float size, int color, Typeface typeface) {
        TextPaint paint = this.textPaint;
        paint.setColor(color);
        paint.setTextSize(size * this.getResources().getDisplayMetrics().scaledDensity);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        CharSequence ellipsized = TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END);
        canvas.drawText(ellipsized.toString(), x, y, paint);
    }

    public final void applyColors() {
        this.backgroundColor = this.getContext().getColor(R.color.lorlaro_action_on);
        this.titleColor = this.getContext().getColor(R.color.lorlaro_action);
        this.subtitleColor = this.getContext().getColor(R.color.lorlaro_surface_container_highest);
        this.accentColor = this.getContext().getColor(R.color.lorlaro_accent);
        this.dotColor = this.getContext().getColor(R.color.lorlaro_on_surface);
        this.trackColor = this.getContext().getColor(R.color.lorlaro_surface);
        Drawable initial = ResourceUtils.getDrawable(this.getContext(), R.drawable.app_loading_icon);
        Intrinsics.checkNotNull(initial);
        this.fallbackIcon = initial;
        float width = this.dpToPx(180f);
        int populayColor = this.getContext().getColor(R.color.lorlaro_surface_container_low);
        // A 180 dp gradient running track, highlight, track; CLAMP keeps the track color past both
        // ends, so only the band that onDraw slides over the bars looks lighter.
        this.shimmerGradient = new LinearGradient(0, 0, width, 0, new int[]{this.trackColor, populayColor, this.trackColor}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        this.updateContentDescription();
        this.invalidate();
    }

    /**
     * A null animator is what makes onDraw show the icon and flat bars instead of the dot grid and
     * shimmer.
     */
    public final void stopAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = null;
        this.barPaint.setShader((Shader) null);
        this.barPaint.setColor(this.trackColor);
    }

    public final void updateScheduler() {
        if (this.running && !this.suspended && this.isAttachedToWindow() && this.getWindowVisibility() == View.VISIBLE) {
            FrameScheduler scheduler = this.frameScheduler;
            // A negative startTime marks the scheduler as idle; the initial runnable is posted
            // only if it is not already posted.
            if (!scheduler.cancelled && scheduler.startTime < 0) {
                scheduler.startTime = SystemClock.uptimeMillis();
                Handler handler = scheduler.handler;
                handler.postDelayed(scheduler.frameRunnable, scheduler.frameDelay);
                if (!scheduler.posted) {
                    handler.postDelayed(scheduler.initialRunnable, scheduler.initialDelay);
                }
            }
        } else {
            // Any failed condition, such as a hidden window, cancels pending frame work.
            FrameScheduler frameScheduler = this.frameScheduler;
            frameScheduler.cancel();
        }
    }

    public final void updateContentDescription() {
        Context context = this.getContext();
        String message = this.loading ? context.getString(R.string.launch_retry) : context.getString(R.string.launch_loading_message, context.getString(R.string.app_name));
        this.setContentDescription(message);
    }

    public final void startAnimation() {
        if (this.running && !this.suspended && this.isAttachedToWindow() && this.getWindowVisibility() == View.VISIBLE) {
            Context context = this.getContext();
            // With animations off, the path falls through to stopAnimation, so the static icon is
            // drawn.
            boolean enabled = MotionUtils.isAnimationEnabled(context);
            if (enabled) {
                // Keeps the running animator instead of starting a second one.
                if (this.animator != null) {
                    return;
                }
                // One 0 to 1 sweep every 1800 ms, linear and repeating forever.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(1800L);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ShimmerUpdateListener(1, this));
                animator.start();
                this.animator = animator;
                return;
            }
        }
        this.stopAnimation();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching can satisfy the gate, so both the scheduler and the animator are re-checked.
        this.updateScheduler();
        this.startAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops everything before super, including any animation started through animate().
        this.stopAnimation();
        FrameScheduler frameScheduler = this.frameScheduler;
        frameScheduler.cancel();
        this.animate().cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(this.backgroundColor);
        // The content width is the view width minus 48 dp, capped at 400 dp and never negative; a
        // 360 dp view gives 312 dp. A zero width or height draws only the background.
        float min = Math.min((float) this.getWidth() - this.dpToPx(48f), this.dpToPx(400f));
        float contentWidth = min < 0.0f ? 0.0f : min;
        if (contentWidth != 0.0f) {
            int height = this.getHeight();
            if (height != 0) {
                boolean compact = this.getHeight() < this.dpToPx(400f);
                float scaleDensity = this.getResources().getDisplayMetrics().scaledDensity;
                float density = this.getResources().getDisplayMetrics().density;
                float f = scaleDensity / density;
                // Font scale relative to density, never below 1, so large system text widens the
                // gaps but small text never shrinks them.
                float relativeFont = f < 1.0f ? 1.0f : f;
                float titleToLogoGap = this.dpToPx((relativeFont - 1.0f) * 24.0f + 78.0f);
                float logoToSublineGap = titleToLogoGap + this.dpToPx(28f) * relativeFont;
                float centerX = (float) this.getWidth() / 2.0f;
                // Centers the block that runs from 58 dp above the logo center to 56 dp below the
                // status line, with a minimum of 48 dp. For a 640 dp height at font 1: (640 - 58 -
                // 106 - 56) / 2 + 58 = 268 dp.
                float logoCenterY = ((float) this.getHeight() - this.dpToPx(58f) - logoToSublineGap - this.dpToPx(56f)) / 2.0f + this.dpToPx(58f);
                if (logoCenterY < this.dpToPx(48f)) {
                    logoCenterY = this.dpToPx(48f);
                }
                // Backdrop circle of radius 58 dp in the accent color at alpha 12 of 255.
                this.dotPaint.setColor(ColorUtils.setAlphaComponent(this.accentColor, 12));
                canvas.drawCircle(centerX, logoCenterY, this.dpToPx(58f), this.dotPaint);
                Context context = this.getContext();
                // When animations are off or running is false, the logo is drawn at full size with
                // no entrance.
                float entranceProgress = MotionUtils.isAnimationEnabled(context) && this.running ? (float) (SystemClock.uptimeMillis() - this.animationStart) / 400.0f : 1.0f;
                if (entranceProgress < 0.0f) {
                    entranceProgress = 0.0f;
                } else if (entranceProgress > 1.0f) {
                    entranceProgress = 1.0f;
                }
                float easedEntrance = 1.0f - entranceProgress;
                // Ease-out scale: progress 0 gives 0.94, 0.5 gives 0.985 and 1 gives 1.
                float entranceScale = (1.0f - easedEntrance * easedEntrance) * 0.06f + 0.94f;
                canvas.save();
                canvas.scale(entranceScale, entranceScale, centerX, logoCenterY);
                // Views shorter than 400 dp use a 42 dp logo instead of 48 dp.
                int logoSize = (int) this.dpToPx(compact ? 42f : 48f);
                if (this.animator != null) {
                    // 3x3 grid of pulsing dots laid out in a 32x32 unit box
                    float logoSizePx = logoSize;
                    // One grid unit equals logoSize/32 pixels, and the origin moves logoSize left
                    // and up from the logo center.
                    float scale = logoSizePx / 32.0f;
                    canvas.save();
                    canvas.translate(centerX - logoSizePx, logoCenterY - logoSizePx);
                    canvas.scale(scale, scale);
                    for (int index = 0; index < 9; index++) {
                        int row = index / 3;
                        int column = index % 3;
                        // Dots on one diagonal share a phase, and each step down or right lags by
                        // 0.12 of a cycle, so the pulse travels out from the top-left.
                        double cycleOffset = (row + column) * 0.12;
                        // phase rises from 0 to 1 and back each cycle, and it is 0 when progress
                        // equals the dot's offset.
                        float phase = (float) (0.5 - Math.cos((this.progress - cycleOffset) * 6.283185307179586) * 0.5);
                        // Radius breathes between 86% and 100% of 7 units.
                        float pulseScale = (phase * 0.14f) + 0.86f;
                        float radius = 7.0f * pulseScale;
                        float centerXPoint = 13.0f + (column * 18.0f);
                        float centerYPoint = 13.0f + (row * 18.0f);
                        int colorindex;
                        boolean isCenterDot = index == 4;
                        float alpha;
                        if (isCenterDot) {
                            alpha = 1.0f;
                        } else {
                            // The center dot is opaque; corners (even indices) use 0.64 and edge
                            // midpoints (odd indices) use 0.82.
                            alpha = (index % 2 == 0) ? 0.64f : 0.82f;
                        }
                        boolean isAccentDot = index == 4;
                        if (isAccentDot) {
                            colorindex = this.accentColor;
                        } else {
                            colorindex = this.dotColor;
                        }
                        // Alpha runs from 65% to 100% with phase: a corner at phase 0 gets 0.65 ×
                        // 0.64 × 255 ≈ 106, and the center at phase 1 gets 255.
                        float dotAlpha = (0.65f + (phase * 0.35f)) * (alpha * 255.0f);
                        if (Float.isNaN(dotAlpha)) {
                            throw new IllegalArgumentException("Cannot round NaN value.");
                        }
                        this.dotPaint.setColor(ColorUtils.setAlphaComponent(colorindex, Math.round(dotAlpha)));
                        RectF rectF = this.rect;
                        rectF.set(centerXPoint - radius, centerYPoint - radius, centerXPoint + radius, radius + centerYPoint);
                        float cornerRadius = pulseScale * 2.0f;
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.dotPaint);
                    }
                    canvas.restore();
                } else {
                    Drawable fallbackIcon = this.fallbackIcon;
                    // The icon fills a square twice logoSize wide, centered on the logo point.
                    fallbackIcon.setBounds((int) centerX - logoSize, (int) logoCenterY - logoSize, (int) centerX + logoSize, (int) logoCenterY + logoSize);
                    this.fallbackIcon.draw(canvas);
                }
                // Undoes the entrance scale, so the texts and bars are drawn unscaled.
                canvas.restore();
                String appName = this.getContext().getString(R.string.app_name);
                this.drawEllipsizedText(canvas, appName, centerX, logoCenterY + titleToLogoGap, contentWidth, 28.0f, this.titleColor, this.titleTypeface);
                // The status line is the content description, which updateContentDescription sets
                // during construction.
                CharSequence contentDescription = this.getContentDescription();
                drawEllipsizedText(canvas, contentDescription.toString(), centerX, logoCenterY + logoToSublineGap, contentWidth, 13.0f, this.subtitleColor, Typeface.DEFAULT);
                // Placeholder bars, shimmering while the animation runs
                this.barPaint.setColor(this.trackColor);
                if (this.animator != null) {
                    // Slides the gradient from -180 dp at progress 0 to width + 180 dp at progress
                    // 1, so the highlight enters and leaves fully off screen.
                    this.shaderMatrix.setTranslate(((float) this.getWidth() + this.dpToPx(360.0f)) * this.progress - this.dpToPx(180.0f), 0.0f);
                    LinearGradient linearGradient = this.shimmerGradient;
                    if (linearGradient != null) {
                        linearGradient.setLocalMatrix(this.shaderMatrix);
                    }
                    this.barPaint.setShader(this.shimmerGradient);
                } else {
                    this.barPaint.setShader((Shader) null);
                }
                // Bars start 28 dp below the status line and stack 12 dp apart, each 4 dp tall
                // with 2 dp corners.
                float currentY = logoCenterY + logoToSublineGap + this.dpToPx(28.0f);
                int length = this.barWidths.length;
                for (int index = 0; index < length; index++) {
                    float barWidth = this.barWidths[index];
                    // Half-width: an 88 dp bar spans 44 dp on each side of the center unless the
                    // content is narrower.
                    float width = Math.min(this.dpToPx(barWidth), contentWidth) / 2.0f;
                    float l = centerX - width;
                    float t = this.dpToPx(index * 12.0f) + currentY;
                    float r = centerX + width;
                    float b = this.dpToPx(4.0f) + t;
                    this.rect.set(l, t, r, b);
                    float radius2 = this.dpToPx(2.0f);
                    canvas.drawRoundRect(this.rect, radius2, radius2, this.barPaint);
                }
            }
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A change in window visibility flips the gate, so both are re-evaluated.
        this.updateScheduler();
        this.startAnimation();
    }
}
