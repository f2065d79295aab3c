/*
 * Opens a cancelable dialog with a number-only text field for the target file size in KB. Pressing
 * OK hands the field to SizeDialogOkListener, which reads it and starts compression. The field
 * sits in a vertical LinearLayout inside a ScrollView.
 */
package us.caltania.passportphoto;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class SizeDialogClickListener implements View.OnClickListener {
	final ShowImage owner;
	SizeDialogClickListener(ShowImage owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	    
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setCancelable(true);
		builder.setTitle(owner.getResources().getString(R.string.cpbs));
	    
		ScrollView scroller = new ScrollView(owner.activity);
	    LinearLayout contents = new LinearLayout(owner.activity);
	    contents.setOrientation(LinearLayout.VERTICAL);
	    // The OK listener receives this field and reads its text only when OK is pressed.
	    final EditText sizeField = new EditText(owner.activity);
	    sizeField.setInputType(InputType.TYPE_CLASS_NUMBER);
	    sizeField.setHint(owner.getResources().getString(R.string.editbox));
	    contents.addView(sizeField);
	    scroller.addView(contents);
	    builder.setView(scroller);
	    builder.setPositiveButton(R.string.ok,new SizeDialogOkListener(this, sizeField) );
	    builder.create().show();
	}
		
}
