/*
 * Child handle bound to an owning JobSupport. It reports the job returned by j as its parent,
 * claims to handle child cancellation, answers childCancelled with that job's y result, and on its
 * own cancellation passes that job to the owner's u.
 */
package unnamed;

import kotlinx.coroutines.JobSupport;

import kotlinx.coroutines.Job;

public final class JobParentHandle extends CancelHandler implements ChildJobHandle {
   public final JobSupport owner;

   public JobParentHandle(JobSupport owner) {
      this.owner = owner;
   }

   @Override
   public final boolean childCancelled(Throwable cause) {
      return this.j().y(cause);
   }

   @Override
   public final Job getParent() {
      return this.j();
   }

   @Override
   public final boolean handlesChildCancellation() {
      return true;
   }

   @Override
   public final void onCancelled(Throwable cause) {
      this.owner.u(this.j());
   }
}
