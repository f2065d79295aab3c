/*
 * Resets the adjustments on click by delegating to PhotoAdjust.resetAdjustments.
 */
package us.caltania.passportphoto;

import android.view.View;

class ResetAdjustClickListener implements View.OnClickListener
{
	final PhotoAdjust adjust;
	
	ResetAdjustClickListener(PhotoAdjust ref)
	{	adjust = ref;
	}
	
	public void onClick(View v)
	{	adjust.resetAdjustments();
	}
}
