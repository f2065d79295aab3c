/*
 * Confirms the exit dialog: it closes the dialog, finishes Screen1, then asks it to show an
 * interstitial ad.
 */
package us.caltania.passportphoto;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{
	final Screen1 screen;
	
	ExitDialogListener(Screen1 ref)
	{	screen = ref;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{	dialog.dismiss();
		screen.finish();
		screen.showInterstitialAd();
	}
}
