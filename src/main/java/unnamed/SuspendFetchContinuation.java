/*
 * Resumption frame for ActivityController.fetchWithContinuation, tied to one owner. invokeSuspend
 * records the result, sets the sign bit of label, and calls fetchWithContinuation again with null
 * arguments and this frame. The other fields are not touched here.
 */
package unnamed;

import java.util.List;

public final class SuspendFetchContinuation extends BaseContinuation {
   public Object result;
   public int label;
   public Event event;
   public String text;
   public byte[] bytes;
   public String firstValue;
   public String secondValue;
   public FetchContext context;
   public int index;
   public boolean flag;
   public final ActivityController owner;

   public SuspendFetchContinuation(ActivityController owner, BaseContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      List list = ActivityController.ITEMS;
      return this.owner.fetchWithContinuation(null, null, null, this);
   }
}
