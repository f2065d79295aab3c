/*
 * Receives the media scanner's completion callback and ignores it; neither path nor uri is used.
 */
package us.caltania.passportphoto;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener
{
	final PhotoAdjust adjust;
	
	ScanCompleteListener(PhotoAdjust ref)
	{	adjust = ref;
	}
	
	public void onScanCompleted(String path, Uri uri)
	{}
}
