package us.caltania.passportphoto;

import android.graphics.Bitmap;
import android.widget.SeekBar;

/**
 * Resizes the ChangeBg brush as the seek bar moves by rescaling the brush preview bitmap, setting
 * brushSize and the stroke width, and redrawing drawView.
 */
class BrushSizeListener implements SeekBar.OnSeekBarChangeListener{
	
	final ChangeBg owner;
	BrushSizeListener(ChangeBg owner){
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The preview is progress+5 pixels square while the stroke width is progress+1; at
		// progress 0 the preview is 5x5 and the width is 1.
		owner.brushBitmap = Bitmap.createScaledBitmap(owner.drawBitmap, progress+5, progress+5, true);
		owner.previewImage.setImageBitmap(owner.brushBitmap);
		owner.brushSize = progress + 1;
		owner.strokePaint.setStrokeWidth(owner.brushSize);
		owner.sizeSeekBar.setProgress(progress);
		
		try{
		    owner.drawView.invalidate();
		}
		catch (Exception e){
		   
		}
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
