/*
 * On each broadcast it receives, schedules a one-shot RTC_WAKEUP alarm four minutes ahead that
 * broadcasts an intent to AlarmReciever.
 */
package frontdoor.com.AllFestivals;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.GregorianCalendar;

public class NetworkReciever extends BroadcastReceiver   
{  
      
    @Override  
    public void onReceive(Context context, Intent intent)   
    {  
          
    	try {
    		GregorianCalendar c = new GregorianCalendar();
    		// 4 * 60 * 1000 = 240000 ms after now, in wall-clock time.
    		long currentime = c.getTimeInMillis() + (4* 60 * 1000);

    		Intent it = new Intent(context, AlarmReciever.class);
    		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.
    				ALARM_SERVICE);
    		// Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
    		// a later broadcast replaces the pending alarm instead of adding another.
    		alarmManager.set(AlarmManager.RTC_WAKEUP, currentime, PendingIntent.
    				getBroadcast(context, 1, it, PendingIntent.FLAG_UPDATE_CURRENT));
    		Log.i("DEVLOG", "Network REceiver Alarm Set");
    	} catch (Exception e) 
    	{
    	}
      
    }  
  
}
