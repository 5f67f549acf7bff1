/*
 * Encodes one bitmap as PNG into the saved-mask file for an image and announces the change. call
 * writes to a temporary file in the target's directory, renames it onto the path
 * ImageFiles.fileFor gives, emits false on fileManager.saving and sends a local broadcast carrying
 * the image. Any failure along the way also emits false, and the original error is then rethrown
 * unchanged, so an Rx subscriber sees it as an error.
 */
package app.fill;

import android.content.Intent;
import android.graphics.Bitmap;

import rx.functions.Action0;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.jvm.internal.Intrinsics;
import files.ImageFiles;
import common.Logger;
import app.coloring.ImagePreview;
import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class SaveMaskTask implements Action0 {
    public final DiskBitmapLoader fileManager;
    public final ImagePreview image;
    public final Bitmap bitmap;

    @Override
    public final void call() {
        try {
            DiskBitmapLoader fManager = this.fileManager;
            ImagePreview image = this.image;
            Bitmap bitmap = this.bitmap;
            Intrinsics.checkNotNullParameter(fManager, "this$0");
            Intrinsics.checkNotNullParameter(image, "$image");
            Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
            long startTime = System.currentTimeMillis();
            // saving stays true from here until the false emitted after the rename or the one in
            // the catch.
            fManager.saving.onNext(true);
            File originalFile = ImageFiles.fileFor(image, fManager.context);
            // The temporary file sits in the target's own directory, so the rename stays inside
            // it; createTempFile throws IllegalArgumentException for a prefix shorter than three
            // characters, such as a name "ab", which lands in the catch.
            File file = File.createTempFile(image.getNameWithoutExtension(), null, originalFile.getParentFile());
            OutputStream out;
            Throwable failure = null;
            out = new FileOutputStream(file);

            try {
                long endTime = System.currentTimeMillis();
                Logger.debug("Opened " + (endTime - startTime));
                // PNG is lossless, so the quality of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                // Closes the stream and, when failure is already set, attaches any close error to
                // it as suppressed.
                CloseableKt.closeFinally(out, failure);
            }

            file.renameTo(originalFile);
            fManager.saving.onNext(false);

            // Deliver the change notification to the matching local receivers.
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(fManager.context);
            Intent intent = new Intent("ross.coloring.painter.ACTION_CHANGED").putExtra("image", image);
            manager.sendBroadcast(intent);

            long endTime = System.currentTimeMillis();
            Logger.debug(new StringBuilder("Encoded ").append(endTime - startTime).append(' ').append(Thread.currentThread().getName()).toString());
        } catch (Throwable error) {
            // A failed save ends saving too, so nothing waits on it forever.
            this.fileManager.saving.onNext(false);
            throw rethrow(error);
        }
    }

    public SaveMaskTask(DiskBitmapLoader fileManager, ImagePreview image, Bitmap bitmap) {
        super();

        this.fileManager = fileManager;
        this.image = image;
        this.bitmap = bitmap;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
