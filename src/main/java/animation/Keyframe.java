/*
 * Describes one segment of an animated value: its start and end values, the frame it starts on, an
 * optional end frame, and either one interpolator for the whole value or separate x and y
 * interpolators. getStartProgress and getEndProgress turn those frames into fractions of the
 * composition's frame range and cache them in startProgress and endProgress, with Float.MIN_VALUE
 * meaning not yet worked out. With no composition the segment always spans progress 0 to 1.
 */
package animation;

import com.airbnb.lottie.LottieComposition;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe<T> {
  public final LottieComposition composition;
  public final T startValue;
  /**
   * endValue and endFrame are not final, so they can be filled in after construction; the end
   * progress is cached on first use, so endFrame must be set before getEndProgress is first called
   * or the change is never seen.
   */
  public T endValue;
  public final Interpolator interpolator;
  public final Interpolator xInterpolator;
  public final Interpolator yInterpolator;
  public final float startFrame;
  public Float endFrame;

  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;

  public PointF startPath = null;
  public PointF endPath = null;

  // Placeholder values until they are set
  public float cachedStartProgress = -3.9876458E06F;
  public float cachedEndProgress = -3.9876458E06F;
  public int cachedStartFrame = 784923401;
  public int cachedEndFrame = 784923401;

  public final boolean isLinear() {
    return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
  }

  public final float getStartProgress() {
    if (this.composition == null) {
      return 0.0f;
    } else if (this.startProgress == Float.MIN_VALUE) {
      // Example: a composition from frame 0 to 60 and a startFrame of 30 give (30 - 0) / (60 - 0)
      // = 0.5.
      this.startProgress = (this.startFrame - this.composition.getStartFrame()) / (this.composition.getEndFrame() - this.composition.getStartFrame());
    }
    return this.startProgress;
  }

  public final float getEndProgress() {
    if (this.composition == null) {
      return 1.0f;
    } else if (this.endProgress == Float.MIN_VALUE) {
      // No end frame means the segment lasts to the end; otherwise the frame span is scaled the
      // same way and added to the start, so startFrame 30 and endFrame 45 over frames 0 to 60 give
      // 15 / 60 + 0.5 = 0.75.
      if (this.endFrame == null) this.endProgress = 1.0f;
      else this.endProgress = ((this.endFrame - this.startFrame) / (this.composition.getEndFrame() - this.composition.getStartFrame())) + getStartProgress();
    }
    return this.endProgress;
  }

  public final String toString() {
    return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
  }

  /**
   * Per-axis form: there is no overall interpolator and no end frame yet, so getEndProgress gives
   * 1 unless endFrame is set before its first call.
   */
  public Keyframe(LottieComposition model, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
    this.composition = model;
    this.startValue = (T) startValue;
    this.endValue = (T) endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = null;
  }

  /**
   * The PointF values are cast unchecked to T, so T must be PointF for later reads to work.
   */
  public Keyframe(LottieComposition model, PointF startValue, PointF endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
    this.composition = model;
    this.startValue = (T) startValue;
    this.endValue = (T) endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Static value: start and end are the same and there is no composition, so progress is fixed at
   * 0 to 1.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.valueOf(Float.MAX_VALUE);
  }

  public Keyframe(LottieComposition model, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = model;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

}
