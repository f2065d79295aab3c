package us.caltania.passportphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Main screen. A photo is taken or picked into photoFile, cropped to aspectX:aspectY at
 * outputWidth x outputHeight, then either edited in ChangeBg or made into a 6x4 sheet by
 * BuildPhotoTask. The statics carry the photo's size and flags on to the later screens.
 */
public class Screen1 extends Activity {

	static final int TAKE_PHOTO = 1;
	static final int PICK_PHOTO = 2;
	static final int PICK_FOR_PRINT = 3;
	static final int CROP_PHOTO = 4;
	static final int CROP_FOR_PRINT = 5;

	public static int imageHeight, imageWidth;
	public static int aspectX, aspectY, outputWidth, outputHeight;
	public static String widthText, heightText;
	public static String fileNamePrefix = "";
	public static boolean sixByFourMade, hideSixByFour;

	Screen1 activity;
	ProgressDialog progressDialog;
	String photoDir;
	File photoFile;
	String tempFileName;
	String pathBuffer;

	private AdView adView;
	private InterstitialAd interstitial;

	public static Bitmap tileBitmaps(Bitmap background, Bitmap photo) {
		return ShowImage.tilePhotos(background, photo);
	}

	Bitmap addBorder(Bitmap origin, int w) {
		return ShowImage.addBorder(origin, w);
	}

	Bitmap decodeSampledBitmap(String path) {
		return ShowImage.loadScaledBitmap(getContentResolver(), 1024, path);
	}

	void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	void pickFromGallery() {
		pickImage(PICK_PHOTO);
	}

	void pickPhotoForPrint() {
		pickImage(PICK_FOR_PRINT);
	}

	private void pickImage(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Copies the picked image into photoFile. Returns false if it cannot be read or written.
	 */
	private boolean copyToPhotoFile(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(photoFile);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void startCrop(int requestCode) {
		Intent intent = new Intent(activity, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, photoFile.getPath());
		intent.putExtra(CropImage.ASPECT_X, aspectX);
		intent.putExtra(CropImage.ASPECT_Y, aspectY);
		intent.putExtra(CropImage.OUTPUT_X, outputWidth);
		intent.putExtra(CropImage.OUTPUT_Y, outputHeight);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, pick or crop leaves this screen as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case TAKE_PHOTO:
			startCrop(CROP_PHOTO);
			break;
		case PICK_PHOTO:
		case PICK_FOR_PRINT:
			if (data != null && data.getData() != null && copyToPhotoFile(data.getData())) {
				startCrop(requestCode == PICK_PHOTO ? CROP_PHOTO : CROP_FOR_PRINT);
			}
			break;
		case CROP_PHOTO:
			// The size labels in the form ShowImage.saveJpeg writes them.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoFile.getPath(), options);
			imageHeight = options.outHeight;
			imageWidth = options.outWidth;
			heightText = imageHeight + " pixels";
			widthText = imageWidth + " pixels";
			Intent intent = new Intent(activity, ChangeBg.class);
			intent.putExtra("path", photoFile.getPath());
			startActivity(intent);
			break;
		case CROP_FOR_PRINT:
			new BuildPhotoTask(this).execute(new Float[0]);
			break;
		}
	}

	/**
	 * Shows the interstitial only once it has finished loading; otherwise does nothing.
	 */
	public void showInterstitialAd() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onBackPressed() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.exitmsg);
		builder.setPositiveButton(R.string.exit, new ExitDialogListener(this));
		// Rating is offered until it has been done once.
		if (!prefs.getBoolean("rated", false)) {
			builder.setNeutralButton(R.string.rate, new RateDialogListener(this, prefs));
		}
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.screen1);
		activity = this;
		// The US_PassportPhoto folder that ShowImage.ensureOutputDir picks; names are appended to it.
		photoDir = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : getFilesDir()) + "/US_PassportPhoto/";
		new File(photoDir).mkdirs();
		((Button) findViewById(R.id.takephoto)).setOnClickListener(new TakePhotoListener(this));
		((Button) findViewById(R.id.choosephoto)).setOnClickListener(new ChoosePhotoListener(this));
		((Button) findViewById(R.id.sixfour)).setOnClickListener(new SixByFourPhotoListener(this));
		((Button) findViewById(R.id.help)).setOnClickListener(v -> startActivity(new Intent(activity, Help.class)));
		adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial));
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onDestroy() {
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
