/*
 * Declares the credit shop's screen callbacks and presenter calls. Each call answers through one
 * View method on success and through BaseView's failed otherwise.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsRecordBean;

/**
 * The goods on offer for credits, exchanging them and the user's exchange records.
 */
public interface GoodsContract {

    /**
     * These three methods are abstract, unlike the defaults in the other contracts. Every screen
     * that implements View must write all three, even if it uses only one.
     */
    interface View extends BaseView {

        /** loadGoods: a page of the goods (otherwise failed). */
        void onGoodsLoaded(GoodsBean bean);

        /** exchangeGoods: the exchange was taken and the credit lowered (otherwise failed). */
        void onExchangeSuccess(BaseResp bean);

        /** loadRecords: a page of the user's exchanges, newest first (otherwise failed). */
        void onGoodsRecordLoaded(GoodsRecordBean bean);
    }

    /**
     * exchangeGoods takes credit as a string: two goods at 50 credits each are passed as "100".
     */
    interface Presenter extends BasePresenter {

        /**
         * No user is passed; the page reaches onGoodsLoaded.
         */
        void loadGoods(int start, int count);

        /** credit: what is paid, the goods' price times how many; realmoney: yuan paid besides (0: credit pays all). */
        void exchangeGoods(String goodsId, String user, String credit, int realmoney);

        /**
         * The page reaches onGoodsRecordLoaded.
         */
        void loadRecords(String user, int start, int count);
    }
}
