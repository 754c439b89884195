/*
 * Dialog's own public show and dismiss satisfy both methods, so BottomSheet needs no code for
 * them.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet;

/**
 * A sheet that {@link BottomSheetFactory} made, as a screen holds it: shown and dismissed.
 */
public interface BottomSheetView {

    void show();

    void dismiss();
}
