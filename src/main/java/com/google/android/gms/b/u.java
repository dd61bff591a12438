package com.google.android.gms.b;

class u
  implements Runnable
{
  private final Runnable a;
  private final int b;
  
  public u(Runnable task, int priority)
  {
    this.a = task;
    this.b = priority;
  }
  
  @Override
  public void run()
  {
    // The priority is applied from inside the new thread, because Process.setThreadPriority acts
    // on the calling thread.
    android.os.Process.setThreadPriority(this.b);
    this.a.run();
  }
}
