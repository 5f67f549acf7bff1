package app.coloring;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class ImageCacheKey implements y0.f_2, Serializable {
    public final int appVersion;
    public final boolean exists;
    public final ImagePreview image;
    public final long lastModified;

    public ImageCacheKey(ImagePreview image, boolean exists, long lastModified, int appVersion, int overrideMask) {
        // bit 8 of the mask means "use the default app version"
        appVersion = (overrideMask & 8) != 0 ? 6000 : appVersion;
        this.image = image;
        this.exists = exists;
        this.lastModified = lastModified;
        this.appVersion = appVersion;
    }

    @Override
    public void a(final MessageDigest messageDigest) {
        b1.p_2.n(messageDigest, "messageDigest");
        // The digest input is exactly 16 bytes: 8 for lastModified, then 4 for exists (1 or 0),
        // then 4 for appVersion. Changing the order or the sizes changes every digest. The image
        // itself does not enter the digest.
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
        if (!b1.p_2.j(this.image, other.image)) {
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
        // lastModified is folded by XOR-ing its high and low 32 bits. Example: 2^32 + 5 folds to 1
        // ^ 5 = 4.
        return (result + (int) (this.lastModified ^ this.lastModified >>> 32)) * 31 + this.appVersion;
    }

    @Override
    public String toString() {
        return "ImageModel(image=" + this.image + ", exists=" + this.exists + ", lastModified=" + this.lastModified + ", appVersion=" + this.appVersion + ")";
    }
}
