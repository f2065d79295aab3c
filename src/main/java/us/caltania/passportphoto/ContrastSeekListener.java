/*
 * Turns the contrast slider into a gain factor while it moves, and applies brightness and contrast
 * together when the finger lifts.
 */
package us.caltania.passportphoto;

import android.widget.SeekBar;

// NOTE: unity gain is at progress 50
class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final PhotoAdjust adjust;
	
	ContrastSeekListener(PhotoAdjust ref)
	{	adjust = ref;
	}
	
	/**
	 * Progress 25 gives 0.5 and 100 gives 2.0; dividing by 50f keeps the fraction that integer
	 * division would drop.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{	adjust.contrast = progress / 50f;
		adjust.contrastSeekBar.setProgress(progress);
	}
	
	public void onStartTrackingTouch(SeekBar seekBar)
	{}
	
	public void onStopTrackingTouch(SeekBar seekBar)
	{	adjust.applyAdjustment(adjust.brightness, adjust.contrast);
	}
}
