/*
 * Exposes a range of a parent block device, from a fixed starting block for a given count, as a
 * block device of its own. The constructor maps nested ranges onto the root device and trims the
 * count to fit, so startLba is in root blocks. Reads and writes run as coroutines on
 * Dispatchers.IO, and checkArguments and checkWrite test block and byte ranges against this
 * range's size. Block size and progress data are read from the root device, and closing, or the
 * closed state, is passed straight to it, so closing any range closes the shared parent.
 */
package unnamed;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.torbera.blockdevice.BlockDevice;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;

// A range of blocks on a parent device, starting at a fixed LBA.
public final class ChildBlockDevice implements BlockDevice {

   /**
    * Set from the given parent and then again from the resolved root device, so the root's value
    * is the one kept.
    */
   public volatile MutableLiveData progress;

   /**
    * A nested parent is replaced by its own parent in the constructor, so the stored device is
    * never another ChildBlockDevice.
    */
   public final BlockDevice parent;

   /**
    * First block of this range, counted in blocks of the root device.
    */
   public final long startLba;

   /**
    * Copied from the root device at construction; getSize multiplies by it and checkArguments also
    * divides lengths by it.
    */
   public volatile int blockSize;

   /**
    * Number of blocks after trimming to the root device and to any intermediate range.
    */
   public volatile long blockCount;

   public ChildBlockDevice(BlockDevice parent, long startBlock, long numBlocks) {
      this.progress = parent.getProgressLiveData();
      long clamped = 0L;
      long parentEnd = Long.MAX_VALUE;
      // Negative start or count is reported through ArgumentChecks.fail before any offset
      // arithmetic.
      if (startBlock < 0L) {
         ArgumentChecks.fail(TextJoin.withLong(startBlock, "LBA offset cannot be negative: "));
         throw null;
      }
      if (numBlocks < 0L) {
         ArgumentChecks.fail(TextJoin.withLong(numBlocks, "Block count cannot be negative: "));
         throw null;
      }
      // A child of a child is mapped straight onto the root device
      if (parent instanceof ChildBlockDevice) {
         ChildBlockDevice child = (ChildBlockDevice) parent;
         // Offsets add up: a child at LBA 20 of a child at LBA 100 starts at root LBA 120.
         // Clamping below also keeps the range inside the intermediate child's blocks.
         BlockDevice root = this.parent = child.parent;
         parentEnd = child.startLba + child.blockCount;
         startBlock += child.startLba;
         this.startLba = startBlock;
         parent = root;
      } else {
         this.parent = parent;
         this.startLba = startBlock;
      }
      // Read again from the resolved device, so nested ranges share the root's progress data.
      MutableLiveData dataBase = parent.getProgressLiveData();
      this.progress = dataBase;
      this.blockSize = parent.getBlockSize();
      // For a direct child, parentEnd stays Long.MAX_VALUE and the parent's own count wins. For a
      // nested one, the intermediate range's end in root blocks may be smaller.
      long deviceBlocks = Math.min(parent.getBlockCount(), parentEnd);
      // Example: root of 1000 blocks, intermediate range at 100 with 50 blocks, request of 40
      // blocks at its LBA 20. The start is 120 and the limit 150; 120 + 40 = 160 > 150, so the
      // count becomes 150 - 120 = 30 and a warning is logged.
      if (startBlock + numBlocks > deviceBlocks) {
         long actualBlocks = deviceBlocks - startBlock;
         // A start at or past the limit leaves clamped at 0, giving an empty range instead of a
         // negative count.
         if (0L < actualBlocks) {
            clamped = actualBlocks;
         }
         StringBuilder builder = LayoutUtils.startBuilder(numBlocks, "Requested ", " blocks at LBA ");
         builder.append(startBlock);
         TextAppend.appendLabeled(builder, " exceeds the parent device's ", deviceBlocks, " blocks; truncating to ");
         Log.w("ChildBlockDevice", builder.append(clamped).toString());
         numBlocks = clamped;
      }
      this.blockCount = numBlocks;
   }

