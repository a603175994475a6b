/* Stand-in for the MIDP-on-Android layer's Image: a bitmap read from the app's assets. */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The path is an asset path; a leading "/" is dropped. */
	public static Image createImage(String name) throws IOException {
		InputStream in = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("not an image: " + name);
			}
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
