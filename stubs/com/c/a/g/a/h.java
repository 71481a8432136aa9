// Stand-in for the image loader's load target (shrunk name com.c.a.g.a.h); the stand-in loader
// passes null, so it has no members.
package com.c.a.g.a;

public interface h<R> {
}
