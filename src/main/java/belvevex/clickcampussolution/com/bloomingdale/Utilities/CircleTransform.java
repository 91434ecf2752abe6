package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation for profile pictures: takes the centred square of the image and cuts it
 * to a circle, leaving the corners transparent.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // A 200x100 image keeps the square from x 50 to 150.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // ARGB_8888 whatever the source's config, so the corners can be transparent.
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        // Picasso requires the source to be recycled when another bitmap is returned.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
