package us.caltania.passportphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Drawing surface for background editing: shows the edited bitmap 70 px from the left, records
 * manual strokes, and in auto mode samples the colour under the finger.
 */
public class DrawView extends View
{
	final ChangeBg activity;
	private float lastX;
	private float lastY;
	
	public DrawView(ChangeBg changebg, Context context)
	{	super(context);
		activity = changebg;
		// Height that keeps the image aspect at width widthPixels - 140, e.g. 1080 px wide and a
		// 600x800 image give 940 * 800 / 600 = 1253.
		activity.fillMode = (activity.displayMetrics.widthPixels - 140 ) * activity.imageHeight / activity.imageWidth;
		
		// Leave 350 px of screen height free; only the height is capped, the width stays
		// widthPixels - 140.
		if (activity.fillMode > activity.displayMetrics.heightPixels - 350)
		{	activity.fillMode = activity.displayMetrics.heightPixels - 350;
		}
		
		ChangeBg.editedBitmap = Bitmap.createScaledBitmap(ChangeBg.editedBitmap, activity.displayMetrics.widthPixels - 140, activity.fillMode, true);
		// Auto-mode undo restores whatever bitmap tempBitmap holds.
		ChangeBg.tempBitmap = ChangeBg.editedBitmap;
		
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
		// Moves under 4 px on both axes are ignored, so lastX/lastY only advance on a real move.
		if (dx >= 4 || dy >= 4)
		{
			// The previous point is the control point and the midpoint is the end, which smooths
			// the stroke.
			activity.strokePath.quadTo(lastX, lastY, (xPos + lastX)/2, (yPos + lastY)/2);
			lastX = xPos;
			lastY = yPos;
		}
	}
	
	private void touchUp()
	{	activity.strokePath.lineTo(lastX, lastY);
		activity.manualList.add(activity.strokePath);
		// A fresh path is required because touchStart resets strokePath, which would otherwise
		// clear the stroke just stored.
		activity.strokePath = new Path();
		
		activity.undoButton.setText(getResources().getString(R.string.undo) + " (" + activity.manualList.size() + ")");
		activity.undoButton.setEnabled(true);
		activity.undoButton.setTextColor(0xFFFFFFFF);
	}
	
	void updateUndoButton()
	{	if (activity.manualList.size() > 0)
		{	activity.undoButton.setText(getResources().getString(R.string.undo) + " (" + activity.manualList.size() + ")");
			activity.undoButton.setEnabled(true);
			activity.undoButton.setTextColor(0xFFFFFFFF);
		}
		else
		{	activity.undoButton.setText(getResources().getString(R.string.undo));
			activity.undoButton.setEnabled(false);
			activity.undoButton.setTextColor(0xFFFF0000);
			activity.undoButton.setTextColor(0xFFFF0000);
		}
	}
	
	/**
	 * Auto mode keeps one step: the bitmap from before the last touch-down. Manual mode drops the
	 * last entry of all three lists, which stay aligned by index.
	 */
	void undo()
	{	if (activity.autoMode)
		{	activity.undoButton.setEnabled(false);
			activity.undoButton.setTextColor(0xFFFF0000);
			ChangeBg.editedBitmap = ChangeBg.tempBitmap;
			activity.canvas = new Canvas(ChangeBg.editedBitmap);
			invalidate();
		}
		else
		{	int listLength = activity.manualList.size();
			
			if (listLength > 0)
			{	activity.pointList.remove(listLength - 1);
				activity.manualList.remove(listLength - 1);
				activity.autoList.remove(listLength - 1);
				invalidate();
				listLength--;
				
				// Update undo button's state
				if (listLength > 0)
				{	activity.undoButton.setText(getResources().getString(R.string.undo) + " (" + activity.manualList.size() + ")");
					activity.undoButton.setEnabled(true);
					activity.undoButton.setTextColor(0xFFFFFFFF);
				}
				else
				{	activity.undoButton.setText(getResources().getString(R.string.undo));
					activity.undoButton.setEnabled(false);
					activity.undoButton.setTextColor(0xFFFF0000);
				} // End if
			} // End if - any item in manual list
		} // End if - check mode
	} // End undo()
	
	protected void onDraw(Canvas canvas)
	{	// Redraw canvas
		canvas.drawBitmap(ChangeBg.editedBitmap, 70, 0, activity.brushPaint);
		
		int i = 0;
		
		// manualList drives the loop, and pointList (brush size) and autoList (start point) are
		// read at the same index. During a stroke those two hold one extra entry.
		for (Path temp : (ArrayList<Path>) activity.manualList)
		{	activity.strokePaint.setStrokeWidth(((Integer) activity.pointList.get(i)).intValue());
			canvas.drawPath(temp, activity.strokePaint);
			
			Point point = (Point) activity.autoList.get(i);
			// Integer halving, so brush size 15 gives radius 7.
			canvas.drawCircle(point.x, point.y, ((Integer) activity.pointList.get(i)).intValue()/2, activity.fillPaint);
			i++;
		}
		
		// Red is used only for the touch marker, then reset to white so the next frame's strokes
		// draw white.
		activity.strokePaint.setColor(0xFFFF0000);
		
		if (activity.autoMode)
			canvas.drawCircle(activity.listIndex + 70, activity.itemIndex + 70, 1, activity.strokePaint);
		else
			canvas.drawCircle(activity.listIndex, activity.itemIndex, 1, activity.strokePaint);
		
		activity.strokePaint.setColor(0xFFFFFFFF);
	} // End onDraw()
	
	protected void onSizeChanged (int w, int h, int ow, int oh)
	{	super.onSizeChanged(w,h,ow,oh);
	}
	
	public boolean onTouchEvent(MotionEvent motion)
	{	float xPos = motion.getX();
		float yPos = motion.getY();
		
		// Removes the 70 px margin; auto mode adds it back when drawing the marker.
		xPos = xPos - 70;
		yPos = yPos - 70;
		
		activity.listIndex = (int)xPos;
		activity.itemIndex = (int)yPos;
		
		switch (motion.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (activity.autoMode)
				{	try
					{	activity.targetColor = ChangeBg.editedBitmap.getPixel((int)xPos, (int)yPos + 70);
						Log.v("color", activity.targetColor + ":" + (int)xPos + "," + ((int)yPos + 70));
						activity.undoButton.setEnabled(true);
						activity.undoButton.setTextColor(0xFFFFFFFF);
						// Keep the pre-replacement bitmap for undo. MOVE does not update it, so
						// undo returns to the state before touch-down.
						ChangeBg.tempBitmap = ChangeBg.editedBitmap;
						ChangeBg.editedBitmap = activity.replaceColor(ChangeBg.editedBitmap, 0xFFFFFFFF);
						activity.canvas = new Canvas(ChangeBg.editedBitmap);
						invalidate();
					}
					catch (Exception e)
					{}
				}
				else
				{	activity.pointList.add(activity.brushSize);
					touchStart(xPos, yPos);
					activity.touchPoint = new Point((int)xPos, (int)yPos);
					activity.autoList.add(activity.touchPoint);
					invalidate();
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				if (activity.autoMode)
				{	try
					{	activity.targetColor = ChangeBg.editedBitmap.getPixel((int)xPos, (int)yPos + 70);
						ChangeBg.editedBitmap = activity.replaceColor(ChangeBg.editedBitmap, 0xFFFFFFFF);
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
		
		// Returning true keeps MOVE and UP events coming to this view.
		return true;
	}
}
