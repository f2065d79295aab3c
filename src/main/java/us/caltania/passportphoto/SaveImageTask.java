/*
 * Saves the PhotoAdjust image off the UI thread behind a blocking dialog. On success it opens
 * ShowImage; otherwise it shows a not-saved toast and stays. The path returned is the static
 * PhotoAdjust.savedPath.
 */
package us.caltania.passportphoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

public class SaveImageTask extends AsyncTask
{
	private ProgressDialog progressDialog;
	final PhotoAdjust adjust;
	
	public SaveImageTask(PhotoAdjust photoAdjust)
	{
		adjust = photoAdjust;
	}
	
	protected String saveInBackground(Float... params)
	{
		return adjust.saveImage() ? PhotoAdjust.savedPath : null;
	}
	
	/**
	 * result is the saved path, or null when saving failed: then this screen stays open.
	 */
	protected void onSaveFinished(final String result)
	{
		progressDialog.dismiss();
		if (result == null)
		{
			Toast.makeText(adjust.context, adjust.getResources().getString(R.string.notsaved), Toast.LENGTH_LONG).show();
			return;
		}
		Intent i = new Intent(adjust.context, ShowImage.class);
		// CLEAR_TOP removes activities above an existing ShowImage in the task instead of stacking
		// another.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		adjust.finish();
		adjust.startActivity(i);
		super.onPostExecute(result);
	}
	
	protected Object doInBackground(Object... arg0)
	{
		// The cast needs execute to receive a Float array, as SaveClickListener passes.
		return saveInBackground((Float[]) arg0);
	}
	
	protected void onPostExecute(Object result)
	{
		onSaveFinished((String) result);
	}
	
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(adjust.context, "", adjust.getResources().getString(R.string.saving), true);
		super.onPreExecute();
	}
}
