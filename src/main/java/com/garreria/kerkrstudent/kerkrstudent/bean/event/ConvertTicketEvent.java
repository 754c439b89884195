/*
 * Carries a card's id, type and amount from its button to whatever converts it; all three are
 * final and set once. Example: an oil ticket of 10 litres posts new ConvertTicketEvent(id, 2, 10).
 */
package com.garreria.kerkrstudent.kerkrstudent.bean.event;

/**
 * Posted when a card's button asks to convert it: an oil ticket (lotteryType 2, lotteryNumber
 * litres) or a prize (lotteryType 3).
 */
public class ConvertTicketEvent {

    private final String ticketId;
    private final int lotteryType;
    private final int lotteryNumber;

    public ConvertTicketEvent(String ticketId, int lotteryType, int lotteryNumber) {
        this.ticketId = ticketId;
        this.lotteryType = lotteryType;
        this.lotteryNumber = lotteryNumber;
    }

    public String getTicketId() {
        return ticketId;
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public int getLotteryNumber() {
        return lotteryNumber;
    }
}
