// Stand-in for the image loader's load failure (shrunk name com.c.a.c.b.p).
package com.c.a.c.b;

public class p extends Exception {

    public p(String message) {
        super(message);
    }
}
