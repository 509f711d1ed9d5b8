package ads;

public final class AppResources2 {
    private AppResources2() {}

    public static final class Strings {
        private Strings(){}

        /**
         * Hard-coded resource id; it must stay in step with the app's resource table.
         */
        public static final int app_name = 2131623986;
    }
}
