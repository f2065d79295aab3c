/*
 * Sends PhotoAdjust.adjustedBitmap to Android's print framework through PrintHelper, scaled to fit
 * the page, with the job name taken from R.string.printmsg.
 */
package us.caltania.passportphoto;

import android.support.v4.print.PrintHelper;
import android.view.View;

class PrintClickListener implements View.OnClickListener {
	final ShowImage owner;
	PrintClickListener(ShowImage owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	    PrintHelper photoPrinter = new PrintHelper(owner.activity);
	    photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
	    photoPrinter.printBitmap(owner.getResources().getString(R.string.printmsg), PhotoAdjust.adjustedBitmap);
	}
}
