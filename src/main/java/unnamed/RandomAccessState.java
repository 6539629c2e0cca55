package unnamed;

import java.io.RandomAccessFile;

/**
 * Plain mutable holder with no validation; major and minor may be null.
 */
public final class RandomAccessState {
   public int flags;
   public String path;
   public Integer minor;
   public RandomAccessFile file;
   public Integer major;
   public long length;
   public long position;
   /** The descriptor number, the open mode and the open flags that hookOpen registered it with. */
   public int fd;
   public Integer mode;
   public Integer openFlags;
}
