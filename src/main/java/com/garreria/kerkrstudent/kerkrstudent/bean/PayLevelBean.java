/*
 * Lists the oil price levels for the pay screen, each with a price, the litres it gives and its
 * recent sales, plus an optional advert. The screen marks the chosen level through selected.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * The oil on sale: its price levels, and an advert when hasAd is 1.
 */
public class PayLevelBean extends BaseResp {

    /**
     * 1 means an advert is to be shown from adver.
     */
    private int hasAd;
    private Adver adver;
    private List<PayLevel> rows;

    public int getHasAd() {
        return hasAd;
    }

    public Adver getAdver() {
        return adver;
    }

    public List<PayLevel> getRows() {
        return rows;
    }

    /** The advert shown above the levels. */
    public static class Adver {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * One level: presentOil litres for presentPrice yuan; twoDayCnt purchases in the last two
     * days. selected is the pay screen's choice, not the server's.
     */
    public static class PayLevel {
        private String OID;
        /**
         * In yuan as a double.
         */
        private double presentPrice;
        /**
         * Litres, as a float: a level of 10 litres for presentPrice 30 works out at 3 yuan a
         * litre.
         */
        private float presentOil;
        private int twoDayCnt;
        /**
         * transient keeps it out of Java serialization. A newly made level starts unselected,
         * since a boolean field starts false.
         */
        public transient boolean selected;

        public String getOID() {
            return OID;
        }

        public double getPresentPrice() {
            return presentPrice;
        }

        public float getPresentOil() {
            return presentOil;
        }

        public int getTwoDayCnt() {
            return twoDayCnt;
        }
    }
}
