package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.item;

/**
 * The row below the levels on the pay screen: sale code, ticket and way of paying.
 */
public class TicketItem {
}
