package ads;

/**
 * One progress step of a scan: the path being looked at, the percent done and the bytes found so far.
 */
public class ScanProgress {
    private String desc;
    private long size;
    private int percent;

    public ScanProgress() {
    }

    public ScanProgress(String desc, long size, int percent) {
        this.desc = desc;
        this.size = size;
        this.percent = percent;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public int getPercent() {
        return percent;
    }

    @Override
    public String toString() {
        return "ScanProgress{desc=" + desc + ", size=" + size + ", percent=" + percent + "}";
    }
}
