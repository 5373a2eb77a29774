/*
 * Immutable snapshot of one progress poll, holding a percentage and whether the download must be
 * abandoned, with value equality over both fields.
 */
package app.update;

public final class DownloadState {
    public final int percentage;
    public final boolean hasError;

    public DownloadState(int i, boolean z) {
        this.percentage = i;
        this.hasError = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadState)) {
            return false;
        }
        DownloadState other = (DownloadState) obj;
        return this.percentage == other.percentage
                && this.hasError == other.hasError;
    }

    @Override
    public final int hashCode() {
        // Example: percentage 50 with hasError true gives 50*31 + 1 = 1551; with hasError false it
        // gives 1550.
        int i = this.percentage * 31;
        boolean z = this.hasError;
        int i2 = z ? 1 : z ? 1 : 0;
        return i + i2;
    }

    @Override
    public final String toString() {
        return "DownloadState(percentage=" + percentage + ", hasError=" + hasError + ")";
    }
}
