package us.caltania.passportphoto;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Opens whatever file PhotoAdjust.savedPath points to at click time in a viewer.
 */
class OpenButtonClickListener implements View.OnClickListener {
	final ShowImage owner;
	OpenButtonClickListener(ShowImage owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.fromFile(new File(PhotoAdjust.savedPath)), "image/*");
	    owner.startActivity(intent);
	}
}
