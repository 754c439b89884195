/*
 * A page of goods, each with its stock and its price per item in credits.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * A page of the goods on offer for credits.
 */
public class GoodsBean extends BaseResp {

    private List<Goods> goods;

    public List<Goods> getGoods() {
        return goods;
    }

    /**
     * One of the goods: its id, name, picture, how many are left and its price in credits.
     */
    public static class Goods {
        private String id;
        private String giftName;
        private String giftImage;
        /**
         * 0 means there are none left to exchange.
         */
        private int giftCount;
        /**
         * Per item, unlike GoodsRecord's costPoint, which is the total: three of a 200-credit item
         * cost 600.
         */
        private int costPoint;

        public String getId() {
            return id;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftImage() {
            return giftImage;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public int getCostPoint() {
            return costPoint;
        }
    }
}
