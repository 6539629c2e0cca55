/*
 * Saved coroutine state for MediationLoader.loadForFormat. It holds the current MaxAdFormat, the
 * collection of formats and an iterator over them, so work over several formats can continue after
 * a suspension.
 */
package com.appodeal.ads.adapters.applovin_max.mediation;

import kotlin.coroutines.Continuation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAdFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unnamed.Continuation2;

public final class FormatLoadContinuation extends Continuation2 {

    public Object result;

    public int label;

    public MaxAdFormat format;

    public Iterator iterator;

    public Collection formats;

    public FormatLoadContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // loadForFormat is re-entered with null arguments after label's sign bit is set; the
        // fields here hold the format, the collection and the iteration position instead.
        return MediationLoader.loadForFormat((ArrayList) null, (MaxAdFormat) null, this);
    }
}
