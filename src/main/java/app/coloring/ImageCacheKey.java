/*
 * Describes one bundled picture plus the state of its saved copy, for use as a Glide cache key.
 * loadAll builds one key per asset under pics. updateDiskCacheKey digests the save's modification
 * time, existence flag and app version, so a new save gives a different disk-cache key. equals and
 * hashCode compare all four fields, the image included.
 */
package app.coloring;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import files.ImageFiles;

public final class ImageCacheKey implements com.bumptech.glide.load.Key, Serializable {
    public final int appVersion;
    public final boolean exists;
    public final ImagePreview image;
    public final long lastModified;

    /**
     * overrideMask only chooses between the passed appVersion and the built-in value. image,
     * exists and lastModified are always stored as passed.
     */
    public ImageCacheKey(ImagePreview image, boolean exists, long lastModified, int appVersion, int overrideMask) {
        // bit 8 of the mask means "use the default app version"
        appVersion = (overrideMask & 8) != 0 ? 6000 : appVersion;
        this.image = image;
        this.exists = exists;
        this.lastModified = lastModified;
        this.appVersion = appVersion;
    }

    /** Every picture under assets/pics/ (sorted by name), with the state of its saved file. */
    public static List<ImageCacheKey> loadAll(Context context) throws IOException {
        // AssetManager.list returns bare entry names, so each one is prefixed with pics/ below.
        // Arrays.sort orders them by String natural order, which is case-sensitive.
        String[] names = context.getAssets().list("pics");
        Arrays.sort(names);
        List<ImageCacheKey> result = new ArrayList<>(names.length);
        for (String name : names) {
            ImagePreview image = new ImagePreview("pics/" + name);
            File file = ImageFiles.fileFor(image, context);
            // For a picture with no saved file, File.exists gives false and File.lastModified
            // gives 0. Unsaved pictures therefore all carry the same disk-digest bytes.
            result.add(new ImageCacheKey(image, file.exists(), file.lastModified(), 6000, 0));
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        // The digest input is 16 bytes: 8 for lastModified, then 4 for the exists flag as 1 or 0,
        // then 4 for appVersion. The image path is not written here.
        messageDigest.update(ByteBuffer.allocate(16).putLong(this.lastModified).putInt(this.exists ? 1 : 0).putInt(this.appVersion).array());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ImageCacheKey)) {
            return false;
        }
        ImageCacheKey other = (ImageCacheKey) object;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.image, other.image)) {
            return false;
        }
        if (this.exists != other.exists) {
            return false;
        }
        if (this.lastModified != other.lastModified) {
            return false;
        }
        return this.appVersion == other.appVersion;
    }

    @Override
    public int hashCode() {
        int result = this.image.hashCode() * 31;
        result = (result + (this.exists ? 1 : 0)) * 31;
        // Standard 31-multiplier hash over all four fields. The long lastModified is folded to an
        // int by XORing its high 32 bits into its low 32 bits.
        return (result + (int) (this.lastModified ^ this.lastModified >>> 32)) * 31 + this.appVersion;
    }

    @Override
    public String toString() {
        return "ImageModel(image=" + this.image + ", exists=" + this.exists + ", lastModified=" + this.lastModified + ", appVersion=" + this.appVersion + ")";
    }
}
