/*
 * Receives the media scanner's completion callback after CompressTask saves a photo within the
 * size limit; the callback does nothing.
 */
package us.caltania.passportphoto;

import android.media.MediaScannerConnection;
import android.net.Uri;

class CompressScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @SuppressWarnings("unused")
	final CompressTask owner;
    CompressScanListener(CompressTask owner){
		this.owner = owner;
	}
    @Override
    public void onScanCompleted(String path, Uri uri){}
}
