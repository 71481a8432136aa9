// Stand-in for the support library's Fragment under its plain name; the members live in g.
package android.support.v4.app;

public class Fragment extends g {
}
