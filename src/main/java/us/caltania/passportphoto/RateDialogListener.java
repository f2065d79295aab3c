/*
 * Handles the rate-app choice: it stores a rated flag in the given preferences, opens the app's
 * store page and finishes Screen1.
 */
package us.caltania.passportphoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class RateDialogListener implements DialogInterface.OnClickListener
{
	final Screen1 screen;
	private final SharedPreferences preferences;
	
	RateDialogListener(Screen1 ref, SharedPreferences prefs)
	{
		screen = ref;
		preferences = prefs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{	dialog.dismiss();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("rated", true);
		// commit writes synchronously, so the flag is saved before the store page opens and the
		// screen finishes.
		editor.commit();
		// ACTION_VIEW on the store URL lets the system choose an app that can show it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=us.caltania.passportphoto"));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		screen.startActivity(intent);
		screen.finish();
	} // End onClick()
}
