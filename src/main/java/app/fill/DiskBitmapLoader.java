/*
 * Decodes the saved bitmap for an ImagePreview from the file ImageFiles.fileFor names, as a
 * mutable bitmap at its stored pixel size, and returns null when any step throws.
 */
package app.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.coloring.ImagePreview;

import files.ImageFiles;
import rx.subjects.BehaviorSubject;
import kotlin.io.CloseableKt;
import common.Logger;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;

public final class DiskBitmapLoader {
  /**
   * A BehaviorSubject, so each new subscriber first receives the latest value.
   */
  public final BehaviorSubject<Boolean> saving;
  public final Context context;

  public DiskBitmapLoader(Context context) {
      // State that starts out as false
      saving = BehaviorSubject.create(Boolean.FALSE);
      this.context = context;
  }

  public final Bitmap loadBitmap(ImagePreview image) {
    Intrinsics.checkNotNullParameter(image, "image");
    long timeMillis;
    try {
        timeMillis = System.currentTimeMillis();
        File file = ImageFiles.fileFor(image, context);
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        try {
            FileInputStream inputStream = new FileInputStream(file);
            Bitmap bitmap;
            try  {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A mutable bitmap accepts setPixels, which ListFloodFiller.fill calls on the
                // bitmap it is given; inScaled = false keeps the file's pixel size instead of
                // scaling it for screen density.
                options.inMutable = true;
                options.inScaled = false;
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                Logger.log("Decoded " + (System.currentTimeMillis() - timeMillis));
            } catch (Throwable cause) {
                // Closes the stream, attaching any close failure to cause, then rethrows so the
                // catch below returns null.
                CloseableKt.closeFinally(inputStream, cause);
                throw cause;
            }
            CloseableKt.closeFinally(inputStream, null);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    } catch (Exception e) {
        return null;
    }

  }

}
