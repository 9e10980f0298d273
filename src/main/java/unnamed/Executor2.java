package unnamed;

import java.util.concurrent.Executor;

/** The executor that a task's completion listener runs on. */
public interface Executor2 extends Executor {
}
