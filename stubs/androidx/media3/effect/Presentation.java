/*
 * Stand-in for media3's Presentation effect (androidx.media3:media3-effect is not served here): it
 * only carries the requested output box, which the transformer stand-in does not apply.
 */
package androidx.media3.effect;

import androidx.media3.common.Effect;

public final class Presentation implements Effect {
  public static final int LAYOUT_SCALE_TO_FIT = 0;

  public final int width;
  public final int height;
  public final int layout;

  private Presentation(int width, int height, int layout) {
    this.width = width;
    this.height = height;
    this.layout = layout;
  }

  public static Presentation createForWidthAndHeight(int width, int height, int layout) {
    return new Presentation(width, height, layout);
  }
}
