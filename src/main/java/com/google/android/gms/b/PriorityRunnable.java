/*
 * Wraps a task so that whichever thread runs it first sets that thread's Android priority, then
 * runs the task.
 */
package com.google.android.gms.b;

class PriorityRunnable
  implements Runnable
{
  private final Runnable task;
  private final int priority;
  
  public PriorityRunnable(Runnable task, int priority)
  {
    this.task = task;
    this.priority = priority;
  }
  
  @Override
  public void run()
  {
    android.os.Process.setThreadPriority(this.priority);
    this.task.run();
  }
}
