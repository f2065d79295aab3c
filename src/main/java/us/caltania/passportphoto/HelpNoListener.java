/*
 * Handles No on the help-video dialog by dismissing it and finishing Help, which it reaches
 * through the parent click listener.
 */
package us.caltania.passportphoto;

import android.content.DialogInterface;

class HelpNoListener implements DialogInterface.OnClickListener
{
	final HelpClickListener parent;
	
	HelpNoListener(HelpClickListener ref)
	{	parent = ref;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{	arg0.dismiss();
		parent.help.finish();
	}
}
