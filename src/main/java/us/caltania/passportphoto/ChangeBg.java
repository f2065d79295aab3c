/*
 * Runs a full-screen editor that loads the image at outputPath and keeps a working copy in the
 * static editedBitmap. The image is shrunk by a power of two when a side exceeds maxSize. A
 * DrawView is added to the LinearLayout01 container. onCreate must run first: it inflates the
 * layout, hands this activity to the listener objects for the brush seek bar, buttons and mode
 * spinner, and decodes the file. resetDrawView rebuilds editedBitmap and the view from the decoded
 * bitmap. saveImage scales editedBitmap to the decoded size and writes it back over outputPath,
 * while Back deletes that file.
 */
package us.caltania.passportphoto;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.List;

public class ChangeBg extends Activity {

	/**
	 * Static, so these bitmaps and outputPath are shared with other classes and outlive this
	 * instance; a new ChangeBg starts with whatever the last one left.
	 */
	public static Bitmap savedBitmap;
	public static Bitmap editedBitmap;
	public static Bitmap tempBitmap;
	public static String outputPath;
	public static double scratchValue = 0.0;

	DrawView drawView;// View-Object
	private LinearLayout container;
	private LinearLayout.LayoutParams layoutParam;
	SeekBar sizeSeekBar;
	ImageView previewImage;
	Bitmap brushBitmap;
	Bitmap drawBitmap;
	private Spinner mode;
	TextView progressText;
	Button undoButton;

	private AdView adView;
	private InterstitialAd interstitial;

	ContentResolver cr;
	Canvas canvas;
	Path strokePath;
	Point touchPoint;
	Paint brushPaint;
	Paint fillPaint;
	Paint strokePaint;
	int imageWidth;
	int imageHeight;
	Bitmap bitmap;
	/**
	 * Longest side, in pixels, that decodeSampledBitmap aims for; its power-of-two rounding can
	 * land above or below this value.
	 */
	int maxSize = 1024;
	ArrayList<Point> strokeStarts = new ArrayList<Point>();
	ArrayList<Path> strokePaths = new ArrayList<Path>();
	int select = 0;
	int touchX = 0;
	ArrayList<Integer> strokeWidths = new ArrayList<Integer>();
	Boolean autoMode = true;
	int brushSize = 1;
	int touchY = 0;

	/**
	 * Builds a file-scheme Uri so the path can be opened through the ContentResolver in
	 * decodeSampledBitmap.
	 */
	private Uri toFileUri(String path) {
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		return uri;
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions and the second decodes with a
	 * power-of-two inSampleSize. Returns null when the file can't be opened or read.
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
			// With inJustDecodeBounds set, decodeStream returns null and only fills outWidth and
			// outHeight, so the stream has to be opened again for the real decode.
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			imageHeight = options.outHeight;
			imageWidth = options.outWidth;

			// calculating scale
			if (imageHeight > maxSize || imageWidth > maxSize) {
				// Scale is 2 raised to the rounded log base 0.5 of the shrink ratio. Example: a
				// 4000 px side gives ratio 0.256, log 1.97, rounded to 2, scale 4, so it decodes
				// at 1000; a 1500 px side gives 0.68, 0.55, rounded to 1, scale 2, so it decodes
				// at 750.
				final double heightRatio = (double) maxSize / Math.max(imageHeight, imageWidth);
				scale = (int) Math.pow(2,
						(int) Math.round(Math.log(heightRatio) / Math.log(0.5)));
			}
			else{
				scale=default_scale;
			}

			// now that we know the scale value let's open stream and decode it
			BitmapFactory.Options rebuildOptions = new BitmapFactory.Options();
			// inSampleSize divides both sides, so scale 4 keeps one sixteenth of the pixels.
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
		// The content view must be set before initViews, because its findViewById lookups depend
		// on this layout.
		setContentView(R.layout.changebg);
		initViews();

	}
	private void initViews() {
		sizeSeekBar = (SeekBar) findViewById(R.id.drawseek);
		previewImage = (ImageView) findViewById(R.id.drawpreview);
		progressText = (TextView) findViewById(R.id.pb);
		// decodeResource gives an immutable bitmap, so a mutable ARGB_8888 copy is made and then
		// scaled to a 40 by 40 brush preview.
		drawBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.drawshape);
		drawBitmap = drawBitmap.copy(Bitmap.Config.ARGB_8888, true);
		brushBitmap = Bitmap.createScaledBitmap(drawBitmap, 40, 40, true);
		previewImage.setImageBitmap(brushBitmap);

		// brushSize starts at 36 while the seek bar shows 35. strokePaint copies the width when it
		// is set, so later brushSize changes reach it only if set again.
		brushSize = 36;
		sizeSeekBar.setProgress(35);
		sizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(brushSize);

		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setStyle(Style.FILL);
		undoButton = (Button) findViewById(R.id.undo);

