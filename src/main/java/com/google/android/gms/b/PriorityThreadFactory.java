/*
 * Makes threads from the default executor factory, where each task runs at one set priority and
 * each thread's name carries a running count.
 */
package com.google.android.gms.b;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory
  implements ThreadFactory
{
  private final AtomicInteger threadCount = new AtomicInteger();
  private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  private final String name;
  private final int priority;
  
  public PriorityThreadFactory(String name)
  {
    // Priority 0 is Android's default thread priority, so these threads run at normal priority.
    this(name, 0);
  }
  
  public PriorityThreadFactory(String name, int priority)
  {
    this.name = Objects.requireNonNull(name, "Name must not be null");
    this.priority = priority;
  }
  
  @Override
  public Thread newThread(Runnable r)
  {
    Thread th = this.defaultFactory.newThread(new PriorityRunnable(r, this.priority));
    // Counts start at zero for each factory, so a factory named "io" names its threads "io[0]",
    // then "io[1]".
    th.setName(this.name + "[" + this.threadCount.getAndIncrement() + "]");
    return th;
  }
}
