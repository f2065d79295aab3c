/*
 * Draws the ChangeBg preview and turns touches into background edits in one of two modes. In
 * manual mode, each gesture becomes a smoothed Path kept in ChangeBg's parallel lists strokePaths,
 * strokeWidths and strokeStarts, which onDraw replays with strokePaint. In auto mode, a tap or
 * drag samples a pixel colour and swaps ChangeBg.editedBitmap for the result of replaceColor,
 * keeping the previous bitmap in ChangeBg.tempBitmap for a single undo. All state lives on the
 * ChangeBg activity and its static bitmaps.
 */
package us.caltania.passportphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View
{
	final ChangeBg activity;
	/**
	 * Last point added to the current stroke; touchMove measures distance from it and uses it as
	 * the curve's control point.
	 */
	private float lastX;
	private float lastY;
	
	public DrawView(ChangeBg changebg, Context context)
	{	super(context);
		activity = changebg;
		// Fits the image to the screen width less 140 pixels while keeping its aspect. Multiplying
		// before dividing keeps integer precision: width 1080 and a 350 by 450 image give 940 *
		// 450 / 350 = 1208.
		activity.previewHeight = (activity.displayMetrics.widthPixels - 140 ) * activity.imageHeight / activity.imageWidth;
		
		// Caps the height at the screen height less 350, which is 1570 on a 1920-pixel screen, so
		// 1208 stays. A capped height changes the aspect.
		if (activity.previewHeight > activity.displayMetrics.heightPixels - 350)
		{	activity.previewHeight = activity.displayMetrics.heightPixels - 350;
		}
		
		// The scaled bitmap replaces the static one, so every later edit works at preview
		// resolution.
		ChangeBg.editedBitmap = Bitmap.createScaledBitmap(ChangeBg.editedBitmap, activity.displayMetrics.widthPixels - 140, activity.previewHeight, true);
		ChangeBg.tempBitmap = ChangeBg.editedBitmap;
		
		// The canvas draws into the current editedBitmap, so it is rebuilt whenever that reference
		// is swapped, as undo and the auto-mode branches do.
		activity.canvas = new Canvas(ChangeBg.editedBitmap);
		activity.brushPaint = new Paint(Paint.DITHER_FLAG);
		activity.strokePath = new Path();
	}
	
	private void touchStart(float xPos, float yPos)
	{	activity.strokePath.reset();
		activity.strokePath.moveTo(xPos, yPos);
		lastX = xPos;
		lastY = yPos;
	}
	
	private void touchMove(float xPos, float yPos)
	{
		float dx = Math.abs(xPos - lastX);
		float dy = Math.abs(yPos - lastY);
		// A point under 4 pixels from the last one on both axes is ignored, which thins the path
		// and smooths jitter.
		if (dx >= 4 || dy >= 4)
		{
			// Curves to the midpoint with the last point as control, so consecutive segments join
			// smoothly.
			activity.strokePath.quadTo(lastX, lastY, (xPos + lastX)/2, (yPos + lastY)/2);
			lastX = xPos;
			lastY = yPos;
		}
	}
	
	private void touchUp()
	{	activity.strokePath.lineTo(lastX, lastY);
		activity.strokePaths.add(activity.strokePath);
		// A fresh Path is needed because touchStart resets activity.strokePath; reusing the stored
		// one would wipe it from the list.
		activity.strokePath = new Path();
		
		activity.undoButton.setText(getResources().getString(R.string.undo) + " (" + activity.strokePaths.size() + ")");
		activity.undoButton.setEnabled(true);
		activity.undoButton.setTextColor(Color.WHITE);
	}
	
	/**
	 * Sets the undo button from the manual stroke count. With strokes it is enabled in white and
	 * shows the count; with none it is disabled in red with the bare label.
	 */
	void updateUndoButton()
	{	if (activity.strokePaths.size() > 0)
		{	activity.undoButton.setText(getResources().getString(R.string.undo) + " (" + activity.strokePaths.size() + ")");
			activity.undoButton.setEnabled(true);
			activity.undoButton.setTextColor(Color.WHITE);
		}
		else
		{	activity.undoButton.setText(getResources().getString(R.string.undo));
			activity.undoButton.setEnabled(false);
			activity.undoButton.setTextColor(Color.RED);
		}
	}
	
	void undo()
	{	if (activity.autoMode)
		{	activity.undoButton.setEnabled(false);
			activity.undoButton.setTextColor(Color.RED);
			// Restores the bitmap kept at the last ACTION_DOWN, so one undo reverts that tap and
			// any drag that followed. The button is disabled because no older bitmap is kept.
			ChangeBg.editedBitmap = ChangeBg.tempBitmap;
			activity.canvas = new Canvas(ChangeBg.editedBitmap);
			invalidate();
		}
		else
		{	int listLength = activity.strokePaths.size();
			
			if (listLength > 0)
			{	activity.strokeWidths.remove(listLength - 1);
				activity.strokePaths.remove(listLength - 1);
				activity.strokeStarts.remove(listLength - 1);
				invalidate();
				listLength--;
				
				// Update undo button's state
				if (listLength > 0)
				{	activity.undoButton.setText(getResources().getString(R.string.undo) + " (" + activity.strokePaths.size() + ")");
					activity.undoButton.setEnabled(true);
					activity.undoButton.setTextColor(Color.WHITE);
				}
				else
				{	activity.undoButton.setText(getResources().getString(R.string.undo));
					activity.undoButton.setEnabled(false);
					activity.undoButton.setTextColor(Color.RED);
				} // End if
			} // End if - any item in manual list
		} // End if - check mode
	} // End undo()
	
	protected void onDraw(Canvas canvas)
	{	// Redraw canvas
		// The x offset of 70 is half the 140 pixels taken off the width.
		canvas.drawBitmap(ChangeBg.editedBitmap, 70, 0, activity.brushPaint);
		
		int i = 0;
		
		// strokePaths drives the loop, and strokeWidths (brush size) and strokeStarts (start point) are
		// read at the same index. During a stroke those two hold one extra entry.
		for (Path temp : activity.strokePaths)
		{	activity.strokePaint.setStrokeWidth(activity.strokeWidths.get(i));
			canvas.drawPath(temp, activity.strokePaint);
			
			Point point = activity.strokeStarts.get(i);
			// A filled circle of the brush radius at each start point rounds the stroke's first
			// end.
			canvas.drawCircle(point.x, point.y, activity.strokeWidths.get(i)/2, activity.fillPaint);
			i++;
		}
		
		// The cursor dot borrows strokePaint in red. It is reset to white afterwards so the next
		// strokes are not drawn red.
		activity.strokePaint.setColor(Color.RED);
		
		// In auto mode, adding back the 70 subtracted in onTouchEvent puts the dot at the raw
		// touch point. In manual mode it sits where strokes are recorded.
		if (activity.autoMode)
			canvas.drawCircle(activity.touchX + 70, activity.touchY + 70, 1, activity.strokePaint);
		else
			canvas.drawCircle(activity.touchX, activity.touchY, 1, activity.strokePaint);
		
		activity.strokePaint.setColor(Color.WHITE);
	} // End onDraw()
	
	protected void onSizeChanged (int w, int h, int ow, int oh)
	{	super.onSizeChanged(w,h,ow,oh);
	}
	
	public boolean onTouchEvent(MotionEvent motion)
	{	float xPos = motion.getX();
		float yPos = motion.getY();
		
		// Both coordinates are shifted by 70. Auto mode adds 70 back to y when sampling, so it
		// reads bitmap pixel (x - 70, y), matching the 70-pixel draw offset.
		xPos = xPos - 70;
		yPos = yPos - 70;
		
		activity.touchX = (int)xPos;
		activity.touchY = (int)yPos;
		
		switch (motion.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (activity.autoMode)
				{	try
					{	activity.targetColor = ChangeBg.editedBitmap.getPixel((int)xPos, (int)yPos + 70);
						Log.v("color", activity.targetColor + ":" + (int)xPos + "," + ((int)yPos + 70));
						activity.undoButton.setEnabled(true);
						activity.undoButton.setTextColor(Color.WHITE);
						// Keeps the bitmap from before this gesture for undo; ACTION_MOVE does not
						// update it.
						ChangeBg.tempBitmap = ChangeBg.editedBitmap;
						ChangeBg.editedBitmap = activity.replaceColor(ChangeBg.editedBitmap, Color.WHITE);
						activity.canvas = new Canvas(ChangeBg.editedBitmap);
						invalidate();
					}
					catch (Exception e)
					{}
				}
				else
				{	activity.strokeWidths.add(activity.brushSize);
					touchStart(xPos, yPos);
					activity.touchPoint = new Point((int)xPos, (int)yPos);
					activity.strokeStarts.add(activity.touchPoint);
					invalidate();
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				if (activity.autoMode)
				{	try
					{	activity.targetColor = ChangeBg.editedBitmap.getPixel((int)xPos, (int)yPos + 70);
						ChangeBg.editedBitmap = activity.replaceColor(ChangeBg.editedBitmap, Color.WHITE);
						activity.canvas = new Canvas(ChangeBg.editedBitmap);
						invalidate();
					}
					catch (Exception e)
					{}
				}
				else
				{	touchMove(xPos, yPos);
					invalidate();
				}
				
				break;
			case MotionEvent.ACTION_UP:
				if (!activity.autoMode)
				{	touchUp();
					invalidate();
				}
				
				break;
		}
		
		// Returning true claims the gesture so move and up events keep arriving.
		return true;
	}
}
