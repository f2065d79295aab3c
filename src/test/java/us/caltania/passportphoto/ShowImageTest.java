package us.caltania.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowImageTest {

	private ShowImage result;

	/** A hard-to-compress photo saved by PhotoAdjust, which then opens ShowImage. */
	@Before
	public void saveAndShow() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Screen1.sixByFourMade = false;
		File photo = Photos.noise(new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_3.jpg"), 350, 450);
		PhotoAdjust adjust = Robolectric.buildActivity(PhotoAdjust.class, new Intent().putExtra("path", photo.getPath())).setup().get();
		adjust.findViewById(R.id.save).performClick();
		Photos.idle();
		result = reopened(adjust);
	}

	private static ShowImage reopened(android.app.Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ShowImage.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ShowImage.class, next).setup().get();
	}

	private void enterLimit(String kb) {
		result.findViewById(R.id.compress).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup contents = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		((EditText) contents.getChildAt(0)).setText(kb);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Photos.idle();
	}

	@Test
	public void limitBelowSizeWritesCompressedCopyUnderIt() {
		long before = new File(PhotoAdjust.savedPath).length();
		int limit = (int) (before / 1024 / 2);
		enterLimit(String.valueOf(limit));
		File compressed = new File(PhotoAdjust.savedPath);
		assertTrue(compressed.getName().endsWith("_compressed.jpg"));
		assertTrue(compressed.length() < limit * 1024L);
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Could not"));
		assertEquals(String.format("%.2f", compressed.length() / 1024.0), PhotoAdjust.fileSizeText);
		reopened(result);
	}

	@Test
	public void unreachableLimitWarnsWithIt() {
		enterLimit("1");
		assertEquals("Could not compress the photo under 1 KB", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(PhotoAdjust.savedPath).getName().endsWith("_compressed.jpg"));
	}

	@Test
	public void emptyLimitShowsNoLimitMessage() {
		String saved = PhotoAdjust.savedPath;
		enterLimit("");
		assertEquals(result.getString(R.string.photonoc), ShadowToast.getTextOfLatestToast());
		assertEquals(saved, PhotoAdjust.savedPath);
	}

	@Test
	public void limitAboveSizeLeavesPhotoAlone() {
		String saved = PhotoAdjust.savedPath;
		CompressTask task = new CompressTask(result);
		// Whole KB plus one within the limit: a 199 KB file passes a 200 KB limit.
		result.maxSizeKb = (int) (new File(saved).length() / 1024) + 1;
		task.compressToLimit(new String[] { saved });
		assertTrue(task.withinLimit);
		assertEquals(saved, PhotoAdjust.savedPath);
	}

	@Test
	public void sixByFourSheetHidesItsButtonAndShowsPrint() {
		result.findViewById(R.id.printsf).performClick();
		Photos.idle();
		ShowImage sheet = reopened(result);
		assertTrue(new File(PhotoAdjust.savedPath).getName().startsWith("6X4_"));
		assertEquals(1800, Photos.size(PhotoAdjust.savedPath).outWidth);
		assertEquals(1200, Photos.size(PhotoAdjust.savedPath).outHeight);
		assertEquals(View.GONE, sheet.findViewById(R.id.printsf).getVisibility());
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.printer).getVisibility());

		sheet.findViewById(R.id.printer).performClick();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("android.software.print")));
	}

	@Test
	public void sixByFourWithoutSavedPhotoSaysSoAndStays() {
		new File(PhotoAdjust.savedPath).delete();
		result.findViewById(R.id.printsf).performClick();
		Photos.idle();
		assertFalse(Screen1.sixByFourMade);
		assertNull(shadowOf(result).getNextStartedActivity());
		assertEquals(result.getString(R.string.notsaved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareAndOpenUseSavedFile() {
		Uri saved = Uri.fromFile(new File(PhotoAdjust.savedPath));
		result.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));

		for (int id : new int[] { R.id.openbutton, R.id.dummyImage }) {
			result.findViewById(id).performClick();
			Intent view = shadowOf(result).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(saved, view.getData());
			assertEquals("image/*", view.getType());
		}
	}

	@Test
	public void resetGoesBackToMainScreen() {
		result.findViewById(R.id.reset).performClick();
		Intent main = shadowOf(result).getNextStartedActivity();
		assertEquals(Screen1.class.getName(), main.getComponent().getClassName());
		assertTrue(result.isFinishing());
	}

	@Test
	public void scaledLoadSamplesByNearestPowerOfTwo() throws Exception {
		File dir = result.getCacheDir();
		assertEquals(750, result.loadScaledBitmap(Photos.greyBands(new File(dir, "a.jpg"), 3000, 2000, 90).getPath()).getWidth());
		assertEquals(900, result.loadScaledBitmap(Photos.greyBands(new File(dir, "b.jpg"), 1800, 1200, 90).getPath()).getWidth());
		assertEquals(1000, result.loadScaledBitmap(Photos.greyBands(new File(dir, "c.jpg"), 1000, 600, 90).getPath()).getWidth());
		assertNull(result.loadScaledBitmap(new File(dir, "missing.jpg").getPath()));
	}

	@Test
	public void borderAndTilingSizes() {
		Bitmap photo = Bitmap.createBitmap(520, 520, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Bitmap bordered = ShowImage.addBorder(photo, 40);
		assertEquals(602, bordered.getWidth());
		assertEquals(Color.WHITE, bordered.getPixel(0, 0));
		assertEquals(Color.BLACK, bordered.getPixel(40, 40));
		assertEquals(Color.BLUE, bordered.getPixel(41, 41));

		Bitmap background = Bitmap.createBitmap(1800, 1200, Bitmap.Config.ARGB_8888);
		Bitmap sheet = ShowImage.tilePhotos(background, bordered);
		assertEquals(1800, sheet.getWidth());
		assertEquals(1200, sheet.getHeight());
		assertEquals(Color.BLUE, sheet.getPixel(602 * 2 + 300, 300));
		assertEquals(Color.BLUE, sheet.getPixel(300, 1200 - 300));
	}
}
