// Stand-in for RongCloud's bundled event bus (io.rong.eventbus, not served): a bus of its own (not
// greenrobot's), where subscribers are found by method name, as the code's subscribers are
// written: public one-argument methods onEvent (called on the posting thread), onEventMainThread
// (on the main thread), onEventBackgroundThread (on a worker when posted from the main thread) and
// onEventAsync (always on a new worker). A subscriber hears events of its parameter's type and of
// its subtypes.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static volatile EventBus defaultInstance;
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null)
                    defaultInstance = new EventBus();
            }
        }
        return defaultInstance;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
        }
    }

    public synchronized void register(Object subscriber) {
        if (isRegistered(subscriber))
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
        List<Subscription> found = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.getName().startsWith("onEvent") && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers()) && mode(m.getName()) != null)
                found.add(new Subscription(subscriber, m));
        }
        if (found.isEmpty())
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " has no public methods called onEvent");
        subscriptions.addAll(found);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions)
            if (s.subscriber == subscriber)
                return true;
        return false;
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription s : subscriptions)
            if (s.subscriber == subscriber)
                subscriptions.remove(s);
    }

    private static String mode(String name) {
        switch (name) {
            case "onEvent":
            case "onEventMainThread":
            case "onEventBackgroundThread":
            case "onEventAsync":
                return name;
            default:
                return null;
        }
    }

    public void post(final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscription s : subscriptions) {
            if (!s.eventType.isInstance(event))
                continue;
            Runnable call = () -> invoke(s, event);
            switch (s.method.getName()) {
                case "onEventMainThread":
                    if (onMain)
                        call.run();
                    else
                        main.post(call);
                    break;
                case "onEventBackgroundThread":
                    // Posted from the main thread, each call goes to a cached pool, so two such
                    // calls can run at once and out of order; the library's bus runs them one
                    // after another on a single background thread.
                    if (onMain)
                        workers.execute(call);
                    else
                        call.run();
                    break;
                case "onEventAsync":
                    workers.execute(call);
                    break;
                default:
                    call.run();
            }
        }
    }

    private void invoke(Subscription s, Object event) {
        if (!subscriptions.contains(s))
            return;
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            // A subscriber's exception is thrown on to whoever posted, and a synchronous call then
            // skips the remaining subscribers; the library's bus catches and logs it and goes on.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
