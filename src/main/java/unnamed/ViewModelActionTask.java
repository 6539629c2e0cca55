/*
 * Defers one view-model action as a Runnable: kind 0 calls the static a, kind 1 calls
 * onExecuteCtaLinkSuccess, and any other kind calls onAdExpired.
 */
package unnamed;

import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;

public final class ViewModelActionTask implements Runnable {
    public final byte kind;
    public final SmaatoSdkViewModel viewModel;

    public ViewModelActionTask(SmaatoSdkViewModel smaatoSdkViewModel, byte paramByte) {
        this.kind = paramByte;
        this.viewModel = smaatoSdkViewModel;
    }

    @Override
    public final void run() {

        byte b = this.kind;
        SmaatoSdkViewModel viewModel = this.viewModel;
        // The branch is fixed at construction, so an instance performs the same action every time
        // it runs.
        switch (b) {
            case 0:
                SmaatoSdkViewModel.a(viewModel);
                return;
            case 1:
                viewModel.onExecuteCtaLinkSuccess();
                break;
            default:
                viewModel.onAdExpired();
                break;
        }

    }
}
