package us.caltania.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Screen1Test {

	private Screen1 screen;

	@Before
	public void openTheApp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		screen = Robolectric.buildActivity(Screen1.class).setup().get();
	}

	@Test
	public void opensMainScreen() {
		for (int id : new int[] { R.id.takephoto, R.id.choosephoto, R.id.sixfour, R.id.help, R.id.adView }) {
			assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
		}
		assertTrue(screen.photoDir.endsWith("/US_PassportPhoto/"));
	}

	/** Plays the crop screen on the request Screen1 made and hands its result back. */
	private void crop() {
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), request.intent.getComponent().getClassName());
		Activity cropScreen = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
		shadowOf(screen).receiveResult(request.intent, shadowOf(cropScreen).getResultCode(), null);
	}

	private void assertEditsCroppedPhoto() {
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChangeBg.class.getName(), edit.getComponent().getClassName());
		assertEquals(screen.photoFile.getPath(), edit.getStringExtra("path"));
		assertEquals(350, Photos.size(screen.photoFile.getPath()).outWidth);
		assertEquals(450, Photos.size(screen.photoFile.getPath()).outHeight);
		assertEquals("350 pixels", Screen1.widthText);
		assertEquals("450 pixels", Screen1.heightText);
	}

	@Test
	public void takenPhotoIsCroppedThenEdited() throws Exception {
		screen.findViewById(R.id.takephoto).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Photos.greyBands(new File(output.getPath()), 1000, 800, 90);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		crop();
		assertEditsCroppedPhoto();
	}

	@Test
	public void chosenPhotoIsCopiedCroppedThenEdited() throws Exception {
		File picked = Photos.greyBands(new File(screen.getCacheDir(), "picked.jpg"), 700, 900, 90, 200);
		screen.findViewById(R.id.choosephoto).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop();
		assertEditsCroppedPhoto();
		assertTrue(picked.exists());
	}

	@Test
	public void cancelledCameraLeavesMainScreen() {
		screen.findViewById(R.id.takephoto).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void sixByFourSheetFromPickedPhoto() throws Exception {
		File picked = Photos.greyBands(new File(screen.getCacheDir(), "picked.jpg"), 700, 900, 90);
		screen.findViewById(R.id.sixfour).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop();
		Photos.idle();
		Intent result = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowImage.class.getName(), result.getComponent().getClassName());
		File sheet = new File(PhotoAdjust.savedPath);
		assertTrue(sheet.getName().matches("6X4_\\d+\\.jpg"));
		assertEquals(1800, Photos.size(sheet.getPath()).outWidth);
		assertEquals(1200, Photos.size(sheet.getPath()).outHeight);
		assertFalse(screen.photoFile.exists());
		assertTrue(Screen1.sixByFourMade);
	}

	@Test
	public void backOffersRateOnceRated() {
		screen.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Photos.idle();
		assertTrue(screen.getPreferences(Activity.MODE_PRIVATE).getBoolean("rated", false));
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("us.caltania.passportphoto", store.getData().getQueryParameter("id"));

		Screen1 again = Robolectric.buildActivity(Screen1.class).setup().get();
		again.onBackPressed();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Photos.idle();
		assertTrue(again.isFinishing());
	}

	@Test
	public void helpButtonOpensHelp() {
		screen.findViewById(R.id.help).performClick();
		Intent help = shadowOf(screen).getNextStartedActivity();
		assertNotNull(help);
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
	}
}