   public final long getLbaOffset() {
      return this.startLba;
   }

   @Override
   public final long getBlockCount() {
      return this.blockCount;
   }

   @Override
   public final Object readBlockWith(long position, byte[] buf, int offset, int count, Continuation cont) {
      kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = CoroutineDefaults.defaultSource;
      // The work runs on Dispatchers.IO. Variant 0 is used here, 1 by writeBlockWith and
      // 2 by writeBlocks.
      return Coroutines.withContext(Dispatchers.getIO(), new BlockIoCoroutine2(this, position, offset, count, buf, null, (byte) 0), cont);
   }

   @Override
   public final int getBlockSize() {
      return this.blockSize;
   }

   @Override
   public final void close() {
      // Closes the root device, which every range onto it shares.
      this.parent.close();
   }

   @Override
   public final long getSize() {
      // Size in bytes; for example, 30 blocks of 512 bytes give 15360.
      return this.blockCount * this.blockSize;
   }

   @Override
   public final Object readBlocks(long start, byte[] buf, int offset, int count, boolean bufferMemory, Continuation cont) {
      kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = CoroutineDefaults.defaultSource;
      // Unlike the other three transfers, this one goes through BlockIoCoroutine and passes the
      // bufferMemory flag on.
      return Coroutines.withContext(Dispatchers.getIO(), new BlockIoCoroutine(this, start, offset, count, buf, bufferMemory, null), cont);
   }

   @Override
   public final Object flush(Continuation cont) {
      // Completes at once without calling the parent.
      return Unit.INSTANCE;
   }

   @Override
   public final boolean isClosed() {
      return this.parent.isClosed();
   }

   @Override
   public final Object writeBlockWith(long position, byte[] buf, int offset, int count, Continuation cont) {
      kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = CoroutineDefaults.defaultSource;
      return Coroutines.withContext(Dispatchers.getIO(), new BlockIoCoroutine2(this, position, offset, count, buf, null, (byte) 1), cont);
   }

   @Override
   public final MutableLiveData getProgressLiveData() {
      return this.progress;
   }

   @Override
   public final void setCachedSize(Long value) {
      // Stores the value in the per-device state that DeviceStateRegistry keeps for this range.
      DeviceStateRegistry.stateFor(this).value = value;
   }

   @Override
   public final Object writeBlocks(long start, byte[] buf, int offset, int count, Continuation cont) {
      kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = CoroutineDefaults.defaultSource;
      return Coroutines.withContext(Dispatchers.getIO(), new BlockIoCoroutine2(this, start, offset, count, buf, null, (byte) 2), cont);
   }

   /**
    * Checks a block-addressed transfer: block is a block index in this range, turned into a byte
    * offset, and length is in bytes. Each failed check is reported through IoChecks.fail and the
    * method returns, so the order decides which message comes out when several checks fail.
    */
   public final void checkArguments(int offset, int length, int bufferSize, long block) {
      // Example: block 3 with 512-byte blocks gives byte offset 1536; a negative block gives a
      // negative offset, which is caught below.
      long dataOffset = block * this.blockSize;
      if (this.blockSize <= 0) {
         IoChecks.fail(TextJoin.withInt(this.blockSize, "Invalid blockSize: "));
         return;
      }
      if (offset < 0) {
         IoChecks.fail(TextJoin.withInt(offset, "Offset cannot be negative: "));
         return;
      }
      if (length < 0) {
         IoChecks.fail(TextJoin.withInt(length, "Length cannot be negative: "));
         return;
      }
      if (dataOffset < 0L) {
         IoChecks.fail(TextJoin.withLong(dataOffset, "Data offset calculation resulted in negative value: "));
         return;
      }
      int required = offset + length;
      if (bufferSize < required) {
         IoChecks.fail(TextPair.joinInts(bufferSize, required, "Buffer too small: size=", ", required="));
         return;
      }
      // Example: 8 blocks of 512 bytes make 4096 bytes; block 7 (offset 3584) with length 1024
      // ends at 4608 and is rejected.
      if (length + dataOffset > this.getSize()) {
         IoChecks.fail(LayoutUtils.concatLong(this.getSize(), ", deviceSize=",
               TextAppend.joinLongInt(dataOffset, "Block operation exceeds device size: dataOffset=", ", length=", length)));
         return;
      }
      // Only whole blocks pass: length 1000 with 512-byte blocks fails.
      if (length % this.blockSize != 0) {
         IoChecks.fail(TextPair.joinInts(length, this.blockSize, "Length must be multiple of blockSize: length=", ", blockSize="));
         return;
      }
      // The closed state is that of the root device, and it is checked last.
      if (!this.parent.isClosed()) {
         return;
      }
      IoChecks.fail("Device is closed");
   }

