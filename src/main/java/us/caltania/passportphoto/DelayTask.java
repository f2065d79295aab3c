/*
 * Waits 8.5 seconds on a background thread, then calls ChangeBg.showInterstitial on the UI thread.
 * The result is always null and carries nothing.
 */
package us.caltania.passportphoto;

import android.os.AsyncTask;

public class DelayTask extends AsyncTask
{
	final ChangeBg activity;
	
	public DelayTask(ChangeBg changeBg)
	{	activity = changeBg;
	}
	
	/**
	 * If the sleep is interrupted, the trace is printed and the ad is still shown, only sooner.
	 */
	protected String delayInBackground(Float... params)
	{	try
		{	Thread.sleep(8500);
		}
		catch (Exception e)
		{	e.printStackTrace();
		}
		
		return null;
	} // End delayInBackground()
	
	protected void onDelayFinished(final String result)
	{	activity.showInterstitial();
		super.onPostExecute(result);
	}
	
	/**
	 * Callers must pass a Float array to execute or this cast fails.
	 */
	protected Object doInBackground(Object... arg0)
	{	return delayInBackground((Float[]) arg0);
	}
	
	protected void onPostExecute(Object result)
	{	onDelayFinished((String) result);
	}
	
	protected void onPreExecute()
	{	super.onPreExecute();
	}
}
