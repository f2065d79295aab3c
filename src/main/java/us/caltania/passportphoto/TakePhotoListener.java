/*
 * Starts the camera flow. First it names a fresh temporary file in the photo directory and resets
 * the static Screen1 and CropImage state a previous run may have left.
 */
package us.caltania.passportphoto;

import android.view.View;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;

class TakePhotoListener implements View.OnClickListener
{
	final Screen1 screen;
	
	TakePhotoListener(Screen1 ref)
	{	screen = ref;
	}
	
	@Override
	public void onClick(View arg0)
	{	screen.tempFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
		screen.photoFile = new File(screen.photoDir, screen.tempFileName);
		Screen1.fileNamePrefix = "";
		Screen1.hideSixByFour = false;
		CropImage.outOfMemory = false;
		Screen1.sixByFourMade = false;
		// 7:9 matches the 350 by 450 output size set just below.
		Screen1.aspectX = 7;
		Screen1.aspectY = 9;
		Screen1.outputWidth = 350;
		Screen1.outputHeight = 450;
		screen.takePhoto();
	}
}
