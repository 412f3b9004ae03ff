// Stand-in for the UMP SDK's consent form error (see ConsentInformation); the stand-in never reports one.
package com.google.android.ump;

public class FormError {
    public String getMessage() {
        return "";
    }
}
