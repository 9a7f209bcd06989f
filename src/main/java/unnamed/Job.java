package unnamed;

/** Marks a unit of work that a queue runs. */
public interface Job {
}
