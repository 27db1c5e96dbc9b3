// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (Google Play services Tasks): the
// side that completes a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.setResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!task.setException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Stand-in only: completes the task as cancelled. */
    public void setCanceled() {
        task.cancel();
    }
}
