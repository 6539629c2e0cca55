/*
 * Coroutine lambda tied to a BadBlocksFragment whose byte code picks one of four bodies. Code 0
 * refreshes the UI. Code 1 locks the controls and sets a please-wait progress from 0 of 100. Code
 * 2 clears loading and unlocks the controls. Any other code reads the chosen pass mode and the
 * fake-detection checkbox into a Pair. invoke builds a fresh instance through create and runs its
 * body at once with Unit.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.torbera.commons.R;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PassSelectionCoroutine extends ArityLambda2 implements Function2 {
    public final byte type;
    public final BadBlocksFragment fragment;

    public PassSelectionCoroutine(BadBlocksFragment badBlocksFragment, Continuation continuation, byte b) {
        super(2, continuation);
        this.type = b;
        this.fragment = badBlocksFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.type) {
            case 0:
                return new PassSelectionCoroutine(this.fragment, continuation, (byte) 0);
            case 1:
                return new PassSelectionCoroutine(this.fragment, continuation, (byte) 1);
            case 2:
                return new PassSelectionCoroutine(this.fragment, continuation, (byte) 2);
            default:
                return new PassSelectionCoroutine(this.fragment, continuation, (byte) 3);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Codes 0 to 2 discard the body's result and return Unit. Only the default branch returns
        // what invokeSuspend produces, which is the Pair.
        switch (this.type) {
            case 0:
                ((PassSelectionCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((PassSelectionCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                ((PassSelectionCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                return ((PassSelectionCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.type) {
            case 0:
                // Each branch checks the resumed value first and only then touches the fragment.
                CommonUtils4.throwIfFailed(obj);
                this.fragment.updateUi();
                return Unit.INSTANCE;
            case 1:
                CommonUtils4.throwIfFailed(obj);
                BadBlocksFragment badBlocksFragment = this.fragment;
                // Controls are disabled first, then loading is set to true. After that the copy
                // state gets the please-wait text at 0 of 100, with a code 1 BadBlocksErrorAction
                // as the last argument.
                badBlocksFragment.setControlsEnabled(false);
                ImportController importController = badBlocksFragment.viewModel;
                importController.loading.setValue(Boolean.TRUE);
                importController.getCopyState().updateProgress(DialogHelper.getString2(R.string.bad_blocks_please_wait), null, new Float(0.0f), new Float(100.0f), null, null, null, null, new BadBlocksErrorAction(badBlocksFragment, null, (byte) 1));
                return Unit.INSTANCE;
            case 2:
                CommonUtils4.throwIfFailed(obj);
                BadBlocksFragment badBlocksFragment2 = this.fragment;
                // Undoes code 1 in reverse order: loading goes false, then the controls are
                // enabled again.
                badBlocksFragment2.viewModel.loading.setValue(Boolean.FALSE);
                badBlocksFragment2.setControlsEnabled(true);
                return Unit.INSTANCE;
            default:
                CommonUtils4.throwIfFailed(obj);
                RadioGroup radioGroup = this.fragment.rgPasses;
                // A null view field raises UninitializedPropertyAccessException naming rgPasses;
                // the throw null after it is never reached.
                if (radioGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgPasses");
                    throw null;
                }
                // Only the rb_pass_2 button gives TWO_PASSES. Any other checked id, including -1
                // when nothing is checked, gives ONE_PASS.
                PassMode passMode = radioGroup.getCheckedRadioButtonId() == com.torbera.usbtools.R.id.rb_pass_2 ? PassMode.TWO_PASSES : PassMode.ONE_PASS;
                CompoundButton chkDetectFakes = this.fragment.chkDetectFakes;
                if (chkDetectFakes == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chkDetectFakes");
                    throw null;
                }
                // For example, with the second-pass button checked and the box ticked, the result
                // is Pair(TWO_PASSES, true).
                return new Pair(passMode, Boolean.valueOf(chkDetectFakes.isChecked()));
        }
    }
}
