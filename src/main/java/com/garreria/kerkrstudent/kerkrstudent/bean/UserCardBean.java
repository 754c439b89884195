/*
 * Two lists in one answer: tickets for lowering a price on the pay screen and packets for the card
 * screens; either list stays null when the answer omits it. Ticket and Packet are read-only
 * holders, and a Packet's lotteryType decides which of its fields mean something. Ticket's
 * isAvailable is already worked out for the price asked about, while its discountMoney and
 * floorMoney only describe the rule.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * The user's cards: the money-off tickets that lower a price on the pay screen, and the packets
 * (tickets, oil tickets and prizes) of the card screens.
 */
public class UserCardBean extends BaseResp {

    private List<Ticket> tickets;
    private List<Packet> packets;

    public List<Ticket> getTickets() {
        return tickets;
    }

    public List<Packet> getPackets() {
        return packets;
    }

    /**
     * A money-off ticket: so much off a price of at least floorMoney, until endTime. isAvailable
     * is 1 where it can be used on the price asked about, else 0.
     */
    public static class Ticket {
        private String ticketId;
        /**
         * An int amount as the server sends it; with discountMoney 5 and floorMoney 50, a price of
         * 50 or more can take the ticket, and a price of 49 cannot.
         */
        private int discountMoney;
        private int floorMoney;
        private int isAvailable;
        /**
         * The expiry is the server's text and is not parsed here.
         */
        private String endTime;

        public String getTicketId() {
            return ticketId;
        }

        public int getDiscountMoney() {
            return discountMoney;
        }

        public int getFloorMoney() {
            return floorMoney;
        }

        public int getIsAvailable() {
            return isAvailable;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * A card of the card screens. lotteryType: 1 money-off ticket, 2 oil ticket (lotteryNumber
     * litres), 3 prize; status: 0 valid, 1 used, 2 expired.
     */
    public static class Packet {
        private String ticketId;
        /**
         * Decides how lotteryNumber reads. Example: lotteryType 2 with lotteryNumber 10 is an oil
         * ticket for 10 litres, and with type 1 or 3 the number is not a litre count.
         */
        private int lotteryType;
        private int lotteryNumber;
        private String lotteryName;
        private String lotteryInfo;
        private String lotteryImage;
        private int lotteryDiscount;
        private String endTime;
        private int status;
        private String logisticsCompany;
        private String trackingNumber;

        public String getTicketId() {
            return ticketId;
        }

        public int getLotteryType() {
            return lotteryType;
        }

        public int getLotteryNumber() {
            return lotteryNumber;
        }

        public String getLotteryName() {
            return lotteryName;
        }

        public String getLotteryInfo() {
            return lotteryInfo;
        }

        public String getLotteryImage() {
            return lotteryImage;
        }

        public int getLotteryDiscount() {
            return lotteryDiscount;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }

        public String getLogisticsCompany() {
            return logisticsCompany;
        }

        public String getTrackingNumber() {
            return trackingNumber;
        }
    }
}
