/*
 * A callback through which a chosen face swap template is handed on as its model.
 */
package af;

import com.beltalio.imagegenerator.models.AIFaceswapModel;

/**
 * A face swap template picked in one of the home screen's category rows.
 */
public interface FaceSwapListener {
    void onFaceSwapSelected(AIFaceswapModel faceSwapModel);
}
