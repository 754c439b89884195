/*
 * One callback with the tapped view and its adapter position; the factory's item sheet calls it
 * after dismissing itself.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet;

import android.view.View;

/**
 * An item of a sheet was picked: a ticket of {@link TicketSelectAdapter}, or a share target at its
 * index in the sheet's items.
 */
public interface TicketSelectListener {

    void onItemSelected(View view, int position);
}
