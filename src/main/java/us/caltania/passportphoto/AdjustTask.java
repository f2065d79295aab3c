/*
 * Runs a brightness and contrast change off the UI thread. A blocking progress dialog opens first,
 * and the background step stores the adjusted image in the shared static
 * PhotoAdjust.originalBitmap. The finish step then closes the dialog and shows that bitmap in the
 * preview.
 */
package us.caltania.passportphoto;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class AdjustTask extends AsyncTask
{
	private ProgressDialog progressDialog;
	
	final PhotoAdjust adjust;
	
	public AdjustTask(PhotoAdjust photoAdjust)
	{
		adjust = photoAdjust;
	}
	
	protected String applyAdjustment(Float... params)
	{
		// The second parameter is passed before the first. The result reaches the finish step only
		// through the static field.
		PhotoAdjust.originalBitmap = PhotoAdjust.adjustBitmap(adjust.bitmap, params[1], params[0]);
		return null;
	}
	
	protected void onAdjustFinished(final String result)
	{
		progressDialog.dismiss();
		adjust.previewImage.setImageBitmap(PhotoAdjust.originalBitmap);
		super.onPostExecute(result);
	}
	
	protected Object doInBackground(Object... arg0)
	{
		// The cast needs the caller to pass a Float array to execute.
		return applyAdjustment((Float[]) arg0);
	}
	
	protected void onPostExecute(Object result)
	{
		onAdjustFinished((String) result);
	}
	
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(adjust.context, "", adjust.getResources().getString(R.string.adjust), true);
		super.onPreExecute();
	}
}
