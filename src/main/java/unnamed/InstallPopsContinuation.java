/*
 * invokeSuspend stores the resumed result, sets the sign bit of label and calls
 * owner.installPopsFile again with null, null, 0 and null arguments and this object. The call then
 * continues from the fields saved here rather than from those arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

/**
 * Keeps the locals of PopsStorage.installPopsFile across a suspension: stream, path, sizes and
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
   public FileHandle device;
   public Dispatchers3 dispatchers;
   public final PopsStorage owner;
   public Object result;
   public int label;

   public InstallPopsContinuation(final PopsStorage driveAccessor, final Continuation continuation) {
      super(continuation);
      this.owner = driveAccessor;
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.installPopsFile(null, null, 0L, null, this);
   }
}
