/*
 * Keeps the snapshot and change passed in by r's first a method; when b is called, it casts the
 * client to c_2 and passes itself, the snapshot and the change to that client's a method.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;
import com.google.android.gms.games.snapshot.Snapshot;

class u
  extends x
{
  final r d;
  final Snapshot b;
  final com.google.android.gms.games.snapshot.d c;
  
  u(r owner, com.google.android.gms.common.api.n client, Snapshot snapshot, com.google.android.gms.games.snapshot.d change)
  {
    super(client);
    this.d = owner;
    this.b = snapshot;
    this.c = change;
  }
  
  protected void a(c_2 client)
  {
    client.a(this, this.b, this.c);
  }
  
  @Override
  protected void b(com.google.android.gms.common.api.h client)
  {
    // The cast throws ClassCastException if the client given here is not a c_2.
    a((c_2)client);
  }
}
