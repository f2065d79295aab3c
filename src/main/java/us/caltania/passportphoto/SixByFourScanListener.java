/*
 * Receives the media scanner's completion callback after SixByFourTask saves a sheet; the callback
 * does nothing.
 */
package us.caltania.passportphoto;

import android.media.MediaScannerConnection;
import android.net.Uri;

class SixByFourScanListener implements MediaScannerConnection.OnScanCompletedListener {
	@SuppressWarnings("unused")
	final SixByFourTask owner;
	SixByFourScanListener(SixByFourTask owner){
		this.owner = owner;
	}
    @Override
    public void onScanCompleted(String path, Uri uri){}
}
