/*
 * Runs a Task and returns its execute result, for worker-thread callers.
 */
package app.dispatch;

import androidx.annotation.WorkerThread;

@WorkerThread
public interface TaskRunner {
    <T> T runTask(Task<T> task);

    interface Task<T> {
        T execute();
    }
}
