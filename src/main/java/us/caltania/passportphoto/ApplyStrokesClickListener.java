package us.caltania.passportphoto;

import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

/**
 * Burns each stored stroke into owner.canvas, then hands over to ReturnToAdjustTask.
 */
class ApplyStrokesClickListener implements View.OnClickListener {
	final ChangeBg owner;
	ApplyStrokesClickListener(ChangeBg owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {

		int c = 0;
		for(Path p : owner.strokePaths) {
			
		    // Index c pairs a path, a width and a point. strokeWidths and strokeStarts must hold at least
		    // as many entries as strokePaths.
		    owner.strokePaint.setStrokeWidth(owner.strokeWidths.get(c));
		    // offset changes the stored path itself. The circle below is shifted by the same 70 px
		    // so the two stay aligned.
		    p.offset(-70.0f, 0);
		    owner.canvas.drawPath(p, owner.strokePaint);
		    
		    Point ap = owner.strokeStarts.get(c);
		    // The radius is half the stroke width, so the dot matches the line's thickness.
		    owner.canvas.drawCircle(ap.x-70, ap.y, owner.strokeWidths.get(c)/2, owner.fillPaint);
		    
		    c++;
		}

		
		new ReturnToAdjustTask(owner).execute(new Float[0]);
	}
	
}
