/*
 * A holder of shared constants: string keys, two boolean defaults and a run of integer codes.
 * Every field is public, static and final, with a literal initializer.
 */
package ads;

/**
 * These constants are compile-time constants, so Java inlines their values into the classes that
 * use them; changing a value therefore requires recompiling every class that uses it.
 */
public class ScreenLockConstants {

    /**
     * For each KEY_ constant, the value is the lowercase form of the part of its name after KEY_;
     * for example, KEY_LSST holds "lsst".
     */
    final public static String KEY_LSAAASS = "lsaaass";
    final public static String KEY_LSARSS = "lsarss";
    final public static String KEY_LSST = "lsst";

    /**
     * Keys in this group follow the same rule as above: their values are the lowercase form of the
     * name after the prefix.
     */
    final public static String KEY_LSNC = "lsnc";
    final public static String KEY_LSNONDR = "lsnondr";
    final public static String KEY_LSNONNDR = "lsnonndr";
    final public static String KEY_LSNINNDR = "lsninndr";
    final public static String KEY_LSNICHR = "lsnichr";
    final public static String KEY_LSNICSR = "lsnicsr";
    final public static String KEY_LSNONCHR = "lsnonchr";
    final public static String KEY_LSNONNCHR = "lsnonnchr";
    final public static String KEY_LSNONCSR = "lsnoncsr";
    final public static String KEY_LSNONNCSR = "lsnonncsr";
    final public static String KEY_LSNIST = "lsnist";
    final public static String KEY_LSNOST = "lsnost";
    final public static String KEY_LSNICSDR = "lsnicsdr";
    final public static String KEY_LSNOCSDR = "lsnocsdr";
    final public static String KEY_LSNICSSDR = "lsnicssdr";
    final public static String KEY_LSNOCSSDR = "lsnocssdr";
    final public static String KEY_LSNOSS = "lsnoss";
    /**
     * Unlike its neighbours, this key is a plain word rather than a short code.
     */
    final public static String STATUS_KEY = "status";
    final public static String KEY_LSNGWDR = "lsngwdr";
    final public static String KEY_LSNGWBCR = "lsngwbcr";
    final public static String KEY_LSNGWBCFR = "lsngwbcfr";
    /**
     * Default value for a boolean setting; it is true.
     */
    final public static boolean DEFAULT_ENABLED = true;

    /**
     * In KEY_LS_SLHC and KEY_LS_SKHK, the underscore in the name is kept in the value.
     */
    final public static String KEY_LSIACVK = "lsiacvk";
    final public static String KEY_LSIAB = "lsiab";
    final public static String KEY_LSIAM = "lsiam";
    final public static String KEY_LSIAS = "lsias";
    final public static String KEY_LSIAU = "lsiau";
    final public static String KEY_LSSOK = "lssok";
    final public static String KEY_LSSOCK = "lssock";
    final public static String KEY_LSSONS = "lssons";
    final public static String KEY_LSSOS = "lssos";
    final public static String KEY_LSOFS = "lsofs";
    final public static String KEY_LSBUK = "lsbuk";
    final public static String KEY_LS_SLHC = "ls_slhc";
    final public static String KEY_LS_SKHK = "ls_skhk";

    /**
     * This group also uses the lowercase form of the name after KEY_ as its value.
     */
    final public static String KEY_LSNGSC = "lsngsc";
    final public static String KEY_LSNGSLS = "lsngsls";
    final public static String KEY_LSNRCO = "lsnrco";
    final public static String KEY_LSSCK = "lssck";
    final public static String KEY_LSNO = "lsno";
    final public static String KEY_LSNMCROPEN = "lsnmcropen";
    final public static String KEY_LSNMCROFF = "lsnmcroff";
    final public static String KEY_LSNSCOROPEN = "lsnscoropen";
    final public static String KEY_LSNSCOROFF = "lsnscoroff";
    final public static String KEY_LSNICSSODR = "lsnicssodr";
    final public static String KEY_LSNICSSCDR = "lsnicsscdr";
    final public static String KEY_LSNOCSSODR = "lsnocssodr";
    final public static String KEY_LSNOCSSCDR = "lsnocsscdr";

    /**
     * Here the value is "ls_" followed by the lowercase letters between AD_ and _KEY, keeping any
     * underscores; AD_T_C_KEY holds "ls_t_c".
     */
    final public static String AD_G_KEY = "ls_g";
    final public static String AD_T_C_KEY = "ls_t_c";
    final public static String AD_D_S_KEY = "ls_d_s";
    final public static String AD_D_E_KEY = "ls_d_e";
    final public static String AD_D_C_KEY = "ls_d_c";
    final public static String AD_N_S_KEY = "ls_n_s";
    final public static String AD_N_C_KEY = "ls_n_c";

    /**
     * Keys in this group are short words; each ACTION_ constant holds "act" followed by the digit
     * its name spells out.
     */
    final public static String CLASS_KEY = "class";
    final public static String ACTION_TWO = "act2";
    final public static String ACTION_THREE = "act3";
    final public static String ACTION_FOUR = "act4";
    final public static String ACTION_FIVE = "act5";
    final public static String ACTION_SIX = "act6";

    /**
     * This group returns to the KEY_ rule, where the value is the lowercase name after the prefix.
     */
    final public static String KEY_LSC = "lsc";
    final public static String KEY_LSTC = "lstc";
    final public static String KEY_LSSC = "lssc";
    final public static String KEY_LSSMC = "lssmc";
    final public static String KEY_LSUC = "lsuc";
    final public static String KEY_LSRU = "lsru";
    final public static String KEY_LSRUO = "lsruo";
    final public static String KEY_LSPU = "lspu";
    final public static String KEY_LSPUO = "lspuo";
    final public static String KEY_LSDR = "lsdr";
    /**
     * A second default for a boolean setting, also true.
     */
    final public static boolean DEFAULT_AD_ENABLED = true;

    /**
     * These AD_ keys use the prefix "ls_ad_" rather than "ls_"; for example, AD_CK_KEY holds
     * "ls_ad_ck".
     */
    final public static String AD_SF_KEY = "ls_ad_sf";
    final public static String AD_RF_KEY = "ls_ad_rf";
    final public static String AD_SFR_KEY = "ls_ad_sfr";
    final public static String AD_RFR_KEY = "ls_ad_rfr";
    final public static String AD_CK_KEY = "ls_ad_ck";
    final public static String AD_CLOSE_KEY = "ls_ad_close";
    final public static String AD_TYPE_KEY = "ls_ad_type";

    /**
     * A string constant with the value "all".
     */
    final public static String ALL_TARGET = "all";
    /**
     * The levels run -1, 1, 2, 3, 4, 5; no constant here has the value 0.
     */
    final public static int LEVEL_MINUS_ONE = -1;
    final public static int LEVEL_ONE = 1;
    final public static int LEVEL_TWO = 2;
    final public static int LEVEL_THREE = 3;
    final public static int LEVEL_FOUR = 4;
    final public static int LEVEL_FIVE = 5;
    /**
     * The two CODE_ constants continue the numbering after the levels, with values 6 and 7.
     */
    final public static int CODE_SIX = 6;
    final public static int CODE_SEVEN = 7;

}
