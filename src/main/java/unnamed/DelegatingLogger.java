package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;
import org.slf4j.event.LoggingEvent;

/**
 * Forwards every call to the current delegate. Until one is set, calls go to NopLogger or to a
 * lazily made QueueLogger, as useNopFallback chooses.
 */
public class DelegatingLogger implements Logger2 {

    public final String name;

    public Method logMethod;

    public Boolean logMethodAvailable;

    /**
     * Volatile so a delegate set on one thread is seen by callers on other threads.
     */
    public volatile Logger2 delegate;

    public Queue<NoOpEventListener> queue;

    public QueueLogger fallbackLogger;

    public final boolean useNopFallback;

    /**
     * Creates a new instance.
     *
     * @param name         the Logger name
     * @param queue        the queue handed to the {@link QueueLogger} fallback
     * @param useNopFallback if {@code true} a {@link NopLogger} will be used as fallback (instead of a
     *                     {@link QueueLogger})
     */
    public DelegatingLogger(String name, Queue<NoOpEventListener> queue, boolean useNopFallback) {
        this.name = name;
        this.queue = queue;
        this.useNopFallback = useNopFallback;
    }

    /**
     * Sets the delegate logger.
     *
     * @param delegate the logger to delegate to
     */
    public void setDelegate(Logger2 delegate) {
        this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        return resolveDelegate().isEnabled();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void trace(String msg) {
        resolveDelegate().trace(msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void debug(String msg) {
        resolveDelegate().debug(msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void info(String msg, Object arg1) {
        resolveDelegate().info(msg, arg1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(String msg, Throwable t) {
        resolveDelegate().error(msg, t);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logFormat(String msg, Object arg1, Object arg2) {
        resolveDelegate().logFormat(msg, arg1, arg2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logThrowable(String msg, Throwable t) {
        resolveDelegate().logThrowable(msg, t);
    }

    /**
     * Query whether there is currently no delegate set.
     *
     * @return true if no delegate is set, false otherwise
     */
    public boolean hasNoDelegate() {
        return delegate == null;
    }

    /**
     * Query whether the current delegate is a NopLogger.
     *
     * @return true if the delegate is a NopLogger, false otherwise
     */
    public boolean isNopDelegate() {
        return delegate instanceof NopLogger;
    }

    /**
     * Invokes the delegate's {@code log} method reflectively, if it has one.
     *
     * @param lr The log record
     */
    public void invokeLogMethod(LoggingEvent lr) {
        // Reflection failures are dropped silently, so a failed call logs nothing.
        if (isLogMethodAvailable()) {
            try {
                logMethod.invoke(delegate, lr);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            }
        }
    }

    @Override
    public int hashCode() {
        // Identity is by name only, matching equals; two instances with the same name are equal
        // whatever their delegate.
        return name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (DelegatingLogger.class != obj.getClass())
            return false;
        DelegatingLogger other = (DelegatingLogger) obj;
        if (!name.equals(other.name))
            return false;
        return true;
    }

    public Logger2 resolveDelegate() {
        if (delegate != null) {
            return delegate;
        } else if (useNopFallback) {
            return NopLogger.INSTANCE;
        } else {
            return getFallbackLogger();
        }
    }

    /**
     * Created on first use and then reused, so queued events collect in one QueueLogger.
     */
    public final Logger2 getFallbackLogger() {
        if (fallbackLogger == null) {
            fallbackLogger = new QueueLogger(this, queue);
        }
        return fallbackLogger;
    }

    /**
     * The lookup runs once against the delegate's class at that moment and is cached; setDelegate
     * does not clear it. delegate must be non-null on the first call.
     */
    public boolean isLogMethodAvailable() {
        if (logMethodAvailable != null) {
            return logMethodAvailable;
        } else {
            try {
                this.logMethod = delegate.getClass().getMethod("log", LoggingEvent.class);
                logMethodAvailable = true;
            } catch (NoSuchMethodException nme) {
                logMethodAvailable = false;
            }
            return logMethodAvailable;
        }
    }

}
