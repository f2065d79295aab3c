/*
 * Shows the finished photo with its pixel size, file size and saved location, and offers buttons
 * to compress, print, share, build a 6x4 sheet, open it or start over. Its data comes from static
 * fields filled in by earlier steps: PhotoAdjust holds the saved path, display bitmap and size
 * text, and Screen1 holds the dimension texts and the sheet flags. CompressTask and SixByFourTask
 * use loadScaledBitmap, saveJpeg and ensureOutputDir here to write files, then restart this
 * activity so onCreate shows the new values. It also loads a banner ad and an interstitial ad.
 */
package us.caltania.passportphoto;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShowImage extends AppCompatActivity {
	/**
	 * The bitmap saveJpeg writes; CompressTask loads it before any save.
	 */
	public Bitmap currentBitmap;
	ShowImage activity;
	/**
	 * Longest side, in pixels, that loadScaledBitmap aims for when it picks a sample size.
	 */
	int maxDimension = 1024;
	/**
	 * Output folder ending in a slash, set by ensureOutputDir; file names are appended to it
	 * directly, so ensureOutputDir must run before any path is built from it.
	 */
	String photoDir;
	/**
	 * Path of the latest 6x4 sheet, set by SixByFourTask.
	 */
	String lastOutputPath;
	/**
	 * Shown by CompressTask and SixByFourTask, and dismissed when they finish or in onDestroy.
	 */
	public Dialog progressDialog;
	/**
	 * Size limit in KB typed in the size dialog; CompressTask is only started when it is above 0.
	 */
	public int maxSizeKb = 0;
	private AdView adView;
	
	InterstitialAd interstitialAd;
	
	/**
	 * Wraps origin in a 1-pixel black frame, then in a white margin w pixels wide on every side; a
	 * 520x520 photo with w=40 becomes 522x522 and then 602x602.
	 */
	static Bitmap addBorder(Bitmap origin, int w) {
		Bitmap framed = Bitmap.createBitmap(origin.getWidth() + 2, origin.getHeight() + 2, origin.getConfig());
		Canvas frameCanvas = new Canvas(framed);
		frameCanvas.drawColor(Color.BLACK);
		frameCanvas.drawBitmap(origin, 1.0f, 1.0f, null);
		Bitmap bordered = Bitmap.createBitmap(framed.getWidth() + w * 2, framed.getHeight() + w * 2, framed.getConfig());
		Canvas borderCanvas = new Canvas(bordered);
		borderCanvas.drawColor(Color.WHITE);
		borderCanvas.drawBitmap(framed, w, w, null);
		return bordered;
	}
	
	// Draws two rows of three copies of the photo over the background.
	public static Bitmap tilePhotos(Bitmap mainbit,Bitmap newsubbit){
		int subwidth=newsubbit.getWidth();
		int subheight=newsubbit.getHeight();
		int mainwidth=mainbit.getWidth();
		int mainheight=mainbit.getHeight();
		// With the 1800x1200 background and 602x602 copies from SixByFourTask, the rows start at y
		// 0 and 598 and the columns at x 0, 602 and 1204.
		int newheight=mainheight-subheight;
		// The result has the background's size and is ARGB_8888 whatever mainbit's config is.
		Bitmap bmResult=Bitmap.createBitmap(mainwidth, mainheight,Bitmap.Config.ARGB_8888);
		Canvas tempCanvas=new Canvas(bmResult);
		tempCanvas.drawBitmap(mainbit, 0, 0, null);
		tempCanvas.drawBitmap(newsubbit, 0, 0, null);
		tempCanvas.drawBitmap(newsubbit, subwidth, 0, null);
		tempCanvas.drawBitmap(newsubbit, subwidth*2, 0, null);
		tempCanvas.drawBitmap(newsubbit, 0, newheight, null);
		tempCanvas.drawBitmap(newsubbit,subwidth, newheight, null);
		tempCanvas.drawBitmap(newsubbit,subwidth*2, newheight, null);
		return bmResult;
	}
	
	
	/**
	 * Builds an ACTION_SEND intent carrying a file URI to the image and lets the user pick the
	 * receiving app from a chooser.
	 */
	void sharePhoto(String path) {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("image/*");
	    File filePath = new File(path);
	    Uri uriToImage = Uri.fromFile(filePath);
	    intent.putExtra(Intent.EXTRA_STREAM, uriToImage);
		startActivity(Intent.createChooser(intent, getResources().getString(R.string.shareimg)));
	}

	private static Uri toFileUri(String path) {
		File file = new File(path);
		return Uri.fromFile(file);
	}
	
	/**
	 * Uses this activity's content resolver and its maxDimension.
	 */
	final Bitmap loadScaledBitmap(String path){
		return loadScaledBitmap(getContentResolver(), maxDimension, path);
	}

	/**
	 * Decodes the image twice: first only its bounds, to pick a sample size, then the pixels at
	 * that size. Returns null when the file cannot be opened or read.
	 */
	static Bitmap loadScaledBitmap(ContentResolver resolver, int maxDimension, String path){
        
        InputStream in;
        Uri inputUri = toFileUri(path);
        
        BitmapFactory.Options options;
        int scale = 1;
        
        try{
            in = resolver.openInputStream(inputUri);
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            
            in.close();
            
            // power-of-two sample size bringing the longer side close to maxDimension
            if (options.outHeight > maxDimension || options.outWidth > maxDimension){
                // For a 3000-pixel side and maxDimension 1024, log(1024/3000)/log(0.5) is about
                // 1.55, which rounds to 2 and gives inSampleSize 4 and a 750-pixel side. A
                // 1400-pixel side gives about 0.45, which rounds to 0 and keeps scale 1.
                double maxTempLog = Math.max(options.outHeight, options.outWidth);
                double dimensionLog = Math.log(maxDimension / maxTempLog);
                double halfLog = Math.log(0.5D);
                scale = (int) Math.round(dimensionLog / halfLog);
                scale = (int) Math.pow(2, scale);
            }
            
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            
            in = resolver.openInputStream(inputUri);
            Bitmap sampledBitmap = BitmapFactory.decodeStream(in, null, options);
            
            in.close();
            
            return sampledBitmap;
            
        } catch (FileNotFoundException e){
            
            return null;
            
        } catch (IOException e){
            
            return null;
        }
    }
    
    /**
     * Writes currentBitmap as JPEG at the given quality (0 to 100) and records its pixel size in
     * Screen1. Returns false when the file could not be written.
     */
    public boolean saveJpeg(String path, int quality){
        try{
            FileOutputStream outStream = new FileOutputStream(path);
            currentBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
            Screen1.imageHeight = currentBitmap.getHeight();
            Screen1.imageWidth = currentBitmap.getWidth();
            Screen1.heightText=  Screen1.imageHeight + " pixels";
            Screen1.widthText = Screen1.imageWidth + " pixels";
            outStream.flush();
            outStream.close();
            return true;
            
        } catch (Exception e){
            
        } catch (OutOfMemoryError e2){
        	
        }
        // Any exception or OutOfMemoryError during the write ends up here with false.
        return false;
    }
	
    /**
     * Uses the US_PassportPhoto folder on external storage when it is mounted, otherwise the same
     * folder in the app's private files directory, and creates it if it is absent.
     */
    public void ensureOutputDir(){
        
        String outFolder;
        
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            
            outFolder = Environment.getExternalStorageDirectory() + "/US_PassportPhoto/";
            File out = new File(outFolder);
            if (!out.exists()){
                out.mkdirs();
            }
        }
        else{
            
            outFolder = this.getFilesDir() + "/US_PassportPhoto/";
            File out = new File(outFolder);
            if (!out.exists()){
                out.mkdirs();
            }
        }
        
        photoDir = outFolder;
    }
	
    /**
     * Shows the interstitial only once it has loaded; otherwise the caller goes on without an ad.
     */
    public void showAdIfLoaded(){
    	if(interstitialAd.isLoaded()){
    		interstitialAd.show();
    	}
    }
    
	@Override
    public void onBackPressed() {
    
		// The ad is shown before the default back handling finishes the activity.
		showAdIfLoaded();
		
        super.onBackPressed();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
             // Kept as a self reference for listeners and tasks that need this screen as a
             // Context.
             activity=this;
		    setContentView(R.layout.activity_show_image);
		    
		    
		    // ADVERT =====================================================================================================================
		    
		    interstitialAd = new InterstitialAd(this);
		    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
		    
		    AdRequest adRequest = new AdRequest.Builder().build();
		    
		    interstitialAd.loadAd(adRequest);
		    
		    
		    
		    // Look up the AdView as a resource and load a request.
		    adView = (AdView) this.findViewById(R.id.adView);
		    AdRequest bannerRequest = new AdRequest.Builder().build();
		    adView.loadAd(bannerRequest);
		    
		    ImageView img= (ImageView) findViewById(R.id.dummyImage);
	
		    Button reset=(Button)findViewById(R.id.reset);
		    Button printsix=(Button)findViewById(R.id.printsf);
		    Button share=(Button)findViewById(R.id.share);
		    Button open=(Button)findViewById(R.id.openbutton);
		    Button printBg=(Button)findViewById(R.id.printer);
		    Button compress = (Button) findViewById(R.id.compress);
		    
		    // After a 6x4 sheet has been built, sixByFourMade hides its button. Printing is offered
		    // instead, but only on API 19 or later, where Android's print framework begins.
		    if (Screen1.sixByFourMade){
		    	printsix.setVisibility(View.GONE);
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) printBg.setVisibility(View.VISIBLE);
		    }
		    
		    
		    compress.setOnClickListener(new SizeDialogClickListener(this));
		    printBg.setOnClickListener(new PrintClickListener(this));
		    	  
		    open.setOnClickListener(new OpenButtonClickListener(this));
		    img.setOnClickListener(new ImageClickListener(this));
	
		    reset.setOnClickListener(new ResetClickListener(this));
		    
		    printsix.setOnClickListener(new SixByFourClickListener(this));
		    share.setOnClickListener(new ShareClickListener(this));
		    
		    // Any exception while setting the image is ignored, so the size and path texts below
		    // are still filled in.
		    try{
		    	img.setImageBitmap(PhotoAdjust.adjustedBitmap);
		    }catch(Exception e){}
		   
		    // hideSixByFour hides the sheet button whether or not sixByFourMade is set.
		    if (Screen1.hideSixByFour){
		    	printsix.setVisibility(View.GONE);
		    }
		    TextView w= (TextView) findViewById(R.id.width);
		    w.setText(getResources().getString(R.string.width)+" : "+ Screen1.widthText);
		    TextView h= (TextView) findViewById(R.id.height);
		    h.setText(getResources().getString(R.string.height)+" : "+Screen1.heightText);
		    TextView fs= (TextView) findViewById(R.id.filesize);
		    fs.setText(getResources().getString(R.string.filesize)+" : "+PhotoAdjust.fileSizeText+" KB.");
		    
		    Toast.makeText(getApplicationContext(), getResources().getString(R.string.loc)+" : "+PhotoAdjust.savedPath, Toast.LENGTH_LONG).show();
		}
		catch(OutOfMemoryError e){
			// Running out of memory while building the screen shows a message, clears
			// CropImage.outOfMemory and closes the activity.
			Toast.makeText(activity, getResources().getString(R.string.nomem), Toast.LENGTH_LONG).show();
			CropImage.outOfMemory=false;
			finish();
		}
		    
	}
	
	@Override
	  protected void onDestroy() {
		  // adView is null if onCreate stopped before the banner lookup, and progressDialog is
		  // null if no task ran, hence the checks.
		  if (adView != null)
		  adView.destroy();
		   if (progressDialog != null)
		   progressDialog.dismiss();
	    super.onDestroy();
	  }
	
	@Override
	  protected void onPause() {
	    adView.pause();
	    super.onPause();
	  }

	  @Override
	  protected void onResume() {
	    adView.resume();
	    super.onResume();
	  }
}
