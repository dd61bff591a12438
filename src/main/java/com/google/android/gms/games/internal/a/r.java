package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

public final class r
  implements com.google.android.gms.games.snapshot.h
{
  @Override
  public com.google.android.gms.common.api.t<com.google.android.gms.games.snapshot.i> a(com.google.android.gms.common.api.n apiClient, Snapshot snapshot, com.google.android.gms.games.snapshot.d change)
  {
    return apiClient.b(new u(this, apiClient, snapshot, change));
  }
  
  @Override
  public com.google.android.gms.common.api.t<com.google.android.gms.games.snapshot.j> a(com.google.android.gms.common.api.n apiClient, SnapshotMetadata metadata)
  {
    return apiClient.b(new v(this, apiClient, metadata));
  }
  
  @Override
  public com.google.android.gms.common.api.t<com.google.android.gms.games.snapshot.l> a(com.google.android.gms.common.api.n apiClient, String conflictId, Snapshot snapshot)
  {
    SnapshotMetadata metadata = snapshot.a();
    com.google.android.gms.games.snapshot.d change = new com.google.android.gms.games.snapshot.e().a(metadata).a();
    return a(apiClient, conflictId, metadata.c(), change, snapshot.b());
  }
  
  public com.google.android.gms.common.api.t<com.google.android.gms.games.snapshot.l> a(com.google.android.gms.common.api.n apiClient, String conflictId, String snapshotId, com.google.android.gms.games.snapshot.d change, SnapshotContents snapshotContents)
  {
    return apiClient.b(new w(this, apiClient, conflictId, snapshotId, change, snapshotContents));
  }
  
  @Override
  public com.google.android.gms.common.api.t<com.google.android.gms.games.snapshot.l> a(com.google.android.gms.common.api.n apiClient, String name, boolean flag)
  {
    return a(apiClient, name, flag, -1);
  }
  
  public com.google.android.gms.common.api.t<com.google.android.gms.games.snapshot.l> a(com.google.android.gms.common.api.n apiClient, String name, boolean flag, int policy)
  {
    return apiClient.b(new t(this, apiClient, name, flag, policy));
  }
  
  @Override
  public com.google.android.gms.common.api.t<com.google.android.gms.games.snapshot.k> a(com.google.android.gms.common.api.n apiClient, boolean flag)
  {
    return apiClient.a(new s(this, apiClient, flag));
  }
}
