/*
 * Resolves a picture's save file as filesDir joined with image.savePath(). Nothing is created or
 * checked, so the file may not exist yet.
 */
package files;

import android.content.Context;

import java.io.File;

import app.coloring.ImagePreview;

/** Where the coloring progress of a picture is saved: filesDir/saves/&lt;name&gt;. */
public final class ImageFiles {
    private ImageFiles() {
    }

    public static File fileFor(ImagePreview image, Context context) {
        return new File(context.getFilesDir(), image.savePath());
    }
}
