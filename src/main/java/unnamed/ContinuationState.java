/*
 * Holds the saved locals, result and label needed to resume the suspendable findUsableCapacity of
 * BadBlocksScanner.
 */
package unnamed;

import com.torbera.blockdevice.BlockDevice;

import kotlin.jvm.functions.Function0;

public final class ContinuationState extends ContinuationImplBase {
   public long savedLong1;
   public int savedInt1;
   public Object result;
   public int label;
   public BlockDevice savedDevice;
   public Function0 savedFunction;
   public int savedInt2;
   public int savedInt3;
   public long savedLong2;
   public long savedLong3;
   public long savedLong4;
   public long savedLong5;
   public final BadBlocksScanner driveUtils;

   public ContinuationState(BadBlocksScanner driveUtils, ContinuationImplBase completion) {
      super(completion);
      this.driveUtils = driveUtils;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Stores the resumed value, sets the sign bit of label, and calls findUsableCapacity again
      // with this object as its continuation.
      return this.driveUtils.findUsableCapacity(null, 0L, 0, 0L, null, this);
   }
}
