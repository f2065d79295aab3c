package us.caltania.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoAdjustTest {

	private File photo;
	private PhotoAdjust adjust;

	@Before
	public void openAdjust() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		photo = Photos.greyBands(new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_2.jpg"), 350, 450, 100);
		adjust = Robolectric.buildActivity(PhotoAdjust.class, new Intent().putExtra("path", photo.getPath())).setup().get();
	}

	private int previewGrey() {
		ImageView preview = adjust.findViewById(R.id.pdummyImage);
		return Color.red(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(100, 100));
	}

	private void drag(int seekBarId, int progress) {
		SeekBar bar = adjust.findViewById(seekBarId);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Photos.idle();
	}

	@Test
	public void dragEndRecomputesPreviewAndResetUndoes() {
		// Brightness (progress - 50) * 2 is added: 75 gives +50.
		drag(R.id.pseekBar1, 75);
		assertEquals(150, previewGrey(), 1);
		// Contrast progress / 50 multiplies: 60 gives 1.2.
		drag(R.id.pseekBar2, 60);
		assertEquals(170, previewGrey(), 1);

		adjust.findViewById(R.id.reset).performClick();
		Photos.idle();
		assertEquals(100, previewGrey(), 1);
		assertEquals(50, ((SeekBar) adjust.findViewById(R.id.pseekBar1)).getProgress());
	}

	@Test
	public void saveWritesNewJpegDeletesSourceAndShowsIt() {
		Screen1.widthText = "350 pixels";
		Screen1.heightText = "450 pixels";
		adjust.findViewById(R.id.save).performClick();
		Photos.idle();

		File saved = new File(PhotoAdjust.savedPath);
		assertEquals("US_PassportPhoto", saved.getParentFile().getName());
		assertTrue(saved.getName().endsWith(".jpg"));
		assertEquals(350, Photos.size(saved.getPath()).outWidth);
		assertFalse(photo.exists());

		Intent next = shadowOf(adjust).getNextStartedActivity();
		ShowImage result = Robolectric.buildActivity(ShowImage.class, next).setup().get();
		assertEquals("Width : 350 pixels", ((TextView) result.findViewById(R.id.width)).getText().toString());
		assertEquals("Height : 450 pixels", ((TextView) result.findViewById(R.id.height)).getText().toString());
		assertEquals("File size : " + String.format("%.2f", saved.length() / 1024.0) + " KB.",
				((TextView) result.findViewById(R.id.filesize)).getText().toString());
	}

	@Test
	public void saveThatCannotBeWrittenKeepsSourceAndStays() throws Exception {
		// A file stands where the US_PassportPhoto folder should be.
		File folder = new File(adjust.getFilesDir(), "US_PassportPhoto");
		folder.delete();
		folder.createNewFile();
		adjust.findViewById(R.id.save).performClick();
		Photos.idle();

		assertTrue(photo.exists());
		assertNull(shadowOf(adjust).getNextStartedActivity());
		assertEquals(adjust.getString(R.string.notsaved), ShadowToast.getTextOfLatestToast());
	}
}
