/*
 * Dismisses the dialog it is attached to and finishes the Help activity.
 */
package us.caltania.passportphoto;

import android.content.DialogInterface;

class HelpCloseListener implements DialogInterface.OnClickListener
{
	final Help help;
	
	HelpCloseListener(Help ref)
	{	help = ref;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{	arg0.dismiss();
		help.finish();
	}
}
