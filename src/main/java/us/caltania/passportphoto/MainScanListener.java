/*
 * Receives the media scanner's completion callback for a BuildPhotoTask; the callback ignores the
 * scanned path and URI.
 */
package us.caltania.passportphoto;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MainScanListener implements MediaScannerConnection.OnScanCompletedListener {
	@SuppressWarnings("unused")
	final BuildPhotoTask owner;
	MainScanListener(BuildPhotoTask owner){
		this.owner = owner;
	}
    @Override
    public void onScanCompleted(String path, Uri uri){}
}
