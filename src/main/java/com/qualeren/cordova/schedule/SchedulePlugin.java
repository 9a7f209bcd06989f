package com.qualeren.cordova.schedule;

import android.Manifest;
import android.text.TextUtils;

import com.qualeren.cordova.schedule.CalendarUtils.onCalendarRemindListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin offering "add" and "delete" actions over CalendarUtils. Results go back through the
 * callback context.
 */
public class SchedulePlugin extends CordovaPlugin {
	
	private final String ERROR="0";
	private final String SUCCESS="1";
	private final String REPEAT_CREATE_ERROR = "该日程已经创建";
	private final String ADD = "add";
	private final String DELECT="delete";
	public CallbackContext callbackContext;
	
	public static final int WRITE_CALENDAR = 0;
	public static final String[] permissions = {
		Manifest.permission.WRITE_CALENDAR,
};
	
	 // 固定格式的转换
	private long getTime(String timedata){
		
		   // The text is parsed in the device's default time zone. Unparseable text gives 0, which
		   // the caller rejects.
		   SimpleDateFormat sdf = new SimpleDateFormat( 
	                "yyyy-MM-dd HH:mm"); 
	       Date date = null; 
	        try { 
	            date = sdf.parse(timedata); 
	       } catch (ParseException e1) { 
	            return 0;
	       } 
		   
		   return date.getTime();
	}
	
	/**
	 * Executes the request.
	 *
	 * @param action
	 *            The action to execute.
	 * @param args
	 *            JSONArry of arguments for the plugin.
	 * @param dnotifyContext
	 *            The callback context used when calling back into JavaScript.
	 * @return False if the action is empty or the add parameters are invalid, otherwise true.
	 * @throws JSONException
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			
			final CallbackContext dnotifyContext) throws JSONException {
		
		if (TextUtils.isEmpty(action)) {
			dnotifyContext.error(ERROR);
			return false;
		}
		if (ADD.equals(action)) {
			String param = args.optString(0);
			String title = null;
			String startTime = null;
			String endTime = null;
			String description = null;
			int remindbefore = 0;

			try {
				JSONObject js = new JSONObject(param);
				title = js.optString("title");
				startTime = js.optString("startTime");
				endTime = js.optString("endTime");
				description = js.optString("description");
				// alarm must be an integer string in seconds. A missing or non-numeric value makes
				// parseInt throw, and the call fails with "0".
				remindbefore = Integer.parseInt(js.optString("alarm"));

				
			} catch (Exception e) {
				dnotifyContext.error(ERROR);
				return false;
			}
			long startTimel = getTime(startTime);
			long endTimel = getTime(endTime);
			if (startTimel == 0 || endTimel == 0) {
				dnotifyContext.error(ERROR);
				return false;
			}
			
			//转换成时间戳,得到的结果是秒,需要除60得到分钟
			int min = Math.abs(remindbefore)/60;
			// Reminder minutes are |alarm| / 60 with integer division; for example, 900 gives 15
			// and 59 gives 0.
			CalendarUtils.addCalendarEventRemind(cordova.getActivity(), title, description, startTimel, endTimel, min, new onCalendarRemindListener() {

				@Override
				public void onSuccess(String remindID) {
					dnotifyContext.success("AndroidID:"+remindID);

				}

				@Override
				public void onFailed(Status error) {
					// Duplicates get their own message, so the page can tell them apart from other
					// failures.
					if(error==Status._REPEAT_CREATE_ERROR){

						dnotifyContext.error(REPEAT_CREATE_ERROR);
					}else{
						dnotifyContext.error(ERROR);	
					}

				}
			});
		} else if (DELECT.equals(action)) {
			// Reads the second argument, expected to be the "AndroidID:<id>" text returned by add.
			// The part after the colon is the event id; text without a colon is reported as an
			// error.
			String androidid1 = args.optString(1);
			//冒号分隔
			String[] androidid= androidid1.split(":");
			if(androidid.length > 1 && CalendarUtils.delectCalendarEventById(cordova.getActivity(), androidid[1])){
				dnotifyContext.success(SUCCESS);
			}else{
				dnotifyContext.error(ERROR);
			}
			
		} 
		// For add this returns true whatever the outcome, because the result is reported through
		// the listener callbacks.
		return true;
	}

	

}
