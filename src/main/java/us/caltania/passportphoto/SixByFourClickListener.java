/*
 * Starts a SixByFourTask from ShowImage to build a 6x4 sheet of the current photo.
 */
package us.caltania.passportphoto;

import android.view.View;

class SixByFourClickListener implements View.OnClickListener {
	final ShowImage owner;
	SixByFourClickListener(ShowImage owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	    new SixByFourTask(owner).execute();
	}
}
