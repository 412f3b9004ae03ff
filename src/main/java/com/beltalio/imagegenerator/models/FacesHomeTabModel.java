/*
 * Has two public lists and no constructor, so whoever builds it assigns them directly and readers
 * check each before use.
 */
package com.beltalio.imagegenerator.models;

import java.util.ArrayList;

/**
 * The home tabs: trending templates and face template categories; either may be missing (null).
 */
public class FacesHomeTabModel {
    public ArrayList<AIFaceswapModel> trending;
    public ArrayList<AIFaceswapCategoryModel> face_templates;
}
