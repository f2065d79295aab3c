/*
 * Shows a swipeable help slideshow in a ViewFlipper with fade animations, keeping a separate slide
 * image in step with the page shown. onTouchEvent records x on touch-down and compares it on
 * touch-up to step forward or back. A forward swipe from page 2 asks about the help video instead
 * of flipping. The close button and both dialog buttons go to listener objects given this
 * activity.
 */
package us.caltania.passportphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class Help extends Activity {
	ImageView slideimg;
	private ViewFlipper flipper;
	/**
	 * X position from the last ACTION_DOWN, compared on ACTION_UP to pick the swipe direction.
	 */
	private float lastX;
	Button close;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		slideimg = (ImageView) findViewById(R.id.slide);
		close = (Button) findViewById(R.id.close);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(this, android.R.anim.fade_in);
		flipper.setOutAnimation(this, android.R.anim.fade_out);
		close.setOnClickListener(new HelpClickListener(this));
	}

	public boolean onTouchEvent(MotionEvent touchevent) 
	{
		switch (touchevent.getAction())
		{
		// when user first touches the screen we get the x coordinate
		case MotionEvent.ACTION_DOWN: 
		{
			lastX = touchevent.getX();
			break;
		}
		case MotionEvent.ACTION_UP: 
		{
			float currentX = touchevent.getX();

			// if right to left swipe on screen
			if (lastX > currentX) 
			{
				// On page 2 a forward swipe opens a non-cancelable dialog, and the break skips
				// showNext so the page stays.
				if (flipper.getDisplayedChild() == 2)
				{
					slideimg.setImageDrawable(getResources().getDrawable(
							R.drawable.ns3));
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// set title
					builder.setCancelable(false);
					builder.setTitle(R.string.app_name);
					// set dialog message
					builder.setMessage("Watch app help video (Duration: 1 min 15 sec) ? ");
					builder.setNegativeButton("No", new HelpCloseListener(this));
					builder.setPositiveButton("Yes", new DialogYesListener(this));
					builder.show();
					break;
				}
				// Each branch sets the image for the page about to show: leaving page 0 shows ns2,
				// and leaving page 1 shows ns3 and relabels the button close.
				if (flipper.getDisplayedChild() == 1) {
					slideimg.setImageDrawable(getResources().getDrawable(
							R.drawable.ns3));
					close.setText("close");
				}
				if (flipper.getDisplayedChild() == 0) {
					slideimg.setImageDrawable(getResources().getDrawable(
							R.drawable.ns2));
				}
				
				// set this image to next slide
				flipper.showNext();
			}

			// otherwise (left to right swipe or no movement) go back
			if (lastX <= currentX) 
			{
				// A tap with no movement also lands here, since equal x values count as backward.
				// On page 0 the break leaves the flipper where it is.
				if (flipper.getDisplayedChild() == 0) {
					slideimg.setImageDrawable(getResources().getDrawable(
							R.drawable.ns1));
						break;
				}
				if (flipper.getDisplayedChild() == 1) {
					slideimg.setImageDrawable(getResources().getDrawable(
							R.drawable.ns1));
				}
				if (flipper.getDisplayedChild() == 2) {
					slideimg.setImageDrawable(getResources().getDrawable(
							R.drawable.ns2));
				}
				if (flipper.getDisplayedChild() == 3) {
					slideimg.setImageDrawable(getResources().getDrawable(
							R.drawable.ns3));
				}
				
				flipper.showPrevious();
			}

			break;
		}
		}
		return false;
	}
}
