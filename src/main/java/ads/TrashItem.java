package ads;

/**
 * One cleanable entry found by a scan: a file or folder (path), or a running app (path is its
 * package name and tag its RunningApp).
 */
public class TrashItem {
    public final TrashType type;
    public final String name;
    public final String path;
    public final long size;
    public Object tag;
    private boolean checked;

    public TrashItem(TrashType type, String name, String path, long size, boolean checked) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.size = size;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
