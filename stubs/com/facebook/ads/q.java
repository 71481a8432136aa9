// Stand-in for the Facebook Audience Network native ad listener.
package com.facebook.ads;

public interface q {
    void a(a_2 ad);

    /** The ad has loaded. */
    void b(a_2 ad);

    /** Loading failed. */
    void a(a_2 ad, c error);

    void c(a_2 ad);

    void d(a_2 ad);
}
