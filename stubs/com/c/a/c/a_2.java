// Stand-in for the image loader's data source (shrunk name com.c.a.c.a_2).
package com.c.a.c;

public enum a_2 {
    LOCAL
}
