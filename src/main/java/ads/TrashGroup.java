package ads;

/**
 * Scanning state of one group of the clean list: whether its kinds were reached and their size so far.
 */
public class TrashGroup {
    private boolean scanned;
    private long size;

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
