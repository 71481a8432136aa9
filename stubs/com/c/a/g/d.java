// Stand-in for the image loader's request listener (shrunk name com.c.a.g.d): told when a load
// fails or is ready; returning true means the listener handled it and the view is left alone.
package com.c.a.g;

import com.c.a.c.a_2;
import com.c.a.c.b.p;
import com.c.a.g.a.h;

public interface d<R> {

    boolean a(p e, Object model, h<R> target, boolean isFirstResource);

    boolean a(R resource, Object model, h<R> target, a_2 dataSource, boolean isFirstResource);
}
