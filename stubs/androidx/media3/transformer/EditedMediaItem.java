/*
 * Stand-in for media3's transformer (androidx.media3:media3-transformer is not served here): a plain
 * export that writes the input media to the output path unchanged, with no re-encoding, and reports
 * through Transformer.Listener. See README.md, "Stand-ins".
 */
package androidx.media3.transformer;

import androidx.media3.common.MediaItem;

/** A media item with the effects that an export applies to it. */
public final class EditedMediaItem {
  public final MediaItem mediaItem;
  public final Effects effects;

  private EditedMediaItem(MediaItem mediaItem, Effects effects) {
    this.mediaItem = mediaItem;
    this.effects = effects;
  }

  public static final class Builder {
    private final MediaItem mediaItem;
    private Effects effects;

    public Builder(MediaItem mediaItem) {
      this.mediaItem = mediaItem;
    }

    public Builder setEffects(Effects effects) {
      this.effects = effects;
      return this;
    }

    public EditedMediaItem build() {
      return new EditedMediaItem(mediaItem, effects);
    }
  }
}
