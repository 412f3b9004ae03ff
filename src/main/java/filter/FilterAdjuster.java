/*
 * Keeps three colour adjustments and their current values, writes them out as a config string, and
 * reads such a string back into a ColorMatrix scaled by an intensity. The names buildConfig writes
 * must match the ones colorMatrix checks.
 */
package filter;

import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour adjustments of the editors (brightness, contrast, saturation), the one the degree bar
 * moves (selectedIndex), and the filter config they make: "name value" pairs joined by ';'.
 */
public class FilterAdjuster {
    public final List<Adjustment> adjustments = new ArrayList<>();
    public int selectedIndex;

    public FilterAdjuster() {
        adjustments.add(new Adjustment("brightness", -0.5f, 0.5f, 0f));
        adjustments.add(new Adjustment("contrast", 0.5f, 1.5f, 1f));
        adjustments.add(new Adjustment("saturation", 0f, 2f, 1f));
    }

    public String buildConfig() {
        StringBuilder config = new StringBuilder();
        for (Adjustment adjustment : adjustments) {
            // Floats print as Java prints them, so the defaults give "brightness 0.0;contrast
            // 1.0;saturation 1.0;", a config that changes nothing.
            config.append(adjustment.name).append(' ').append(adjustment.currentValue).append(';');
        }
        return config.toString();
    }

    /**
     * The colour matrix of a config, at intensity from 0 (the photo unchanged) to 1 (the config in
     * full). Unknown names are left out.
     */
    public static ColorMatrix colorMatrix(String config, float intensity) {
        ColorMatrix matrix = new ColorMatrix();
        // split drops the empty string after the trailing ';'. A part that is not exactly a name
        // and a value is skipped, and a value that cannot be read throws NumberFormatException.
        for (String part : config.split(";")) {
            String[] pair = part.trim().split(" ");
            if (pair.length != 2) {
                continue;
            }
            float value = Float.parseFloat(pair[1]);
            ColorMatrix step = new ColorMatrix();
            if (pair[0].equals("brightness")) {
                // Brightness 0.2 adds 51 to red, green and blue.
                float shift = value * 255;
                step.set(new float[]{1, 0, 0, 0, shift, 0, 1, 0, 0, shift, 0, 0, 1, 0, shift, 0, 0, 0, 1, 0});
            } else if (pair[0].equals("contrast")) {
                // Contrast 1.5 gives a shift of -64, so 128 maps to 128*1.5-64 = 128: mid-grey
                // stays put while the other levels spread out.
                float shift = 128 * (1 - value);
                step.set(new float[]{value, 0, 0, 0, shift, 0, value, 0, 0, shift, 0, 0, value, 0, shift, 0, 0, 0, 1, 0});
            } else if (pair[0].equals("saturation")) {
                step.setSaturation(value);
            }
            // Each step applies after the earlier ones, in config order; an unknown name leaves
            // step as the identity.
            matrix.postConcat(step);
        }
        float[] values = matrix.getArray();
        float[] identity = new ColorMatrix().getArray();
        for (int i = 0; i < values.length; i++) {
            // Blends with the identity: at intensity 0.5, contrast 1.5 becomes a scale of 1.25 and
            // a shift of -32.
            values[i] = identity[i] + (values[i] - identity[i]) * intensity;
        }
        return new ColorMatrix(values);
    }

    public static final class Adjustment {
        public final String name;
        public final float minValue;
        public final float maxValue;
        public float currentValue;

        public Adjustment(String name, float minValue, float maxValue, float currentValue) {
            this.name = name;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.currentValue = currentValue;
        }
    }
}
