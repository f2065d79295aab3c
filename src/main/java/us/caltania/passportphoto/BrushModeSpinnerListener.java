/*
 * Switches ChangeBg between its two brush modes when the spinner selection changes, by setting
 * autoMode and updating the prompt text, size bar and undo button to match.
 */
package us.caltania.passportphoto;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

public class BrushModeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ChangeBg owner;
	public BrushModeSpinnerListener(ChangeBg owner){
	    this.owner = owner;
	}
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 0 and 1 are handled; any other position changes nothing.
        switch (position){
            // Position 0 turns on auto mode: the size bar and undo button are disabled, and the
            // undo button is shown in red.
            case 0:
                owner.autoMode = true;
                owner.progressText.setText(owner.getResources().getString(R.string.tap));
                owner.sizeSeekBar.setEnabled(false);
                owner.undoButton.setText(owner.getResources().getString(R.string.undo));
        	    owner.undoButton.setEnabled(false);
        	    owner.undoButton.setTextColor(Color.RED);
                break;
            case 1:
                owner.autoMode = false;
                owner.progressText.setText(owner.getResources().getString(R.string.pb));
                owner.sizeSeekBar.setEnabled(true);
                // Position 1 does not set the undo button here; drawView.updateUndoButton decides
                // its state.
                owner.drawView.updateUndoButton();
                break;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
}
