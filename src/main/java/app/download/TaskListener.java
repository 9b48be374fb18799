/*
 * Callbacks for a task's state changes and progress counts.
 */
package app.download;

import transport.TaskContext;

public interface TaskListener {
	void onTaskStateChanged(TaskContext task, int state);
	void onTaskProgress(TaskContext task, int completed, boolean force);
}
