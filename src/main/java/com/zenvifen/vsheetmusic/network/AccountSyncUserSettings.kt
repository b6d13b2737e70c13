/*
 * Bundles seven Boolean flags and two Float settings in one data class, each defaulting to false
 * or 0f.
 */
package com.zenvifen.vsheetmusic.network

/**
 * Only isMainAutoSyncOn is var; the other fields change only through copy().
 */
data class AccountSyncUserSettings(
    var isMainAutoSyncOn: Boolean = false,
    val isAutoSyncOn: Boolean = false,
    val isPageTurnLightingEffectOn: Boolean = false,
    val disableOsDimming: Boolean = false,
    val dimmingValue: Float = 0f,
    val pdfVerticalScrollDuration: Float = 0f,
    val hasSeenEditJumpsMessage: Boolean = false,
    val hasCreatedAJumpButton: Boolean = false,
    val hasCreatedAJumpTarget: Boolean = false,
)
