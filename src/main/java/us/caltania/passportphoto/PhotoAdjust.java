/*
 * Loads the image at sourcePath into a preview and the static originalBitmap, shrinking it by a
 * power of two when a side exceeds maxSize. It offers brightness and contrast seek bars and reset
 * and save buttons through listener objects given this activity. adjustBitmap applies the two
 * values as a colour matrix. applyAdjustment, also used by resetAdjustments, hands them to an
 * AdjustTask. saveImage writes originalBitmap as JPEG into the folder from ensureFolder and
 * deletes the source file, which Back also deletes.
 */
package us.caltania.passportphoto;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoAdjust extends Activity {
	ImageView previewImage;
	Bitmap bitmap;
	SeekBar brightnessSeekBar, contrastSeekBar;
	PhotoAdjust context;
	AdView adView;
	public static String savedPath, sourcePath;
	private String folderPath; 
	public static double sizeValue = 0.0;
	ContentResolver cr;
	int screenWidth = 0;
	public static Bitmap originalBitmap;
	public static Bitmap adjustedBitmap;
	int screenHeight = 0;
	/**
	 * Brightness 0 and contrast 1 make adjustBitmap's matrix the identity, leaving colours
	 * unchanged.
	 */
	float brightness = 0, contrast = 1;
	public static String fileSizeText;
	int progressValue = 0;
	int maxSize = 1024;

	/**
	 * Returns a new bitmap in which each of R, G and B becomes the channel times contrast plus
	 * brightness, clamped to 0..255, and alpha is copied. Example: contrast 1.5 and brightness 10
	 * turn a red of 100 into 160.
	 */
	public static Bitmap adjustBitmap(Bitmap original, float contrast,
			float brightness) {
		ColorMatrix cm = new ColorMatrix(new float[] { contrast, 0, 0, 0,
				brightness, 0, contrast, 0, 0, brightness, 0, 0, contrast, 0,
				brightness, 0, 0, 0, 1, 0, });

		Bitmap result = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(), original.getConfig());
		// Drawing through the filtered paint does the per-pixel work, so no pixel array is built.
		Canvas canvas = new Canvas(result);

		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));

		canvas.drawBitmap(original, 0, 0, paint);

		return result;
	}

	// URI from path
	private Uri toFileUri(String path) {
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		return uri;
	}
	final void applyAdjustment(float bright, float contrastValue)
	{
		// Arguments go brightness first, then contrast, the reverse of adjustBitmap's parameter
		// order.
		new AdjustTask(this).execute(new Float[]{bright,contrastValue});
		
	}

	/**
	 * Two-pass decode: bounds first, then a power-of-two inSampleSize. Returns null when the file
	 * can't be opened or read.
	 */
	private Bitmap decodeSampledBitmap(String path) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = null;
		int imageHeight = 1;
		int imageWidth = 1;
		int scale = 1;
		int default_scale=1;
		cr = getContentResolver();
		Uri uri = toFileUri(path);
		
		

		try {
			InputStream in = cr.openInputStream(uri);
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This bounds-only pass returns null and just fills outWidth and outHeight.
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			imageHeight = options.outHeight;
			imageWidth = options.outWidth;

			// calculating scale
			if (imageHeight > maxSize || imageWidth > maxSize) {
				// Example: a 3000 px side gives ratio 0.34, log 1.55, rounded to 2, scale 4, so it
				// decodes at 750. A 1400 px side gives 0.73, log 0.45, rounded to 0, scale 1, so
				// it stays at 1400.
				final double heightRatio = (double) maxSize / Math.max(imageHeight, imageWidth);
				scale = (int) Math.pow(2,
						(int) Math.round(Math.log(heightRatio) / Math.log(0.5)));
			}
			else{
				scale=default_scale;
			}

			// now that we know the scale value let's open stream and decode it
			BitmapFactory.Options rebuildOptions = new BitmapFactory.Options();
			rebuildOptions.inSampleSize = scale;
			in = cr.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, rebuildOptions);
			in.close();
			
			return bitmap;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return null;
	}
	
	private void initLayout(){
		setContentView(R.layout.photo_quality);
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews(){
		previewImage = (ImageView) findViewById(R.id.pdummyImage);
		brightnessSeekBar = (SeekBar) findViewById(R.id.pseekBar1);
		contrastSeekBar = (SeekBar) findViewById(R.id.pseekBar2);
		((Button)findViewById(R.id.reset)).setOnClickListener(new ResetAdjustClickListener(this));
		((Button)findViewById(R.id.save)).setOnClickListener(new SaveClickListener(this));
		previewImage.setAdjustViewBounds(true);
		// screenWidth is still 0 here, because onCreate reads the display metrics after
		// initLayout; onCreate sets the limits that apply.
		previewImage.setMaxWidth(screenWidth / 2);
		// Both bars start at 50, the position resetAdjustments also returns them to.
		brightnessSeekBar.setProgress(50);
		contrastSeekBar.setProgress(50);
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		contrastSeekBar.setOnSeekBarChangeListener(new ContrastSeekListener(this));
		
	}

	/**
	 * Restores the identity values and the bar positions, then reruns the adjustment with them.
	 */
	final void resetAdjustments(){
		contrast = 1;
		brightness = 0;
		brightnessSeekBar.setProgress(50);
		contrastSeekBar.setProgress(50);
		applyAdjustment(brightness,contrast);
	}

	/**
	 * Writes originalBitmap to a new timestamped file under folderPath, then deletes sourcePath.
	 * Returns false, keeping sourcePath, when the file cannot be written.
	 */
	public boolean saveImage() {
		adjustedBitmap = originalBitmap;
		try {
			// \W matches anything but letters, digits and underscore, so a prefix of a b-c becomes
			// a_b_c. A null prefix throws here, the exception is swallowed, and the concatenation
			// below then inserts the text null.
			Screen1.fileNamePrefix = Screen1.fileNamePrefix.replaceAll("\\W", "_");
		} catch (Exception e) {
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			// The millisecond timestamp gives each save a new file name.
			savedPath = folderPath
					+ Screen1.fileNamePrefix
					+ System.currentTimeMillis() + ".jpg";

		} else {

			savedPath = folderPath
					+ Screen1.fileNamePrefix
					+ System.currentTimeMillis() + ".jpg";
		}

		try {
			FileOutputStream out = new FileOutputStream(savedPath);
			adjustedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					out);
			out.flush();
			out.close();
			// The source is deleted only after the JPEG has been fully written and closed.
			File file = new File(PhotoAdjust.sourcePath);
			file.delete();
			File f = new File(savedPath);
			// Size in KB with two decimals: 153600 bytes becomes 150.00, and the decimal mark
			// follows the default locale.
			fileSizeText = String.format("%.2f", f.length() / 1024.0);
			// Asks the media scanner to index the new file; the listener receives the result.
			MediaScannerConnection.scanFile(context,
					new String[] { savedPath }, null,
					new ScanCompleteListener(this));
			return true;
		} catch (Exception e) {
		}
		// Any failure to open, write or close lands here, and sourcePath is left in place.
		return false;
	}

	/**
	 * Uses US_PassportPhoto on external storage when it is mounted, otherwise under the app's
	 * files directory, and creates it if missing. The trailing slash lets saveImage append the
	 * file name directly.
	 */
	public void ensureFolder() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			folderPath = Environment.getExternalStorageDirectory()
					+ "/US_PassportPhoto/";
			File f = new File(folderPath);
			if (!f.exists()) {
				f.mkdirs();
			}
		} else {
			folderPath = this.getFilesDir() + "/US_PassportPhoto/";
			File f = new File(folderPath);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Backing out discards the source file. Any exception is swallowed so navigation still
		// proceeds.
		try {
			File file = new File(PhotoAdjust.sourcePath);
			file.delete();
		} catch (Exception e) {
		}
		super.onBackPressed();

	}
	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initLayout();
		// Runs before any save is possible, so folderPath is set by the time saveImage needs it.
		ensureFolder();
		context = this;
		adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// sourcePath is static, so without a path extra it keeps an earlier instance's value.
			sourcePath = b.getString("path");
		}
		Display d = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		previewImage.setAdjustViewBounds(true);
		// Width keeps a 20 px margin, and height is capped at half the screen.
		previewImage.setMaxWidth(screenWidth - 20);
		previewImage.setMaxHeight(screenHeight / 2);

		File file = new File(sourcePath);
		if (file.exists()) {
			try
			{
				bitmap = decodeSampledBitmap(file.getAbsolutePath());
				// The decoded bitmap is shared through the static originalBitmap, which saveImage
				// writes.
				PhotoAdjust.originalBitmap = bitmap;
				((ImageView) findViewById(R.id.pdummyImage)).setImageBitmap(bitmap);
			}
			catch (OutOfMemoryError ex)
			{
				Toast.makeText(context, getResources().getString(R.string.nomem), Toast.LENGTH_LONG).show();
				CropImage.outOfMemory=false;

				// finish() does not stop onCreate; the method runs to its end before the activity
				// closes.
				finish();

			}
		}
	}
	@Override
	protected void onDestroy() {
		// The banner follows the activity lifecycle through pause, resume and destroy.
		adView.destroy();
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
