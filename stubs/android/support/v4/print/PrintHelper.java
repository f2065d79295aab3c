// Stand-in for the support library's PrintHelper (android.support.v4.print), which no registry
// here serves. It hands the bitmap to Android's own PrintManager as a one-page job, scaled to fit
// the page.
package android.support.v4.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

public final class PrintHelper {

	public static final int SCALE_MODE_FIT = 1;

	private final Context context;

	public PrintHelper(Context context) {
		this.context = context;
	}

	/** Fit is the only mode here: the whole bitmap, as large as the page allows. */
	public void setScaleMode(int scaleMode) {
	}

	public void printBitmap(final String jobName, final Bitmap bitmap) {
		PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
		PrintAttributes attributes = new PrintAttributes.Builder()
				.setMediaSize(bitmap.getWidth() > bitmap.getHeight()
						? PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE : PrintAttributes.MediaSize.UNKNOWN_PORTRAIT)
				.setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
		printManager.print(jobName, new PrintDocumentAdapter() {
			private PrintAttributes pageAttributes;

			@Override
			public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
					CancellationSignal cancel, LayoutResultCallback callback, Bundle extras) {
				pageAttributes = newAttributes;
				callback.onLayoutFinished(new PrintDocumentInfo.Builder(jobName)
						.setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build(),
						!newAttributes.equals(oldAttributes));
			}

			@Override
			public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
					CancellationSignal cancel, WriteResultCallback callback) {
				PrintedPdfDocument pdf = new PrintedPdfDocument(context, pageAttributes);
				PdfDocument.Page page = pdf.startPage(0);
				RectF content = new RectF(page.getInfo().getContentRect());
				float scale = Math.min(content.width() / bitmap.getWidth(), content.height() / bitmap.getHeight());
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				matrix.postTranslate(content.left + (content.width() - bitmap.getWidth() * scale) / 2,
						content.top + (content.height() - bitmap.getHeight() * scale) / 2);
				page.getCanvas().drawBitmap(bitmap, matrix, null);
				pdf.finishPage(page);
				try {
					pdf.writeTo(new FileOutputStream(destination.getFileDescriptor()));
					callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
				} catch (IOException e) {
					callback.onWriteFailed(e.getMessage());
				} finally {
					pdf.close();
				}
			}
		}, attributes);
	}
}
