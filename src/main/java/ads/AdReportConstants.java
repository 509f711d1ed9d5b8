/*
 * Holds the shared constants for ad reporting. ReportKeys names the JSON fields, event name and
 * action values that AdReporter writes, ReasonKeys lists reason strings for failed or skipped
 * loads and shows, and ErrorCodes gives numeric codes.
 */
package ads;

public class AdReportConstants {
	
	private static final boolean DEBUG = false;

	public static final String APP_KEY = "YOUR_APP_KEY";
	
	private static final int ERROR_CODE_1 = 10040;
	private static final int ERROR_CODE_2 = 10041;
	private static final int ERROR_CODE_3 = 10042;
	private static final int ERROR_CODE_4 = 10043;
	private static final int ERROR_CODE_5 = 10044;
	private static final int ERROR_CODE_6 = 10045;
	
	public static class ErrorCodes{
		/**
		 * ERROR_1 and ERROR_2 reuse the private codes 10044 and 10045, and the public codes then
		 * rise by one up to 10053 for ERROR_10.
		 */
		public static final int ERROR_1 = ERROR_CODE_5;
		public static final int ERROR_2 = ERROR_CODE_6;
		public static final int ERROR_3 = 10046;
		public static final int ERROR_4 = 10047;
		public static final int ERROR_5 = 10048;
		public static final int ERROR_6 = 10049;
		public static final int ERROR_7 = 10050;
		public static final int ERROR_8 = 10051;
		public static final int ERROR_9 = 10052;
		public static final int ERROR_10 = 10053;
	}

	public static class ReportKeys {
		public static final String EVENT = "dd_ad";
		public static final String ACTION = "ad_act";
		public static final String SID = "sid";
		public static final String REASON = "reason";
		public static final String DURATION = "dur";
		public static final String CACHE = "cache";
		public static final String SHOWN = "shown";
		public static final String NO_SHOW = "nosh";
		public static final String NO_LOAD = "nold";
		/**
		 * LOAD through CLEAR are values written under the ad_act field, not field names.
		 */
		public static final String LOAD = "ld";
		public static final String LOAD_OK = "ldok";
		public static final String SHOW = "sh";
		public static final String CLOSE = "cl";
		public static final String CLEAR = "clr";
		
		public static final String PAGE = "page";
		public static final String REFRESH_TIMES = "refresh_times";
	}
	
	public static class ReasonKeys {
		public static final String SHF_PAGE = "shf_page";
		public static final String SHF_CONT_NULL = "shf_cont_null";
		public static final String SHF_CONT_FULL = "shf_cont_full";
		public static final String SW_OFF = "sw_off";         //开关关闭
		public static final String NU_PRO = "nu_pro";
		/**
		 * AdRefreshBuilder keeps refreshing after a failure only when the reason contains this
		 * value.
		 */
		public static final String NO_XAD = "noxad";          //没有广告填充
		public static final String NO_NET = "nonet";          //没有网络
		public static final String USR_CLS = "usr_cls";         //用户关闭
		/**
		 * Matches the literal that DuadLoader.hasOkStatus compares a slot status against.
		 */
		public static final String OK = "ok";               //成功

	}
	
}
