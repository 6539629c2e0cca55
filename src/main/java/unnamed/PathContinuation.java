/*
 * Holds the suspended state of ChunkCodec.write as a coroutine continuation. Its fields keep that
 * call's locals across suspension points, and label records where execution resumes.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class PathContinuation extends Continuation2 {
   public int index;
   public Object result;
   public int label;
   public FileSystemAccess fileSystem;
   public byte[] bytes;
   public String text;
   public String otherText;
   public FileHandle handle;
   public FileHandle otherHandle;
   public boolean flag;
   public int counter;
   public final ChunkCodec codec;

   public PathContinuation(ChunkCodec codec, Continuation completion) {
      super(completion);
      this.codec = codec;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the continuation as resumed before re-entering the suspending call.
      this.label |= Integer.MIN_VALUE;
      // Re-enters write with this continuation so it can go on from label. The value delivered on
      // resumption is held in result.
      return this.codec.write(null, null, false, this);
   }
}
