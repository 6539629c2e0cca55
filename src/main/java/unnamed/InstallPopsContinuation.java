package unnamed;

import kotlin.coroutines.Continuation;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

/**
 * Keeps the locals of DriveAccessor.installPopsFile across a suspension: stream, path, sizes and
 * progress.
 */
public final class InstallPopsContinuation extends Continuation2 {
   public Function1 callback;
   public Serializable stream;
   public String path;
   public String name;
   public int offset;
   public int remaining;
   public long size;
   public long written;
   public DeviceHandle device;
   public Dispatchers3 dispatchers;
   public final DriveAccessor owner;
   public Object result;
   public int label;

   public InstallPopsContinuation(final DriveAccessor driveAccessor, final Continuation continuation) {
      this.owner = driveAccessor;
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Re-enters installPopsFile with this object as the continuation. The sign bit marks it as a
      // resume.
      return this.owner.installPopsFile(null, null, 0L, null, this);
   }
}
