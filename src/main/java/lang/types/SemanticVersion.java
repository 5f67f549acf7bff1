/*
 * A major.minor.patch version whose three components, each 0 to 255, are packed into one int as
 * major<<16 + minor<<8 + patch, and whose ordering, equality and hash all use that packed value. A
 * component outside 0..255 makes the constructor throw IllegalArgumentException.
 */
package lang.types;

import kotlin.jvm.internal.Intrinsics;

public final class SemanticVersion implements Comparable {
    /**
     * Packs to 65536 + 1536 + 20 = 67092.
     */
    public static final SemanticVersion CURRENT = new SemanticVersion(1, 6, 20);

    public final int major;
    public final int minor;
    public final int patch;
    public final int packed;

    public SemanticVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;

        if (!((major < 0 || major >= 256) || (minor < 0 || minor >= 256) || (patch < 0 || patch >= 256))) {
            this.packed = (major << 16) + (minor << 8) + patch;
        } else {
            String message = "Version components are out of range: " + major + "." + minor + "." + patch;
            throw new IllegalArgumentException(message);
        }
    }

    @Override
    public int compareTo(Object other) {
        // An argument that is not a SemanticVersion throws ClassCastException here.
        SemanticVersion version = (SemanticVersion) other;
        Intrinsics.checkNotNullParameter(version, "other");
        // Packed values lie in 0..16777215, so the difference cannot overflow; for example, 1.6.20
        // against 1.7.0 gives 67092 - 67328 = -236.
        return this.packed - version.packed;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return true;
        } else {
            SemanticVersion version = other instanceof SemanticVersion ? (SemanticVersion) other : null;
            if (version == null) {
                return false;
            } else if (this.packed != version.packed) {
                result = false;
            }

            return result;
        }
    }

    @Override
    public int hashCode() {
        return this.packed;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}
