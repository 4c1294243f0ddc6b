// Stand-in for the Kongzue Dialog V2 library (not served here): the global dialog settings the app writes.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static boolean use_blur;
    public static int style;
    public static int tip_theme;
    public static int dialog_theme;
}
