// Stand-in for the VideoTrimmer library's two-value callback under its shrunk name a.a.a.a.c, as
// the code imports it (VideoSelectActivity's selection listener). Written from the app's callers.
package a.a.a.a;

public interface c<T, V> {
    void a(T t, V v);
}
