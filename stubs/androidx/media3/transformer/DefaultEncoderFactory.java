/*
 * Stand-in for media3's transformer (androidx.media3:media3-transformer is not served here): a plain
 * export that writes the input media to the output path unchanged, with no re-encoding, and reports
 * through Transformer.Listener. See README.md, "Stand-ins".
 */
package androidx.media3.transformer;

import android.content.Context;

/** The encoder settings an export asks for. */
public final class DefaultEncoderFactory {
  public final VideoEncoderSettings requestedVideoEncoderSettings;

  private DefaultEncoderFactory(VideoEncoderSettings settings) {
    requestedVideoEncoderSettings = settings;
  }

  public static final class Builder {
    private VideoEncoderSettings settings = new VideoEncoderSettings.Builder().build();

    public Builder(Context context) {}

    public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
      this.settings = settings;
      return this;
    }

    public DefaultEncoderFactory build() {
      return new DefaultEncoderFactory(settings);
    }
  }
}
