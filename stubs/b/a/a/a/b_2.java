// Stand-in for a shrunk permission helper's callback: a() granted, b() denied, c() denied for good.
package b.a.a.a;

public interface b_2 {
    void a();

    void b();

    void c();
}
