/*
 * Builds a printable sheet in the background. It decodes a template drawable and the user's photo,
 * scales the photo to 520 pixels square with a border, and tiles it over the template scaled to
 * 1800 by 1200. It then writes a full-quality JPEG and publishes its path, size and dimensions
 * through static fields on Screen1 and PhotoAdjust. Running out of memory is reported through the
 * shared CropImage.outOfMemory flag, which the finish step reads on the UI thread to choose
 * between a toast and opening ShowImage.
 */
package us.caltania.passportphoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;

public class BuildPhotoTask extends AsyncTask
{
	final Screen1 screen;
	
	public BuildPhotoTask(Screen1 screen1)
	{	screen = screen1;
	}
	
	protected String buildPhoto(Float... params)
	{	Bitmap photoBitmap = null;
	
		// An OutOfMemoryError here sets CropImage.outOfMemory, which onBuildFinished reads to show
		// the no-memory toast instead of moving on.
		try
		{	photoBitmap = BitmapFactory.decodeResource(screen.getApplicationContext().getResources(), R.drawable.mergesixfour);
		}
		catch (OutOfMemoryError outOfMemoryError)
		{	CropImage.outOfMemory = true;
		}
	
		try
		{	Bitmap userBitmap;

			try
			{	userBitmap = screen.decodeSampledBitmap(screen.photoFile.getPath());
			}
			catch (OutOfMemoryError outOfMemoryError)
			{	userBitmap = null;
				CropImage.outOfMemory = true;
			}
	
			// Any exception from here on ends in the empty catch, and onBuildFinished gets null.
			userBitmap = Bitmap.createScaledBitmap(userBitmap, 520, 520, true);
			userBitmap = screen.addBorder(userBitmap, 40);
			// 1800 by 1200 is 6 by 4 inches at 300 pixels per inch, matching the size texts set
			// below.
			photoBitmap = Bitmap.createScaledBitmap(photoBitmap, 1800, 1200, true);
			photoBitmap = Screen1.tileBitmaps(photoBitmap, userBitmap);
			// The millisecond timestamp gives each sheet its own file name.
			screen.pathBuffer = screen.photoDir + "6X4_" + System.currentTimeMillis() + ".jpg";
			FileOutputStream fos = new FileOutputStream(screen.pathBuffer);
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			// The intermediate photo file is removed only after the sheet has been written and the
			// stream closed.
			new File(screen.photoFile.getPath()).delete();
			File outputFile = new File(screen.pathBuffer);
			PhotoAdjust.savedPath = screen.pathBuffer;
			// The sheet is decoded back from disk into the static PhotoAdjust.adjustedBitmap.
			PhotoAdjust.adjustedBitmap = screen.decodeSampledBitmap(outputFile.getPath());
			Screen1.outputHeight = photoBitmap.getHeight();
			Screen1.outputWidth = photoBitmap.getWidth();
			Screen1.heightText = "4 in (" + Screen1.outputHeight + " pixels)";
			Screen1.widthText = "6 in (" + Screen1.outputWidth + " pixels)";
			// Kilobytes with two decimals: 524288 bytes gives 512.00.
			PhotoAdjust.fileSizeText = String.format("%.2f", (outputFile.length()/1024.0));
			// Asks the media scanner to index the new JPEG so it becomes visible to other apps.
			MediaScannerConnection.scanFile(screen.activity, new String[] {screen.pathBuffer}, null, new MainScanListener(this));
			return screen.pathBuffer;
		} // End try
		catch (Exception e)
		{} // End catch
		catch (OutOfMemoryError outOfMemoryError)
		{	CropImage.outOfMemory = true;
		}
		
		// A failure returns null.
		return null;
	} // End buildPhoto()
	
	protected void onBuildFinished(final String result)
	{	screen.progressDialog.dismiss();
		// result is the sheet's path, or null when it could not be made: then the user stays on
		// this screen.
		if (result == null && !CropImage.outOfMemory)
		{	Toast.makeText(screen.activity, screen.getResources().getString(R.string.notsaved), Toast.LENGTH_LONG).show();
			return;
		}
		Screen1.sixByFourMade = true;
		
		// Reached with either a path or the memory flag set. The flag wins: the user gets the
		// no-memory message and stays here, and the flag is cleared for the next attempt.
		if (CropImage.outOfMemory)
		{	Toast.makeText(screen.activity, screen.getResources().getString(R.string.nomem), Toast.LENGTH_LONG).show();
			CropImage.outOfMemory = false;
		}
		else
		{	Intent intent = new Intent(screen.activity, ShowImage.class);
			// Finishing this screen before opening ShowImage keeps back from returning to it.
			screen.finish();
			screen.startActivity(intent);
		}
		
		super.onPostExecute(result);
	} // End onBuildFinished()
	
	/**
	 * The cast requires execute to be given a Float array.
	 */
	protected Object doInBackground(Object... params)
	{	return buildPhoto((Float[]) params);
	}
	
	protected void onPostExecute(Object result)
	{	onBuildFinished((String) result);
	}
	
	/**
	 * The dialog is stored on the screen so the finish step can dismiss it; true makes it
	 * indeterminate.
	 */
	protected void onPreExecute()
	{	screen.progressDialog = ProgressDialog.show(screen.activity, "", screen.getResources().getString(R.string.prepimage), true);
		super.onPreExecute();
	}
}
