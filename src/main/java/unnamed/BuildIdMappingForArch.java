/*
 * Immutable value that pairs a CPU architecture and a native library name with a build id,
 * compared field by field and hashed from all three strings.
 */
package unnamed;

public final class BuildIdMappingForArch extends BuildIdMappingBase {
    public final String arch;
    public final String buildId;
    public final String libraryName;

    public BuildIdMappingForArch(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BuildIdMappingBase) {
            BuildIdMappingForArch other = (BuildIdMappingForArch) (BuildIdMappingBase) obj;
            // All three strings must match for two mappings to be equal.
            return this.arch.equals(other.arch) && this.libraryName.equals(other.libraryName) && this.buildId.equals(other.buildId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step XORs in the next string's hash and multiplies by 1000003, with int overflow
        // wrapping; equal fields always give equal hashes.
        return ((((this.arch.hashCode() ^ 1000003) * 1000003) ^ this.libraryName.hashCode()) * 1000003) ^ this.buildId.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BuildIdMappingForArch{arch=");
        sb.append(this.arch);
        sb.append(", libraryName=");
        sb.append(this.libraryName);
        sb.append(", buildId=");
        return StringBuilderUtils.appendAndBuild(this.buildId, "}", sb);
    }
}
