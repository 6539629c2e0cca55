/*
 * A singleton factory with no fields; each invoke constructs a new HandleInvocationsFromAdViewer
 * with no dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer

internal object HandleInvocationsFromAdViewerFactory : () -> HandleInvocationsFromAdViewer {
    override fun invoke(): HandleInvocationsFromAdViewer = HandleInvocationsFromAdViewer()
}
