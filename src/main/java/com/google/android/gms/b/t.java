package com.google.android.gms.b;

import com.google.android.gms.common.internal.au;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory that names each thread after a fixed prefix plus a counter, and runs each task at
 * the priority given at construction.
 */
public class t
  implements ThreadFactory
{
  private final AtomicInteger c = new AtomicInteger();
  private final ThreadFactory d = Executors.defaultThreadFactory();
  private final String a;
  private final int b;
  
  public t(String name)
  {
    this(name, 0);
  }
  
  public t(String name, int priority)
  {
    this.a = ((String)au.a(name, "Name must not be null"));
    this.b = priority;
  }
  
  @Override
  public Thread newThread(Runnable r)
  {
    Thread th = this.d.newThread(new u(r, this.b));
    // The counter starts at zero and increments once per thread, so threads are named like
    // "name[0]", "name[1]" and so on.
    th.setName(this.a + "[" + this.c.getAndIncrement() + "]");
    return th;
  }
}