   /**
    * Checks a byte-addressed transfer: dataOffset is a byte position in this range, and isWrite
    * selects the stricter write rules.
    */
   public final void checkWrite(long dataOffset, int offset, int length, int bufferSize, boolean isWrite) {
      // The catch hands every throwable to sneakyRethrow, so the checked IOException below can
      // leave a method that declares none.
      try {
         if (dataOffset < 0L) {
            long lba = this.startLba;
            long blocks = this.blockCount;
            long size = this.getSize();
            StringBuilder message = LayoutUtils.startBuilder(dataOffset, "Data offset cannot be negative: ", " (child lba=");
            message.append(lba);
            TextAppend.appendLabeled(message, ", blocks=", blocks, ", size=");
            IoChecks.fail(TextJoin.finishWithLong(size, ")", message));
            return;
         }
         if (this.blockSize <= 0) {
            IoChecks.fail(TextJoin.withInt(this.blockSize, "Invalid blockSize: "));
            return;
         }
         if (offset < 0) {
            IoChecks.fail(TextJoin.withInt(offset, "Offset cannot be negative: "));
            return;
         }
         if (length < 0) {
            IoChecks.fail(TextJoin.withInt(length, "Length cannot be negative: "));
            return;
         }
         int required = offset + length;
         if (bufferSize < required) {
            IoChecks.fail(TextPair.joinInts(bufferSize, required, "Buffer too small: size=", ", required="));
            return;
         }
         // An offset at or past the end fails for reads and writes alike. A write first records
         // the range's LBA, size and offset as breadcrumbs and then throws IOException, while a
         // read throws FatalIoException.
         if (dataOffset >= this.getSize()) {
            if (isWrite) {
               Object breadcrumbs = FlightRecorderBreadcrumbs.INSTANCE;
               FlightRecorderBreadcrumbs.record("childDeviceLba", String.valueOf(this.startLba));
               FlightRecorderBreadcrumbs.record("childDeviceSize", String.valueOf(this.getSize()));
               FlightRecorderBreadcrumbs.record("childWriteOffset", String.valueOf(dataOffset));
            }
            long size = this.getSize();
            String fullError = LayoutUtils.startBuilder(dataOffset, "Data offset exceeds device size: dataOffset=", ", deviceSize=")
                  .append(size).toString();
            throw isWrite ? new IOException(fullError) : new FatalIoException(fullError);
         }
         // Only writes are checked for running past the end. A read that starts inside the range
         // passes here whatever its length, e.g. offset 4000 and length 512 on a 4096-byte range.
         if (isWrite && length + dataOffset > this.getSize()) {
            IoChecks.fail(LayoutUtils.concatLong(this.getSize(), ", deviceSize=",
                  TextAppend.joinLongInt(dataOffset, "Data operation exceeds device size: dataOffset=", ", length=", length)));
            return;
         }
         if (!this.parent.isClosed()) {
            return;
         }
         IoChecks.fail("Device is closed");
      } catch (Throwable undeclared) {
         // sneakyRethrow always throws, so this throw only satisfies the compiler.
         throw sneakyRethrow(undeclared);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
