/*
 * Shrinks the saved photo's JPEG in the background until it is under the size the user typed
 * (owner.maxSizeKb). compressToLimit writes a sampled copy as a new "_compressed.jpg" file and
 * rewrites it at falling quality until it fits or quality would drop below 2, updating
 * PhotoAdjust's savedPath, adjustedBitmap and fileSizeText. It leaves its outcome in withinLimit,
 * which finishCompress reads on the UI thread to decide on a warning before restarting ShowImage.
 */
package us.caltania.passportphoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

public class CompressTask extends AsyncTask<String, Integer, String>{
	
	final ShowImage owner;
	public CompressTask(ShowImage owner) {
		this.owner = owner;
	}

	int counter = 0;
	String path;
	File file;
	int sizeKb;
	/**
	 * False makes finishCompress show the warning; a photo already under the limit sets it true
	 * without writing anything.
	 */
	boolean withinLimit = false;
	
	@Override
	protected void onPreExecute() {
	    owner.progressDialog =  ProgressDialog.show(owner, "", 
			    owner.getResources().getString(R.string.pleasewait), true);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
	    
	    return compressToLimit(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
	    finishCompress(result);	
	}
	
	protected String compressToLimit(String[] params){
		int quality = 100;
        boolean stillBig = true;
        withinLimit = false;
        
        path = params[0];
        file = new File(path);
        
		try{
        	// currentBitmap is what saveJpeg writes, so it must be set before any save below.
        	owner.currentBitmap = owner.loadScaledBitmap(path);
        } catch (OutOfMemoryError e){
        	// Nothing is written; finishCompress warns that the limit was not reached.
        	return null;
        }
        
        // Sizes are floored to whole KB, and the +1 makes the test mean size >= limit: with a
        // limit of 100, 102,400 bytes gives 100+1 > 100 and counts as too big, while 102,399 bytes
        // gives 99 and passes.
        sizeKb = (int) (file.length() / 1024);
        if (sizeKb + 1 > owner.maxSizeKb){
            
            owner.ensureOutputDir();
            
            String name = file.getName();
            int dot = name.lastIndexOf(".");
            if (dot > 0){
                name = name.substring(0, dot);
            }
            name = name.replaceAll("\\W", "_");
            // Non-word characters become underscores, so photo 1.jpg in any folder becomes
            // photo_1_compressed.jpg in photoDir.
            path = owner.photoDir + name + "_compressed.jpg";
            PhotoAdjust.savedPath = path;
            
            // The first save is at quality 100, taken from the sampled-down bitmap. If a save
            // fails, savedPath goes back to the photo and finishCompress warns.
            if (!owner.saveJpeg(path, 100)){
            	PhotoAdjust.savedPath = params[0];
            	return null;
            }
        } else {
        	withinLimit = true;
        	return null;
        }
        
        while (stillBig){
            file = new File(path);
            sizeKb = (int) Math.ceil(file.length() / 1024);
            if (sizeKb + 1 > owner.maxSizeKb){
            	withinLimit = false;
                // Quality drops by 2 from 100 down to 68, then by 5: 63, 58, ... 8, 3. The step
                // after 3 gives -2, which breaks the loop with stillBig still true, so 3 is the
                // lowest quality written.
                if (quality >= 70){
                	quality = quality - 2;
                } else{
                	quality = quality - 5;
                }
                if (quality < 2){
                    
                    break;
                } else{
                    // The previous attempt is deleted before the file is rewritten at the lower
                    // quality.
                    file.delete();
                    if (!owner.saveJpeg(path, quality)){
                    	PhotoAdjust.savedPath = params[0];
                    	return null;
                    }
                }
            } else{
            	withinLimit = true;
                stillBig = false;
                
                file = new File(PhotoAdjust.savedPath);
                
                PhotoAdjust.adjustedBitmap = owner.loadScaledBitmap(file.getPath());
                
                // Shown with two decimals, e.g. 51234 bytes gives 50.03.
                PhotoAdjust.fileSizeText=String.format("%.2f", file.length()/1024D);
                
                try {
                	String[] fileName={PhotoAdjust.savedPath};
                	MediaScannerConnection.scanFile(owner.activity, fileName, null, new CompressScanListener(this));

				} catch (Exception e) {}
            }
        }
        
        if (stillBig){  // if the photo could not be compressed to this level
           
            // The quality-3 file stays as savedPath and is shown and scanned even though it is
            // over the limit.
            file = new File(PhotoAdjust.savedPath);
            
            PhotoAdjust.adjustedBitmap = owner.loadScaledBitmap(file.getPath());

            
            PhotoAdjust.fileSizeText=String.format("%.2f", file.length()/1024D);
            
            try {
            	String[] fileName={PhotoAdjust.savedPath};
            	MediaScannerConnection.scanFile(owner.activity, fileName, null, new CompressFinalScanListener(this));
			} catch (Exception e) {}
        }
        
        return null;
	}
	
	/**
	 * compressToLimit always returns null, so result is unused and withinLimit alone decides
	 * whether the toast naming maxSizeKb is shown.
	 */
	protected void finishCompress(String result){
		owner.progressDialog.dismiss();
        if (!withinLimit){
        	Toast.makeText(owner.getApplicationContext(), owner.getResources().getString(R.string.cdnot)+" "+owner.maxSizeKb+" KB", Toast.LENGTH_LONG).show();
        }
        
        
        Intent newActivity = new Intent(owner.activity, ShowImage.class);
        // Restarting ShowImage lets its onCreate read the updated PhotoAdjust and Screen1 values.
        newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.finish();
        owner.startActivity(newActivity);
        
	}
	
}
