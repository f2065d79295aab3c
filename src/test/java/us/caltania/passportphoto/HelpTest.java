package us.caltania.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private Help help;
	private ViewFlipper flipper;

	@Before
	public void openFromMainScreen() {
		Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
		screen.findViewById(R.id.help).performClick();
		help = Robolectric.buildActivity(Help.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		flipper = help.findViewById(R.id.flipper);
	}

	private void swipe(float fromX, float toX) {
		help.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		help.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private int marker() {
		return shadowOf(((ImageView) help.findViewById(R.id.slide)).getDrawable()).getCreatedFromResId();
	}

	private void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void swipesMoveSlidesAndMarker() {
		swipe(300, 50);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(R.drawable.ns2, marker());
		swipe(300, 50);
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(R.drawable.ns3, marker());
		swipe(50, 300);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(R.drawable.ns2, marker());
		swipe(50, 300);
		swipe(50, 300);
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(R.drawable.ns1, marker());
	}

	@Test
	public void swipePastLastSlideAsksAndNoCloses() {
		swipe(300, 50);
		swipe(300, 50);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		swipe(300, 50);
		assertEquals(2, flipper.getDisplayedChild());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(help.isFinishing());
		assertNull(shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void closeAsksAndYesOpensVideo() {
		help.findViewById(R.id.close).performClick();
		assertFalse(help.isFinishing());
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent video = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(help.getString(R.string.helpvideo), video.getDataString());
		assertTrue(help.isFinishing());
	}

	@Test
	public void yesAfterLastSlideOpensVideo() {
		swipe(300, 50);
		swipe(300, 50);
		swipe(300, 50);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
		assertTrue(help.isFinishing());
	}
}
