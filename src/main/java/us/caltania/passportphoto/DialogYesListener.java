package us.caltania.passportphoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialogYesListener implements DialogInterface.OnClickListener
{
	final Help help;
	
	DialogYesListener(Help ref)
	{	help = ref;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{	arg0.dismiss();
		// Opens the help video, then closes the Help screen.
		help.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(help.getResources().getString(R.string.helpvideo))));
		help.finish();
	}
}
