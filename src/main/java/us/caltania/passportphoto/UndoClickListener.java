/*
 * Passes an undo button click on to ChangeBg's drawView.undo.
 */
package us.caltania.passportphoto;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
	final ChangeBg owner;
	UndoClickListener(ChangeBg owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		
		owner.drawView.undo();


	}
	
}
