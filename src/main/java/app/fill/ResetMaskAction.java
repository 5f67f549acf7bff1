package app.fill;

import files.ImageFiles;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.coloring.ImagePreview;
import kotlin.Unit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;

public final class ResetMaskAction extends Lambda implements Function0 {
    public final ImageEditor editor;

    @Override
    public final Object invoke() {
        // Resets to opaque white before deleting the saved file; delete() just returns false
        // when no file exists.
        this.editor.getMaskBuffer().eraseColor(Color.WHITE);
        // ORIGINAL mode's fill works on a copy of the line art; it starts again from the line art.
        if (this.editor.getFillAlgorithm() instanceof ListFloodFiller) {
            Bitmap work = ((ListFloodFiller) this.editor.getFillAlgorithm()).bitmap;
            work.eraseColor(Color.TRANSPARENT);
            new Canvas(work).drawBitmap(this.editor.getOriginalBitmap(), 0.0F, 0.0F, null);
        }
        DiskBitmapLoader fileManager = this.editor.fileManager;
        ImagePreview image = this.editor.image;
        File mask = ImageFiles.fileFor(image, fileManager.context);
        mask.delete();
        // The view shows the original, not the cleared buffer.
        this.editor.imageView.setImageBitmap(this.editor.getOriginalBitmap());
        this.editor.undoStack.clear();
        this.editor.redoStack.clear();
        return Unit.INSTANCE;
    }

    public ResetMaskAction(ImageEditor editor) {

        super(0);
        this.editor = editor;
    }
}
