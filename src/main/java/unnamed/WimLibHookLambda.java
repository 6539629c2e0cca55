/*
 * Suspend lambda for three file-link hooks chosen by kind: 0 refuses hard links, 1 moves path to
 * targetPath, and any other value refuses symbolic links. Each returns a boxed Integer, 0 on
 * success and -1 otherwise, and logs the refused cases under the WimLibIO tag. invoke builds a
 * fresh copy bound to the caller's continuation and runs it with Unit.
 */
package unnamed;

import android.util.Log;

import com.torbera.filesystems.windows.WimLibIO;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class WimLibHookLambda extends ArityLambda2 implements Function1 {
   public final byte kind;
   public final String path;
   public final String targetPath;

   public WimLibHookLambda(String path, String targetPath, Continuation continuation, byte kind) {
      super(1, continuation);
      this.kind = kind;
      this.path = path;
      this.targetPath = targetPath;
   }

   @Override
   public final Continuation create(Continuation continuation) {
      // The copy keeps kind, path and targetPath, so create and invokeSuspend agree on the
      // operation.
      byte kind = this.kind;
      String targetPath = this.targetPath;
      String path = this.path;
      switch(kind) {
         case 0:
            return new WimLibHookLambda(path, targetPath, continuation, (byte)0);
         case 1:
            return new WimLibHookLambda(path, targetPath, continuation, (byte)1);
         default:
            return new WimLibHookLambda(path, targetPath, continuation, (byte)2);
      }
   }

   @Override
   public final Object invoke(Object arg) {
      byte kind = this.kind;
      Unit unit = Unit.INSTANCE;
      Continuation continuation = (Continuation)arg;
      switch(kind) {
         case 1:
            return ((WimLibHookLambda)this.create(continuation)).invokeSuspend(unit);
         case 2:
            return ((WimLibHookLambda)this.create(continuation)).invokeSuspend(unit);
         default:
            return ((WimLibHookLambda)this.create(continuation)).invokeSuspend(unit);
      }
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      byte kind = this.kind;
      String path = this.path;
      // -1 is the default result; only a successful rename in kind 1 changes it to 0.
      int num = -1;
      switch(kind) {
         case 0: {
            // Runs before any work, with the value the lambda was resumed with.
            CommonUtils4.throwIfFailed(obj);
            // touches WimLibIO so the class is initialized
            WimLibIO wimLibIO = WimLibIO.INSTANCE;
            Log.e("WimLibIO", "hookLink (Native): Hard links not supported on native path ".concat(path));
            return new Integer(num);
         }
         case 1: {
            CommonUtils4.throwIfFailed(obj);
            WimLibIO wimLibIO = WimLibIO.INSTANCE;
            File src = new File(path);
            File dst = new File(this.targetPath);
            // renameTo reports failure by returning false rather than throwing, so num stays -1
            // when the move fails, for example across filesystems or into a missing directory.
            if (src.renameTo(dst)) {
               num = 0;
            }
            return new Integer(num);
         }
         default: {
            CommonUtils4.throwIfFailed(obj);
            WimLibIO wimLibIO = WimLibIO.INSTANCE;
            Log.e("WimLibIO", "hookSymlink (Native): Symbolic links not supported on native path ".concat(path));
            return new Integer(num);
         }
      }
   }
}
