/*
 * Logger that writes nothing itself. Each call builds a NoOpEventListener record with the time,
 * level, wrapped logger, logger name, message, arguments, throwable and thread name, and appends
 * it to the caller-supplied events queue.
 */
package unnamed;

import java.util.Queue;
import org.slf4j.Marker;
import org.slf4j.event.Level;

public class QueueLogger implements Logger2 {

	public String name;
	public DelegatingLogger logger;
	public Queue<NoOpEventListener> events;

	public QueueLogger(DelegatingLogger logger, Queue<NoOpEventListener> events) {
		this.logger = logger;
		// The name is copied once here; every queued record uses this copy.
		this.name = logger.getName();
		this.events = events;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isEnabled() {
		// Always true, so calls at every level are queued.
		return true;
	}

	@Override
	public void debug(String msg) {
		logInternal(Level.DEBUG, msg, null, null);
	}

	@Override
	public void info(String format, Object arg) {
		logInternal(Level.INFO, format, new Object[]{arg}, null);
	}

	@Override
	public void error(String msg, Throwable t) {
		logInternal(Level.ERROR, msg, null, t);
	}

	/**
	 * Both logFormat and logThrowable record at TRACE, the same level as trace.
	 */
	@Override
	public void logFormat(String format, Object arg1, Object arg2) {
		logInternal(Level.TRACE, format, new Object[]{arg1, arg2}, null);
	}

	@Override
	public void logThrowable(String msg, Throwable t) {
		logInternal(Level.TRACE, msg, null, t);
	}

	@Override
	public void trace(String msg) {
		logInternal(Level.TRACE, msg, null, null);
	}

	public final void logInternal(Level level, String msg, Object[] args, Throwable arg1) {
		// The marker is always null on this path.
		enqueueEvent(level, null, msg, args, arg1);
	}

	public final void enqueueEvent(Level level, Marker marker, String msg, Object[] args, Throwable arg) {
		NoOpEventListener e = new NoOpEventListener();
		// The listener's method names do not match the fields they set: onProgress takes the
		// timestamp, onMessage the logger name, onName the message text, onResponse the marker and
		// onTag the thread name.
		e.onProgress(System.currentTimeMillis());
		e.onEvent(level);
		e.setRequest(logger);
		e.onMessage(name);
		e.onResponse(marker);
		e.onName(msg);
		e.setArgs(args);
		e.onFailure(arg);
		e.onTag(Thread.currentThread().getName());
		// Queue.add throws IllegalStateException if a capacity-limited queue is full.
		events.add(e);
	}
}
