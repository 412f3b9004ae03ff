package app.listeners;

import com.beltalio.imagegenerator.models.AIFaceModel;

import java.util.List;

import reflect.TypeCapture;

/**
 * Subclassing keeps List<AIFaceModel> in the generic superclass, where type erasure cannot remove
 * it.
 */
public final class FaceListTypeToken extends TypeCapture<List<AIFaceModel>> {
}
