// Stand-in for pl.droidsonroids.gif's GifDrawable: the published one decodes through native libraries
// built only for Android devices; this one decodes the GIF with Android's BitmapFactory, which gives its first frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The GIF's first frame as a drawable; it counts as running from its creation until stop(). */
public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running = true;

    /** Throws Resources.NotFoundException for a missing resource, IOException for one that is no GIF. */
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        TypedValue value = new TypedValue();
        Bitmap bitmap;
        try (InputStream in = new BufferedInputStream(res.openRawResource(id, value))) {
            byte[] signature = new byte[6];
            in.mark(signature.length);
            new DataInputStream(in).readFully(signature);
            String header = new String(signature, "ISO-8859-1");
            if (!header.equals("GIF87a") && !header.equals("GIF89a")) {
                throw new IOException("resource " + id + " is not a GIF");
            }
            in.reset();
            bitmap = BitmapFactory.decodeResourceStream(res, value, in, null, null);
        }
        if (bitmap == null) {
            throw new IOException("resource " + id + " could not be decoded");
        }
        return bitmap;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
