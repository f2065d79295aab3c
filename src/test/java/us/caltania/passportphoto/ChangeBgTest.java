package us.caltania.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Spinner;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ChangeBgTest {

	private File photo;
	private ChangeBg editor;

	/** Bands of grey 100, 115 and 116, as Screen1 hands over a cropped photo. */
	@Before
	public void openEditor() throws Exception {
		photo = Photos.greyBands(new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "IMG_1.jpg"),
				350, 450, 100, 115, 116);
		editor = Robolectric.buildActivity(ChangeBg.class, new Intent().putExtra("path", photo.getPath())).setup().get();
		// Set after onCreate: its DelayTask sleeps before offering the interstitial.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void touch(int action, float x, float y) {
		editor.drawView.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private void stroke(float x1, float x2, float y) {
		touch(MotionEvent.ACTION_DOWN, x1, y);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y);
		touch(MotionEvent.ACTION_MOVE, x2, y);
		touch(MotionEvent.ACTION_UP, x2, y);
	}

	private void manualMode() {
		((Spinner) editor.findViewById(R.id.chooser)).setSelection(1);
		Photos.idle();
		assertFalse(editor.autoMode);
	}

	private static int grey(int pixel) {
		return Color.red(pixel);
	}

	@Test
	public void autoTapWhitensColoursWithin15AndUndoRestores() {
		assertTrue(editor.autoMode);
		Bitmap before = ChangeBg.editedBitmap;
		int h = before.getHeight();
		// The view draws the photo 70 px in: a tap at x is pixel x - 70 of the shown bitmap.
		touch(MotionEvent.ACTION_DOWN, 120, h / 6);
		touch(MotionEvent.ACTION_UP, 120, h / 6);
		assertEquals(Color.WHITE, ChangeBg.editedBitmap.getPixel(50, h / 6));
		assertEquals(Color.WHITE, ChangeBg.editedBitmap.getPixel(50, h / 2));
		assertEquals(116, grey(ChangeBg.editedBitmap.getPixel(50, h * 5 / 6)));
		assertTrue(editor.undoButton.isEnabled());

		editor.undoButton.performClick();
		assertEquals(100, grey(ChangeBg.editedBitmap.getPixel(50, h / 6)));
		assertEquals(115, grey(ChangeBg.editedBitmap.getPixel(50, h / 2)));
		assertFalse(editor.undoButton.isEnabled());
	}

	@Test
	public void manualStrokeIsSavedAtOriginalSizeThenAdjustOpens() {
		manualMode();
		float scaleX = 350f / ChangeBg.editedBitmap.getWidth();
		float scaleY = 450f / ChangeBg.editedBitmap.getHeight();
		// Touches are taken 70 px up and left, and the photo starts 70 px in: x 150..200 at
		// y 80 paints photo pixels x 10..60 on row 10.
		stroke(150, 200, 80);
		editor.findViewById(R.id.save).performClick();
		Photos.idle();

		Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
		assertEquals(350, saved.getWidth());
		assertEquals(450, saved.getHeight());
		assertTrue(grey(saved.getPixel((int) (35 * scaleX), (int) (10 * scaleY))) > 245);
		assertEquals(100, grey(saved.getPixel((int) (120 * scaleX), (int) (10 * scaleY))), 2);
		Intent adjust = shadowOf(editor).getNextStartedActivity();
		assertEquals(PhotoAdjust.class.getName(), adjust.getComponent().getClassName());
		assertEquals(photo.getPath(), adjust.getStringExtra("path"));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void brushSizeSetsStrokeWidth() {
		manualMode();
		((android.widget.SeekBar) editor.findViewById(R.id.drawseek)).setProgress(10);
		stroke(150, 200, 80);
		assertEquals(11, editor.brushSize);
		assertEquals(11, (int) editor.strokeWidths.get(0));
		assertEquals(15, editor.brushBitmap.getWidth());
	}

	@Test
	public void undoDropsLastStrokeAndResetClearsAll() {
		manualMode();
		Button undo = editor.undoButton;
		stroke(150, 200, 80);
		stroke(150, 200, 120);
		assertEquals("Undo (2)", undo.getText().toString());
		undo.performClick();
		assertEquals(1, editor.strokePaths.size());
		assertEquals(1, editor.strokeWidths.size());
		assertEquals("Undo (1)", undo.getText().toString());

		editor.findViewById(R.id.reset).performClick();
		assertEquals(0, editor.strokePaths.size());
		assertEquals(0, editor.strokeStarts.size());
		assertFalse(undo.isEnabled());
	}

	@Test
	public void backDeletesWorkingFile() {
		editor.onBackPressed();
		assertFalse(photo.exists());
		assertTrue(editor.isFinishing());
	}
}
