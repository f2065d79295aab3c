/*
 * Offers the file at PhotoAdjust.savedPath to other apps through ShowImage.sharePhoto's share
 * chooser.
 */
package us.caltania.passportphoto;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final ShowImage owner;
	ShareClickListener(ShowImage owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	    owner.sharePhoto(PhotoAdjust.savedPath);
	}
		
}
