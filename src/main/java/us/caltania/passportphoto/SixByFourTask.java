/*
 * Builds a 6x4 print sheet in the background: six bordered copies of the saved photo are drawn
 * over a background image and saved as a new JPEG in photoDir. createPrintPhoto runs off the UI
 * thread and records the result in PhotoAdjust and Screen1. It reports running out of memory
 * through the static CropImage.outOfMemory flag, not through its return value. finishPrint then
 * reads that flag and the returned path to warn and stay, show the out-of-memory message and
 * close, or restart ShowImage.
 */
package us.caltania.passportphoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SixByFourTask extends AsyncTask<Float, Float, String>{
	
	final ShowImage owner;
	public SixByFourTask(ShowImage owner) {
		this.owner = owner;
	}
	
	@Override
	protected void onPreExecute() {
	    owner.progressDialog =  ProgressDialog.show(owner.activity, "", 
			    owner.getResources().getString(R.string.prepimage), true);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Float... values) {
		return createPrintPhoto(values);
	}
	
	@Override
	protected void onPostExecute(String result) {
	    finishPrint(result);	
	}
	
	protected String createPrintPhoto(Float[] values){
		// photoDir must be set before the output path is built from it.
		owner.ensureOutputDir();
		
        File sourceImage;
        File outputFile;
        Bitmap back;
        Bitmap front;
        try{
        	Resources res= owner.getApplicationContext().getResources();
        	
        // If memory runs out here, back stays null and CropImage.outOfMemory is set. The scaling
        // below then throws, and finishPrint takes its out-of-memory branch.
        back= BitmapFactory.decodeResource(res, R.drawable.mergesixfour);
        }
        catch(OutOfMemoryError e){
        	back=null;
        	CropImage.outOfMemory=true;
        	
        }
        try{
        	
            sourceImage = new File(PhotoAdjust.savedPath);
            
            Bitmap scaledBitmap = owner.loadScaledBitmap(sourceImage.getPath());
            Bitmap firstBorder;
            Bitmap finalBitmap;
            
        	// Each copy is scaled to 520x520 whatever the photo's aspect ratio is.
        	int fourSix[] = new int[]{520,520};
            
            // The background is stretched to 1800x1200, which is the sheet's final pixel size.
            back=Bitmap.createScaledBitmap(back, 1800,1200, true);
            finalBitmap= Bitmap.createScaledBitmap(scaledBitmap, fourSix[0], fourSix[1], true);
        	// With the 40-pixel margin and the 1-pixel frame, each copy becomes 602x602.
        	firstBorder = owner.addBorder(finalBitmap, 40);
			front=firstBorder;
			finalBitmap=owner.tilePhotos(back, front);
        	
            // The name includes the current time in milliseconds, so each sheet is written to a
            // new file.
            owner.lastOutputPath = owner.photoDir + "6X4_" + System.currentTimeMillis() + ".jpg";
            
            OutputStream out = new FileOutputStream(owner.lastOutputPath);
            
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                
            out.close();
                
                outputFile = new File(owner.lastOutputPath);
                
                // savedPath moves to the sheet, so sharing, printing and compressing in ShowImage
                // then act on the sheet.
                PhotoAdjust.savedPath = owner.lastOutputPath;
                
                PhotoAdjust.adjustedBitmap = owner.loadScaledBitmap(outputFile.getPath());
                
                Screen1.imageHeight = finalBitmap.getHeight();
                Screen1.imageWidth = finalBitmap.getWidth();
                // The sizes read as fixed inch labels with the pixel counts, e.g. 6 in (1800
                // pixels) and 4 in (1200 pixels).
                Screen1.heightText = "4 in" + " (" + Screen1.imageHeight + " pixels)";
                Screen1.widthText = "6 in" + " (" + Screen1.imageWidth + " pixels)";
                
                PhotoAdjust.fileSizeText=String.format("%.2f", outputFile.length()/1024D);
                
                String[] fileName={owner.lastOutputPath};
                MediaScannerConnection.scanFile(owner.activity, fileName, null, new SixByFourScanListener(this));
                return owner.lastOutputPath;

        } catch (Exception e){
			} catch (OutOfMemoryError e){
				CropImage.outOfMemory=true;
			}
        // A failure returns null. A failure before the write leaves savedPath unchanged.
        return null;
  }
	
	/**
	 * result is the sheet's path, or null on failure, where this screen stays as it was. On the
	 * normal path sixByFourMade is set and the screen restarts, so onCreate shows the new sheet.
	 */
	protected void finishPrint(String result){
		owner.progressDialog.dismiss();
	// Past this check, sixByFourMade is set whether or not memory ran out.
	if (result == null && CropImage.outOfMemory==false){
		Toast.makeText(owner.activity, owner.getResources().getString(R.string.notsaved), Toast.LENGTH_LONG).show();
		return;
	}
	Screen1.sixByFourMade = true;
	if (CropImage.outOfMemory==false){
		Intent newActivity = new Intent(owner.activity, ShowImage.class);
		owner.finish();
		owner.startActivity(newActivity);
		
	}
	else{
		Toast.makeText(owner.activity, owner.getResources().getString(R.string.nomem), Toast.LENGTH_LONG).show();
		// The flag is cleared so that a later task starts with it false.
		CropImage.outOfMemory=false;
		owner.finish();
	}
	    super.onPostExecute(result);
	}
	
}
