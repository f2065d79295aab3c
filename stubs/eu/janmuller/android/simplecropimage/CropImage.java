// Stand-in for the crop screen of the simplecropimage library, which no registry here serves.
// It has no frame to drag: it crops the image at IMAGE_PATH centred to ASPECT_X:ASPECT_Y, scales
// it to OUTPUT_X x OUTPUT_Y, writes it back as JPEG and returns RESULT_OK.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	public static final String IMAGE_PATH = "image-path";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";
	public static final String OUTPUT_X = "outputX";
	public static final String OUTPUT_Y = "outputY";

	/** Out-of-memory flag: set when the image does not fit in memory; the app reads and clears it. */
	public static boolean outOfMemory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String path = extras.getString(IMAGE_PATH);
		try {
			Bitmap source = BitmapFactory.decodeFile(path);
			if (source != null) {
				int aspectX = extras.getInt(ASPECT_X);
				int aspectY = extras.getInt(ASPECT_Y);
				// The largest aspectX:aspectY rectangle that fits, centred.
				int width = Math.min(source.getWidth(), source.getHeight() * aspectX / aspectY);
				int height = Math.min(source.getHeight(), width * aspectY / aspectX);
				Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
						(source.getHeight() - height) / 2, width, height);
				Bitmap output = Bitmap.createScaledBitmap(cropped, extras.getInt(OUTPUT_X), extras.getInt(OUTPUT_Y), true);
				FileOutputStream out = new FileOutputStream(path);
				output.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				setResult(RESULT_OK);
			}
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
			outOfMemory = true;
		}
		finish();
	}
}
