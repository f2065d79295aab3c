/*
 * Saves the ChangeBg result in the background behind a blocking dialog. On success it reopens
 * PhotoAdjust with the saved path in the path extra. On failure a toast is shown and ChangeBg
 * stays open.
 */
package us.caltania.passportphoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

public class ReturnToAdjustTask extends AsyncTask
{
	private ProgressDialog progressDialog;
	
	final ChangeBg activity;
	
	public ReturnToAdjustTask(ChangeBg changeBg)
	{
		activity = changeBg;
	}
	
	protected String saveInBackground(Float... params)
	{
		// saveImage runs off the UI thread, and its boolean chooses between the static output path
		// and null.
		return activity.saveImage() ? ChangeBg.outputPath : null;
	}
	
	/**
	 * result is the saved path, or null when saving failed: then this screen stays open.
	 */
	protected void onSaveFinished(final String result)
	{
		progressDialog.dismiss();
		if (result == null)
		{
			Toast.makeText(activity.activity, activity.getResources().getString(R.string.notsaved), Toast.LENGTH_LONG).show();
			return;
		}
		Intent i = new Intent(activity.activity, PhotoAdjust.class);
		i.putExtra("path", ChangeBg.outputPath);
		// ChangeBg is finished before PhotoAdjust starts, so back from PhotoAdjust does not return
		// to it.
		activity.finish();
		activity.startActivity(i);
		super.onPostExecute(result);
	}
	
	protected Object doInBackground(Object... arg0)
	{
		// Callers must pass a Float array to execute for this cast to hold.
		return saveInBackground((Float[]) arg0);
	}
	
	protected void onPostExecute(Object result)
	{
		onSaveFinished((String) result);
	}
	
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(activity.activity, "", activity.getResources().getString(R.string.saving), true);
		super.onPreExecute();
	}
}
