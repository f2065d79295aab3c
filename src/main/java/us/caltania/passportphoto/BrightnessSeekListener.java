/*
 * Maps the brightness slider to a signed offset as it moves, and applies the adjustment only when
 * the finger lifts.
 */
package us.caltania.passportphoto;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final PhotoAdjust adjust;
	
	BrightnessSeekListener(PhotoAdjust ref)
	{	adjust = ref;
	}
	
	/**
	 * Centres the range on 50: progress 50 gives 0, 75 gives 50, and 20 gives -60.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
	{	adjust.brightness = (progress - 50)*2;
		adjust.brightnessSeekBar.setProgress(progress);
	}
	
	public void onStartTrackingTouch(SeekBar seekBar)
	{}
	
	/**
	 * Applies brightness and contrast together, once per drag rather than on every step.
	 */
	public void onStopTrackingTouch(SeekBar seekBar)
	{	adjust.applyAdjustment(adjust.brightness, adjust.contrast);
	}
}
