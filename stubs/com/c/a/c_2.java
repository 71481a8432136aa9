// Stand-in for the image loader's request (shrunk name com.c.a.c_2): decodes a drawable resource id
// or an image file path, tells the listener and sets the drawable on an ImageView, synchronously.
package com.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.c.a.c.a_2;
import com.c.a.c.b.p;
import com.c.a.g.d;

public class c_2 {

    private Context context;
    private Object model;
    private d<Drawable> listener;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 b(Context context) {
        return new c_2(context);
    }

    public c_2 a(Object model) {
        this.model = model;
        return this;
    }

    public c_2 a(d<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    public void a(ImageView view) {
        Drawable drawable = model instanceof Integer
                ? context.getDrawable((Integer) model) : decodeFile((String) model, view);
        if (drawable == null) {
            if (listener != null) {
                listener.a(new p("Cannot decode " + model), model, null, true);
            }
            return;
        }
        if (listener == null || !listener.a(drawable, model, null, a_2.LOCAL, true)) {
            view.setImageDrawable(drawable);
        }
    }

    /** Decodes the file sampled down by powers of two to about the view's (or screen's) size. */
    private Drawable decodeFile(String path, ImageView view) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = 1;
        while (opts.outWidth / (opts.inSampleSize * 2) >= w && opts.outHeight / (opts.inSampleSize * 2) >= h) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
