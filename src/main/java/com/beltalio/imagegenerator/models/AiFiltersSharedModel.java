package com.beltalio.imagegenerator.models;

import androidx.lifecycle.ViewModel;

/**
 * Shared by the AI filters screen and its tab fragments, scoped to their activity.
 */
public class AiFiltersSharedModel extends ViewModel {
}
