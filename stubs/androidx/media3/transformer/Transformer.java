/*
 * Stand-in for media3's transformer (androidx.media3:media3-transformer is not served here): a plain
 * export that writes the input media to the output path unchanged, with no re-encoding, and reports
 * through Transformer.Listener. See README.md, "Stand-ins".
 */
package androidx.media3.transformer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import androidx.media3.common.Effect;
import androidx.media3.effect.Presentation;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs an export of one edited media item to an output path, logging what was asked of it (the
 * output box and bitrate). The listeners hear the outcome on the looper of the thread that built the
 * transformer, as media3's do.
 */
public final class Transformer {
  public interface Listener {
    default void onCompleted(Composition composition, ExportResult exportResult) {}

    default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {}
  }

  private static final String TAG = "Transformer";
  private final Context context;
  private final List<Listener> listeners;
  private final DefaultEncoderFactory encoderFactory;
  private final Handler handler;

  private Transformer(Context context, List<Listener> listeners, DefaultEncoderFactory encoderFactory) {
    this.context = context;
    this.listeners = listeners;
    this.encoderFactory = encoderFactory;
    Looper looper = Looper.myLooper();
    handler = new Handler(looper != null ? looper : Looper.getMainLooper());
  }

  /**
   * The copy runs synchronously on the calling thread, and only the listener calls are posted.
   * Media3's start returns at once and exports in the background, and it throws when it is not
   * called on the transformer's looper thread; the stub makes no such check.
   */
  public void start(EditedMediaItem editedMediaItem, String path) {
    Composition composition = new Composition(editedMediaItem);
    Uri input = editedMediaItem.mediaItem.localConfiguration.uri;
    File output = new File(path);
    StringBuilder request = new StringBuilder("export ").append(input).append(" to ").append(path);
    for (Effect effect : editedMediaItem.effects.videoEffects) {
      if (effect instanceof Presentation) {
        Presentation box = (Presentation) effect;
        request.append(" size ").append(box.width).append('x').append(box.height);
      }
    }
    int bitrate = encoderFactory == null ? VideoEncoderSettings.NO_VALUE : encoderFactory.requestedVideoEncoderSettings.bitrate;
    if (encoderFactory != null) {
      request.append(" bitrate ").append(bitrate);
    }
    Log.i(TAG, request.toString());
    try (InputStream in = open(input); OutputStream out = new FileOutputStream(output)) {
      if (bitrate <= 0 && bitrate != VideoEncoderSettings.NO_VALUE) {
        // A video encoder cannot be configured for no bits at all.
        throw new IllegalArgumentException("Encoder cannot run at bitrate " + bitrate);
      }
      byte[] buffer = new byte[8192];
      for (int read; (read = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, read);
      }
    } catch (IOException | RuntimeException e) {
      output.delete();
      ExportException error = new ExportException("Cannot read input " + input + ": " + e.getMessage(), e);
      handler.post(() -> {
        for (Listener listener : listeners) listener.onError(composition, new ExportResult(0), error);
      });
      return;
    }
    ExportResult result = new ExportResult(output.length());
    handler.post(() -> {
      for (Listener listener : listeners) listener.onCompleted(composition, result);
    });
  }

  private InputStream open(Uri uri) throws IOException {
    String scheme = uri.getScheme();
    if (scheme == null || scheme.equals("file")) {
      return new FileInputStream(uri.getPath());
    }
    InputStream in = context.getContentResolver().openInputStream(uri);
    if (in == null) throw new IOException("No content");
    return in;
  }

  public static final class Builder {
    private final Context context;
    private final List<Listener> listeners = new ArrayList<>();
    private DefaultEncoderFactory encoderFactory;

    public Builder(Context context) {
      this.context = context.getApplicationContext();
    }

    /**
     * This and setAudioMimeType ignore the MIME type, while media3 uses it to choose the output's
     * sample format.
     */
    public Builder setVideoMimeType(String mimeType) {
      return this;
    }

    public Builder setAudioMimeType(String mimeType) {
      return this;
    }

    public Builder setEncoderFactory(DefaultEncoderFactory encoderFactory) {
      this.encoderFactory = encoderFactory;
      return this;
    }

    public Builder addListener(Listener listener) {
      listeners.add(listener);
      return this;
    }

    public Transformer build() {
      return new Transformer(context, listeners, encoderFactory);
    }
  }
}
