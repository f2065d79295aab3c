/*
 * Clears every recorded stroke in ChangeBg, disables the undo button and shows it in red, then
 * resets the draw view.
 */
package us.caltania.passportphoto;

import android.graphics.Color;
import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final ChangeBg owner;
	ClearClickListener(ChangeBg owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {

		owner.undoButton.setText(owner.getResources().getString(R.string.undo));
	    owner.undoButton.setEnabled(false);
	    owner.undoButton.setTextColor(Color.RED);
	    
	    // All three lists are cleared together so their entries stay paired by index.
	    owner.strokeWidths.clear();
	    owner.strokePaths.clear();
	    owner.strokeStarts.clear();
	    
	    owner.resetDrawView();

	}
	
}
