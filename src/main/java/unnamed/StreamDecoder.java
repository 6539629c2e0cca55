/*
 * Suspend lambda with four variants that share a Downloader. Kinds 1 and 3 show a
 * partition-manager alert built from the warning, are-you-sure-you-want-to-cancel, ok and no
 * strings, passing a new decoder of kind 0 or kind 2. Kind 0 sets the view model's cancelled flag,
 * and kind 2 sets it and then calls CoroutineUtils.resetFileSystems. invoke always runs the body
 * on a fresh copy made by create.
 */
package unnamed;

import com.torbera.commons.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class StreamDecoder extends SuspendLambdaBase implements Function1 {

   public StreamDecoder(final Downloader downloader, final Continuation continuation, final byte kind) {
      // Arity 1 for the single continuation argument.
      super(1, continuation);
      this.downloader = downloader;
      this.kind = kind;
   }

   @Override
   public final Continuation create(final Continuation continuation) {
      // Every branch does the same thing: it builds a fresh decoder with the same downloader and
      // kind, bound to the given continuation.
      switch(this.kind) {
         case 0:
        	 Downloader owner = this.downloader;
            return (Continuation)(new StreamDecoder(owner,  continuation, this.kind));
         case 1:
        	 owner = this.downloader;
            return (Continuation)(new StreamDecoder(owner,  continuation, this.kind));
         case 2:
        	 owner = this.downloader;
            return (Continuation)(new StreamDecoder(owner,  continuation, this.kind));
         default:
        	 owner = this.downloader;
            return (Continuation)(new StreamDecoder(owner,  continuation, this.kind));
      }
   }

   @Override
   public final Object invoke(Object p1) {
      Object created;
      switch(this.kind) {
         case 0:
            // The copy's body runs at once; its return value is discarded and Unit.a is returned.
            created = this.create((Continuation)p1);
            ((StreamDecoder)created).invokeSuspend(Unit.a);
            return Unit.a;
         case 1:
            created = this.create((Continuation)p1);
            ((StreamDecoder)created).invokeSuspend(Unit.a);
            return Unit.a;
         case 2:
            created = this.create((Continuation)p1);
            ((StreamDecoder)created).invokeSuspend(Unit.a);
            return Unit.a;
         default:
            created = this.create((Continuation)p1);
            ((StreamDecoder)created).invokeSuspend(Unit.a);
            return Unit.a;
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineUtils logger;
      Object value;
      switch(this.kind) {
         case 0:
            ResultKt.throwIfFailed(result);
            this.downloader.viewModel.cancelled = true;
            value = Unit.a;
            break;
         case 1:
            ResultKt.throwIfFailed(result);
        	 // The kind-0 decoder is made without a continuation; create supplies one whenever it
        	 // is invoked.
        	 DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.partition_manager_warning), DialogHelper.getString2(R.string.partition_manager_are_you_sure_you_want_to_cancel_the_process), DialogHelper.getString2(R.string.partition_manager_ok), DialogHelper.getString2(R.string.partition_manager_no), new StreamDecoder(this.downloader, null, (byte)0), null, null, null, null, 8160);
            value = Unit.a;
            break;
         case 2:
            ResultKt.throwIfFailed(result);
            this.downloader.viewModel.cancelled = true;
            logger = Dispatchers3.logger;
            // Runs only after the cancelled flag is set, so anything checking the flag sees the
            // cancel before the reset.
            CoroutineUtils.resetFileSystems();
            value = Unit.a;
            break;
         default:
            ResultKt.throwIfFailed(result);
        	 // Same alert as kind 1, except that it carries a kind-2 decoder, which also resets
        	 // the file systems.
        	 DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.partition_manager_warning), DialogHelper.getString2(R.string.partition_manager_are_you_sure_you_want_to_cancel_the_process), DialogHelper.getString2(R.string.partition_manager_ok), DialogHelper.getString2(R.string.partition_manager_no), new StreamDecoder(this.downloader, null, (byte)2), null, null, null, null, 8160);
            value = Unit.a;
      }

      return value;
   }

   /**
    * Shared by every copy that create makes.
    */
   public final Downloader downloader;
   /**
    * 0 to 3 in practice; any other value takes the default branches, which act like kind 3.
    */
   public final byte kind;
}
