package ads;

/**
 * Whether the user agreement was accepted (AppSettings.setAgreementAccepted).
 */
public class AgreementChecker {

    public static boolean isAgreed() {
        return AppSettings.getInstance().isAgreementAccepted();
    }
}
