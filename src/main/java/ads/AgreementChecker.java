package ads;

/**
 * Whether the user agreement was accepted (AppConfig.setAgreementAccepted).
 */
public class AgreementChecker {

    public static boolean isAgreed() {
        return AppSettings.getInstance().isAgreementAccepted();
    }
}
