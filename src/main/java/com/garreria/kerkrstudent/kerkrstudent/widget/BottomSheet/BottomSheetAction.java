package com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet;

/**
 * A sheet whose action a screen answers (an exchange, a share), held to be dismissed once the
 * action is done.
 */
public interface BottomSheetAction extends BottomSheetView {
}
