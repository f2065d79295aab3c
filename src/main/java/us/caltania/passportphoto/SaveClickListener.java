/*
 * Starts a SaveImageTask on click. The empty Float array is what the task's Float[] cast in
 * doInBackground needs.
 */
package us.caltania.passportphoto;

import android.view.View;

class SaveClickListener implements View.OnClickListener
{
	final PhotoAdjust adjust;
	
	SaveClickListener(PhotoAdjust ref)
	{	adjust = ref;
	}
	
	public void onClick(View v)
	{	new SaveImageTask(adjust).execute(new Float[0]);
	}
}
