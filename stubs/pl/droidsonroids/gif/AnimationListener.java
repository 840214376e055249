// Stand-in for android-gif-drawable (pl.droidsonroids.gif; the served one decodes in native code,
// libpl_droidsonroids_gif.so, which can't load on the JVM): told when a loop of the animation ends.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
