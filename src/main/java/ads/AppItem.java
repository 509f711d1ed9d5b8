package ads;

/**
 * An installed app in the cleanable-app list; protect marks an app the scan never preselects.
 */
public class AppItem {
    public InstalledApp info;
    public boolean protect;

    public void setInfo(InstalledApp info) {
        this.info = info;
    }
}
