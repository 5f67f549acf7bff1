/*
 * Wraps the asset path of one picture and derives names from it. getNameWithoutExtension strips
 * the last extension from the file name. savePath places the same file name under saves/. Equality
 * and hashing use the path alone.
 */
package app.coloring;

import java.io.File;
import java.io.Serializable;

public final class ImagePreview implements Serializable {

    public final String path;

    /**
     * Example: pics/cat.png gives cat, and pics/a.tar.gz gives a.tar, because only the part after
     * the last dot is removed.
     */
    public final String getNameWithoutExtension(){
        File file = new File(this.path);
        String name = file.getName();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "name");
        // When lastIndexOf finds no "." and returns -1, the whole file name is kept.
        int idx = name.lastIndexOf(".");
        if (idx != -1) {
            name = name.substring(0, idx);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }
        return name;
    }

    public ImagePreview(final String preview) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(preview, "preview");
        this.path = preview;
    }

    public final String savePath(){
        // Only the last path element is kept, so pics/cat.png becomes saves/cat.png. Two paths in
        // different folders that share a file name map to the same save path.
        return "saves/" + new File(this.path).getName();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImagePreview)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.path, ((ImagePreview) o).path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public String toString() {
        return "Image(preview=" + this.path + ")";
    }
}
