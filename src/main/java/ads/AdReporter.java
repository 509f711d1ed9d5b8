/*
 * Each static report method starts a fresh ReportBuilder for the slot, sets one action value and
 * adds its own extra fields. Those are usually the page, plus the refresh count for the refresh
 * variants. The payload is then sent once, and nothing is batched or kept between calls.
 */
package ads;

import com.master.booster.BoostApplication;

import ads.AdReportConstants.ReportKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one JSON payload per ad event and sends it as "dd_ad" through StatsReportHelper. Each
 * payload carries the slot id under "sid" and the action under "ad_act".
 */
public class AdReporter {
	
	private static final String TAG = "DUAD-rep";
	
	
	public static void reportLoad(int slotId, String page){
		new ReportBuilder(slotId).setAction(ReportKeys.LOAD).putString(ReportKeys.PAGE, page).send();
	}
	
	/**
	 * "dur" is the milliseconds elapsed since startTime. For example, a start of 1000 with now at
	 * 1750 reports 750.
	 */
	public static void reportLoadOk(int slotId, long startTime, boolean fromCache, String page) {
		new ReportBuilder(slotId).setAction(ReportKeys.LOAD_OK)
		.putLong(ReportKeys.DURATION, System.currentTimeMillis() - startTime)
			.putBoolean(ReportKeys.CACHE, fromCache)
				.putString(ReportKeys.PAGE, page)
		.send();
	}

	public static void reportShow(int slotId, String page){
		new ReportBuilder(slotId).setAction(ReportKeys.SHOW).putString(ReportKeys.PAGE, page).send();
	}

	/**
	 * Same action as reportShow; only the refresh_times field tells the two apart in the data.
	 */
	public static void reportShowRefresh(int slotId, int refreshTimes, String page){
		new ReportBuilder(slotId).setAction(ReportKeys.SHOW).putString(ReportKeys.PAGE, page).putInt(ReportKeys.REFRESH_TIMES, refreshTimes).send();
	}
	
	public static void reportClose(int slotId, String page){
		new ReportBuilder(slotId).setAction(ReportKeys.CLOSE).putString(ReportKeys.PAGE, page).send();
	}

	public static void reportCloseRefresh(int slotId, int refreshTimes, String page){
		new ReportBuilder(slotId).setAction(ReportKeys.CLOSE)
				.putString(ReportKeys.PAGE, page)
				.putInt(ReportKeys.REFRESH_TIMES, refreshTimes)
				.send();
	}


	/**
	 * reportNoShow and reportNoLoad are the only methods that add a reason field.
	 */
	public static void reportNoShow(int slotId, String reason, String page){
		new ReportBuilder(slotId).setAction(ReportKeys.NO_SHOW).setReason(reason).putString(ReportKeys.PAGE, page).send();
	}
	
	public static void reportNoLoad(int slotId, String reason, String page){
		new ReportBuilder(slotId).setAction(ReportKeys.NO_LOAD).setReason(reason).putString(ReportKeys.PAGE, page).send();
	}

	
	/**
	 * shown says whether the ad was showing when it was cleared.
	 */
	public static void reportClear(int slotId, boolean shown){
		new ReportBuilder(slotId).setAction(ReportKeys.CLEAR).putBoolean(ReportKeys.SHOWN, shown).send();
	}
	
	/**
	 * Wraps one JSONObject. Each setter returns the builder for chaining and swallows
	 * JSONException, so a rejected field is left out instead of failing the report. As with
	 * JSONObject.put, a null string value leaves the key absent.
	 */
	public static class ReportBuilder {
		JSONObject data;
		
		/**
		 * Without a slot id the payload carries no sid field.
		 */
		public ReportBuilder () {
			data = new JSONObject();
		}
		
		public ReportBuilder (int slotId) {
			this();
			putInt(ReportKeys.SID, slotId);
		}
		
		public ReportBuilder setAction(String action) {
			putString(ReportKeys.ACTION, action);
			return this;
		}
		
		public ReportBuilder setReason(String reason) {
			putString(ReportKeys.REASON, reason);
			return this;
		}
		
		public ReportBuilder putString(String key, String value) {
			try {
				data.put(key, value);
			} catch (JSONException e) {
			}
			return this;
		}
		
		public ReportBuilder putLong(String key, long value) {
			try {
				data.put(key, value);
			} catch (JSONException e) {
			}
			return this;
		}
		
		public ReportBuilder putInt(String key, int value) {
			try {
				data.put(key, value);
			} catch (JSONException e) {
			}
			return this;
		}
		
		public ReportBuilder putBoolean(String key, boolean value) {
			try {
				data.put(key, value);
			} catch (JSONException e) {
			}
			return this;
		}
		
		void send(){
			sendEvent(ReportKeys.EVENT);
		}
		
		/**
		 * Can send the payload under any event name; send always uses the fixed ad event.
		 */
		void sendEvent(String event){
			StatsReportHelper.getInstance(BoostApplication.getAppContext()).reportEventJson(event, data);
		}
		
	}
	
	
}
