package unnamed;

import java.io.Serializable;

/** Base of the loggers that take no markers, as NopLogger extends it. */
public abstract class AbstractLogger implements Logger2, Serializable {
}
