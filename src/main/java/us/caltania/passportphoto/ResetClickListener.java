/*
 * Leaves ShowImage for Screen1: shows the interstitial ad if it has loaded, then finishes this
 * screen and starts Screen1 with FLAG_ACTIVITY_CLEAR_TOP.
 */
package us.caltania.passportphoto;

import android.content.Intent;
import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final ShowImage owner;
	ResetClickListener(ShowImage owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.showAdIfLoaded();
		
		Intent newActivity = new Intent(owner.getApplicationContext(), Screen1.class);
		newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.finish();
		owner.startActivity(newActivity);
	}
		
}
