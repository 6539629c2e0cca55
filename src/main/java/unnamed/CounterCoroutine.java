/*
 * Runs one of five small coroutine tasks, picked by kind, over ad and coin state shared with
 * AdsManager, PurchaseTokenManager and DialogHelper.prefs. Kind 0 destroys Appodeal ads, kind 1
 * restarts an ad countdown, kind 2 credits coins, kind 3 charges coins and returns whether it
 * succeeded, and kind 4 only reports whether the amount is positive. invoke builds a fresh
 * instance through create and runs its invokeSuspend at once, so each call works on its own copy
 * of amount and kind. Several branches call MutableLiveData.setValue, which LiveData allows only
 * on the main thread, so these coroutines must run there.
 */
package unnamed;

import kotlinx.coroutines.Job;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.appodeal.ads.Appodeal;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Coroutine body whose task is chosen by {@link #kind}. */
public final class CounterCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Fixed at construction and copied by create, so a coroutine never changes task.
     */
    public final byte kind;
    /**
     * Ad type for kind 0, countdown length for kind 1, coins to add or take for kinds 2 and 3; for
     * kind 4 it is set from create's value and stays 0 until then.
     */
    public int amount;

    /**
     * Kinds 0 to 3 always pass arity 2 to the base class, whatever the amount.
     */
    public CounterCoroutine(int amount, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.amount = amount;
    }

    /**
     * Always gives kind 4 and leaves amount at 0 until create or a caller sets it.
     */
    public CounterCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
        this.kind = 4;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Kinds 0 to 3 ignore value and carry the current amount into the copy. Kind 4 takes its
        // amount from value, which must be a Number or the cast throws.
        switch (kind) {
            case 0:
                return new CounterCoroutine(amount, continuation, (byte) 0);
            case 1:
                return new CounterCoroutine(amount, continuation, (byte) 1);
            case 2:
                return new CounterCoroutine(amount, continuation, (byte) 2);
            case 3:
                return new CounterCoroutine(amount, continuation, (byte) 3);
            default:
                {
                    // Arity 2 here only feeds the base class; the kind of the copy comes from this
                    // constructor, which is always 4.
                    CounterCoroutine coroutine = new CounterCoroutine(2, continuation);
                    coroutine.amount = ((Number) value).intValue();
                    return coroutine;
                }
        }
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        // Kinds 0 to 2 drop the result of invokeSuspend and return Unit. Kind 3 and kind 4 return
        // the Boolean that invokeSuspend produces.
        switch (kind) {
            case 0:
                {
                    ((CounterCoroutine) create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    ((CounterCoroutine) create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
                    return unit;
                }
            case 2:
                {
                    ((CounterCoroutine) create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
                    return unit;
                }
            case 3:
                return ((CounterCoroutine) create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
            default:
                {
                    // For kind 4 the first argument is the amount as a Number, not a
                    // CoroutineScope.
                    int intValue = ((Number) first).intValue();
                    Continuation continuation = (Continuation) second;
                    return ((CounterCoroutine) create(Integer.valueOf(intValue), continuation)).invokeSuspend(unit);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Cleared only when kind 3 cannot afford the charge. For kind 4 it is never cleared, so
        // the result depends only on the sign of amount.
        boolean succeeded = true;
        switch (kind) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Appodeal.destroy takes the ad type as an int, and amount holds that value for
                // this kind.
                Appodeal.destroy(this.amount);
                return Unit.INSTANCE;
            case 1:
                {
                    // Restarts the countdown
                    Unit unit = Unit.INSTANCE;
                    ResultKt.throwOnFailure(result);
                    // The old job is cancelled and dropped before any new one starts, so at most
                    // one countdown started here is held in countdownJob at a time.
                    Job job = AdsManager.countdownJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    AdsManager.countdownJob = null;
                    // With the countdown disabled, the old job is still cancelled but nothing new
                    // is published or started.
                    if (AdsManager.countdownEnabled) {
                        MutableLiveData countdown = AdsManager.adTypeData;
                        countdown.setValue(Integer.valueOf(this.amount));
                        int remaining = this.amount;
                        // An amount of 0 or less publishes that value to adTypeData but starts no
                        // CountdownTask, so countdownJob stays null.
                        if (remaining > 0) {
                            AdsManager.countdownJob = Coroutines.launch(AdsManager.scope, null, null, new CountdownTask(remaining, null), 3);
                        }
                    }
                    return unit;
                }
            case 2:
                {
                    // Adds the amount to the stored balance
                    Unit unit = Unit.INSTANCE;
                    ResultKt.throwOnFailure(result);
                    MutableLiveData balance;
                    try {
                        // The LiveData is first reloaded from preferences, so the credit below
                        // adds to the saved count and not to a stale in-memory value.
                        balance = PurchaseTokenManager.tokenBalance;
                        int stored = DialogHelper.prefs.getInt(PurchaseTokenManager.coinCountKey, 0);
                        balance.setValue(Integer.valueOf(stored));
                        MutableLiveData message = PurchaseTokenManager.accountIdLive;
                        String string = DialogHelper.prefs.getString(PurchaseTokenManager.stateKey, "");
                        message.setValue(StringUtils3.trim(string == null ? "" : string).toString());
                    } catch (Throwable e) {
                        balance = PurchaseTokenManager.tokenBalance;
                        balance.setValue(Integer.valueOf(0));
                        PurchaseTokenManager.accountIdLive.setValue("");
                    }
                    // Logged-in users are not credited here. For others, a saved count of 5 and an
                    // amount of 3 give 8, shown in tokenBalance and written under coinCountKey.
                    if (!PurchaseTokenManager.isLoggedIn()) {
                        Object value = balance.getValue();
                        int updated = ((Integer) value).intValue() + this.amount;
                        balance.setValue(Integer.valueOf(updated));
                        SharedPreferences.Editor editor = DialogHelper.prefs.edit();
                        Integer current = (Integer) balance.getValue();
                        editor.putInt(PurchaseTokenManager.coinCountKey, current != null ? current.intValue() : 0);
                        editor.apply();
                    }
                    return unit;
                }
            case 3:
                {
                    // Takes the amount from the stored balance if it is large enough
                    ResultKt.throwOnFailure(result);
                    Boolean charged;
                    // A logged-in user is never charged, and the call reports TRUE without reading
                    // or changing the balance.
                    if (PurchaseTokenManager.isLoggedIn()) {
                        charged = Boolean.TRUE;
                    } else {
                        MutableLiveData balance;
                        String balanceKey;
                        MutableLiveData message;
                        try {
                            balance = PurchaseTokenManager.tokenBalance;
                            SharedPreferences preferences = DialogHelper.prefs;
                            balanceKey = PurchaseTokenManager.coinCountKey;
                            int stored = preferences.getInt(balanceKey, 0);
                            balance.setValue(Integer.valueOf(stored));
                            message = PurchaseTokenManager.accountIdLive;
                            String string = DialogHelper.prefs.getString(PurchaseTokenManager.stateKey, "");
                            message.setValue(StringUtils3.trim(string == null ? "" : string).toString());
                        } catch (Throwable e) {
                            // On a read failure the balance is reset both in memory and in
                            // preferences, and the saved token string is emptied, so the check
                            // below sees 0.
                            balance = PurchaseTokenManager.tokenBalance;
                            balance.setValue(Integer.valueOf(0));
                            message = PurchaseTokenManager.accountIdLive;
                            message.setValue("");
                            SharedPreferences.Editor editor = DialogHelper.prefs.edit();
                            editor.putString(PurchaseTokenManager.purchaseTokensKey, "");
                            balanceKey = PurchaseTokenManager.coinCountKey;
                            editor.putInt(balanceKey, 0);
                            editor.apply();
                        }
                        Object value = balance.getValue();
                        // The charge happens only if the balance covers it. With a balance of 10
                        // and an amount of 4, 6 is saved and TRUE is returned; with a balance of
                        // 3, nothing changes and FALSE is returned.
                        if (((Integer) value).intValue() >= this.amount) {
                            Object before = balance.getValue();
                            int remaining = ((Integer) before).intValue() - this.amount;
                            balance.setValue(Integer.valueOf(remaining));
                            Integer current = (Integer) balance.getValue();
                            // At zero or below, the list is joined with blank lines, saved under
                            // KEY_MESSAGES, and mirrored into PurchaseTokenManager.purchaseTokens.
                            if ((current != null ? current.intValue() : 0) <= 0) {
                                ArrayList list = new ArrayList<>();
                                if (PurchaseTokenManager.isLoggedIn()) {
                                    String text = (String) message.getValue();
                                    list.add(text != null ? text : "");
                                }
                                SharedPreferences.Editor editor = DialogHelper.prefs.edit();
                                // The list is joined with two newlines and saved under
                                // purchaseTokensKey. It holds at most the accountIdLive text, and
                                // only when isLoggedIn reports true at this point.
                                editor.putString(PurchaseTokenManager.purchaseTokensKey, CollectionUtils.joinToString(list, "\n\n", null, null, null, 62));
                                editor.putInt(balanceKey, 0);
                                editor.apply();
                                ArrayList messages = PurchaseTokenManager.purchaseTokens;
                                messages.clear();
                                messages.addAll(list);
                            }
                            // Runs on every successful charge. When the balance reached 0, this
                            // writes 0 again under the same key.
                            SharedPreferences.Editor editor = DialogHelper.prefs.edit();
                            Integer updated = (Integer) balance.getValue();
                            editor.putInt(balanceKey, updated != null ? updated.intValue() : 0);
                            editor.apply();
                        } else {
                            succeeded = false;
                        }
                        charged = succeeded;
                    }
                    return charged;
                }
            default:
                ResultKt.throwOnFailure(result);
                // Kind 4 reports false for amounts of 0 or below and true otherwise, because
                // succeeded is still true here.
                return this.amount <= 0 ? false : succeeded;
        }
    }
}
