/*
 * Zero-argument function that, when invoked, asks DialogHelper to pick a directory with the "rw"
 * argument. It hands over a DirectoryPickTask built from the stored device, fragment, name,
 * offset, size and flag.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DirectoryPickAction implements Function0 {
   public final long offset;
   public final boolean enabled;
   public final String name;
   public final UriBlockDevice device;
   public final Ps3ToolsFragment fragment;
   public final long size;

   public DirectoryPickAction(UriBlockDevice device, Ps3ToolsFragment fragment, String name, long offset, long size, boolean enabled) {
      this.device = device;
      this.fragment = fragment;
      this.name = name;
      this.offset = offset;
      this.size = size;
      this.enabled = enabled;
   }

   public final Object invoke() {
      DialogHelper.INSTANCE.pickDirectory("rw", new DirectoryPickTask(this.device, this.fragment, this.name, this.offset, this.size, this.enabled));
      // The work passes to the task, and the Function0 contract still needs a value, so Unit is
      // returned.
      return Unit.INSTANCE;
   }
}
