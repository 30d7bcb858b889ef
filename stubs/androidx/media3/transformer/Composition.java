/*
 * Stand-in for media3's transformer (androidx.media3:media3-transformer is not served here): a plain
 * export that writes the input media to the output path unchanged, with no re-encoding, and reports
 * through Transformer.Listener. See README.md, "Stand-ins".
 */
package androidx.media3.transformer;

import java.util.Collections;
import java.util.List;

/** The items an export runs on. */
public final class Composition {
  public final List<EditedMediaItem> items;

  Composition(EditedMediaItem item) {
    items = Collections.singletonList(item);
  }
}