		// Undo starts disabled and red, while the stroke lists are still empty.
		undoButton.setEnabled(false);
		undoButton.setTextColor(Color.RED);
		undoButton.setOnClickListener(new UndoClickListener(this));
		((Button) findViewById(R.id.reset))
				.setOnClickListener(new ClearClickListener(this));
		((Button) findViewById(R.id.save))
				.setOnClickListener(new ApplyStrokesClickListener(this));

	}

	DisplayMetrics displayMetrics;
	ChangeBg activity;

	/**
	 * Discards edits by recopying the decoded bitmap into editedBitmap, then swaps in a new
	 * DrawView with the same id and layout params. Needs container, layoutParam and bitmap from
	 * onCreate.
	 */
	final void resetDrawView() {
		editedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		container.removeView(drawView);
		drawView = new DrawView(this, activity);
		drawView.setId(47);
		layoutParam.setMargins(0, 5, 0, 0);
		container.addView(drawView, layoutParam);

	}

	/**
	 * Colour that replaceColor matches against; it must be set before that call, since its default
	 * 0 matches near-black pixels.
	 */
	int targetColor;

	/**
	 * Returns a new bitmap in which every pixel whose red, green and blue each lie within 15 of
	 * targetColor becomes newColor; src is left unchanged. Alpha is ignored in the match, but
	 * newColor is written whole. Example: target 200,200,200 matches 185..215 on every channel.
	 */
	public Bitmap replaceColor(Bitmap src, int newColor) {
		if (src == null) {
			return null;
		}
		// Source image size
		int width = src.getWidth();
		int height = src.getHeight();
		// One int per pixel: a 1000 by 750 bitmap needs 750,000 ints, about 3 MB, on top of src
		// and the result.
		int[] pixels = new int[width * height];
		// get pixels
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		int r = (targetColor >> 16) & 0xFF;
		int g = (targetColor >> 8) & 0xFF;
		int b = (targetColor >> 0) & 0xFF;
		int actualthres = 15;
		// The array is flat and row-major, so x1 is a pixel index, not a column.
		for (int x1 = 0; x1 < pixels.length; ++x1) {
			int r1, g1, b1;
			r1 = (pixels[x1] >> 16) & 0xFF;
			g1 = (pixels[x1] >> 8) & 0xFF;
			b1 = (pixels[x1] >> 0) & 0xFF;
			if (Math.abs(r1 - r) <= actualthres) {
				if (Math.abs(g - g1) <= actualthres) {
					if (Math.abs(b - b1) <= actualthres) {
						pixels[x1] = newColor;
					}
				}
			}

		}
		// create result bitmap output
		Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
		// set pixels
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Overwrites outputPath with editedBitmap as JPEG quality 100. The JPEG is written beside it
	 * first, so a failed write keeps the old file and returns false.
	 */
	public boolean saveImage()

	{
		// Resizes to imageWidth and imageHeight, the decoded size taken in onCreate. A file
		// decoded at sample size 4 is therefore saved at a quarter of its original width and
		// height.
		editedBitmap = Bitmap.createScaledBitmap(editedBitmap,
				this.imageWidth, this.imageHeight,
				true);
		// From here savedBitmap and editedBitmap refer to the same bitmap object.
		savedBitmap = editedBitmap;
		File temp = new File(ChangeBg.outputPath + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(temp);
			savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// The rename replaces the old file in one step.
			return temp.renameTo(new File(ChangeBg.outputPath));
		} catch (Exception e) {
		}
		// Reached only after an exception, so the partial temp file is removed.
		temp.delete();
		return false;
	}

	public int previewHeight = 0;

	public void setupSpinnerListener() {
		mode = (Spinner) findViewById(R.id.chooser);

		OnItemSelectedListener listener = new BrushModeSpinnerListener(this);
		mode.setOnItemSelectedListener(listener);
	}

	/**
	 * Fills the chooser with auto then manual, so position 0 is auto. Uses the activity field, so
	 * it must run after onCreate assigns it.
	 */
	public void populateSpinner() {
		mode = (Spinner) findViewById(R.id.chooser);
		List<String> list = new ArrayList<String>();
		list.add(getResources().getString(R.string.auto));
		list.add(getResources().getString(R.string.manual));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				R.layout.spinner, list);
		mode.setAdapter(adapter);
	}

	public void showInterstitial() {
		// Shows nothing when the ad has not finished loading, and no retry is made.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		// Backing out discards the file at outputPath. Any exception, including one from a null
		// outputPath, is swallowed so navigation still proceeds.
		try {
			File file = new File(ChangeBg.outputPath);
			file.delete();
		} catch (Exception e) {
		}
		super.onBackPressed();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and views come first, because the code below looks them up by id.
		initLayout();
		activity = this;
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		interstitial =new InterstitialAd(activity);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial));
		AdRequest adRequest =new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		new DelayTask(this).execute(new Float[] {});
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// outputPath is static, so without a path extra it keeps the value from an earlier
			// instance.
			outputPath = bundle.getString("path");
		}

		// If the file is missing, bitmap stays null and imageWidth and imageHeight stay 0.
		File file = new File(ChangeBg.outputPath);
		if (file.exists()) {

			try {
				bitmap = decodeSampledBitmap(file.getAbsolutePath());
				editedBitmap = bitmap.copy(Config.ARGB_8888, true);

				imageHeight = editedBitmap.getHeight();
				imageWidth = editedBitmap.getWidth();
			} catch (OutOfMemoryError ex) {
				Toast.makeText(activity,
						getResources().getString(R.string.nomem),
						Toast.LENGTH_LONG).show();
				CropImage.outOfMemory=false;

				// finish() does not end onCreate; the DrawView setup below still runs before the
				// activity closes.
				finish();

			}

		}
		container = (LinearLayout) findViewById(R.id.LinearLayout01);
		layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		drawView = new DrawView(this, activity);
		// resetDrawView gives its replacement view this same id, 47.
		drawView.setId(47);
		layoutParam.setMargins(0, 5, 0, 0);
		container.addView(drawView, layoutParam);
		setupSpinnerListener();
		populateSpinner();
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
