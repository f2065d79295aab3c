/*
 * Asks in a dialog whether to watch the help video. No closes the Help screen through
 * HelpNoListener, and Yes goes to HelpYesListener.
 */
package us.caltania.passportphoto;

import android.app.AlertDialog;
import android.view.View;

class HelpClickListener implements View.OnClickListener
{
	final Help help;
	
	HelpClickListener(Help ref)
	{	help = ref;
	}
	
	@Override
	public void onClick(View arg0)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(help);
		// Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must
		// be chosen.
		builder.setCancelable(false);
		builder.setTitle(R.string.app_name);
		builder.setMessage("Watch app help video (Duration: 1 min 15 sec) ? ");
		builder.setNegativeButton("No", new HelpNoListener(this));
		builder.setPositiveButton("Yes", new HelpYesListener(this));
		builder.show();
	} // End onClick()
}
