package app.fill;

import files.ImageFiles;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.coloring.ImagePreview;
import kotlin.Unit;

import java.io.File;

public final class ResetMaskAction extends Lambda implements Function0 {
    public final ImageEditor editor;

    @Override
    public final Object invoke() {
        // Resets to opaque white (-1) before deleting the saved file; delete() just returns false
        // when no file exists.
        this.editor.getMaskBuffer().eraseColor(-1);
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
