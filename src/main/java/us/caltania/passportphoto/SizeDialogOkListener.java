/*
 * Handles OK in the size dialog by parsing the typed number into ShowImage.maxSizeKb. If the
 * number is positive it starts a CompressTask on PhotoAdjust.savedPath; otherwise it shows a toast
 * and compresses nothing.
 */
package us.caltania.passportphoto;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SizeDialogOkListener implements DialogInterface.OnClickListener {
	final SizeDialogClickListener parent;
	private final EditText sizeInput;
	SizeDialogOkListener(SizeDialogClickListener parent, EditText sizeInput){
		this.parent = parent;
		this.sizeInput = sizeInput;
	}
	
	 @Override
	    public void onClick(DialogInterface dialog, int whichButton) {
	        dialog.dismiss();
	        try{
	        	
	        	// If parsing fails, maxSizeKb becomes 0, so no earlier limit is used.
	        	parent.owner.maxSizeKb = Integer.parseInt(sizeInput.getText().toString());
	        	
            } catch (Exception e){
            	parent.owner.maxSizeKb = 0;
            }
	        
	        // An empty field, a number too large for int, or 0 all end here with the toast; typing
	        // 150 starts compression to 150 KB.
	        if (parent.owner.maxSizeKb > 0){
	        	new CompressTask(parent.owner).execute(PhotoAdjust.savedPath);
            } else {
            	Toast.makeText(parent.owner, parent.owner.getResources().getString(R.string.photonoc), Toast.LENGTH_LONG).show();
            }
	    }
}
