package unnamed;

import androidx.appcompat.app.AlertDialog;

/**
 * App-wide holder of the "no internet" dialog while it shows: ShowNoInternetDialog sets it and
 * DialogDismissHandler kind 1 clears it when the dialog goes away.
 */
public abstract class CommonUtils5 {
    public static volatile AlertDialog currentDialog;
}
