/*
 * Receives the media scanner's completion callback for a compressed photo that stayed above the
 * limit; the callback does nothing.
 */
package us.caltania.passportphoto;

import android.media.MediaScannerConnection;
import android.net.Uri;

class CompressFinalScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @SuppressWarnings("unused")
	final CompressTask owner;
    CompressFinalScanListener(CompressTask owner){
		this.owner = owner;
	}
    @Override
    public void onScanCompleted(String path, Uri uri){
    }
}
