/*
 * The callback is generic over the language type, so the handler gets the adapter's own model
 * without casting.
 */
package com.elrino.firstopen.core.lfo.adapter

import com.elrino.firstopen.core.data.model.FOLanguage

/**
 * Told which language row was tapped.
 */
interface FOCoreLanguageAdapterCallback<M : FOLanguage> {
    fun onItemClick(language: M)
}
