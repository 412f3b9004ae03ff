/*
 * Subclassing TypeToken keeps List<AIFaceModel> available to Gson at runtime for deserializing.
 */
package app.listeners;

import com.beltalio.imagegenerator.models.AIFaceModel;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class FaceListTypeToken extends TypeToken<List<AIFaceModel>> {
}
