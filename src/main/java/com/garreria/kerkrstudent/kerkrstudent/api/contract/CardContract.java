/*
 * Declares the card and wallet screens' callbacks and the presenter calls that produce them. The
 * presenter reports each answer once, through a slot method such as packetsLoaded or
 * goldShipLoaded. That slot fans the answer out to the names the screens override. CardView2 and
 * CardUi reuse the same slots for other screens, and loadPackets is only a second entry into
 * loadCards.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoldShipBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WalletRecordBean;

import java.util.List;

/**
 * The user's cards (money-off tickets, oil tickets, prizes) and converting them, the scholarship
 * wallet with its records and withdrawals, and paying a course event with credit.
 */
public interface CardContract {

    /**
     * The answers a screen gets. Where the screens gave one answer several names, the presenter
     * calls the slot method of the group; the slot passes the answer on to every name, so a screen
     * overrides the one it uses and the others stay empty.
     */
    interface CardView extends BaseView {

        /**
         * Calls BaseView's fan-out first, so its five failure names fire before onRequestFailed.
         * Without the super call, those five names would stay silent for every card screen.
         */
        @Override
        default void failed(int code, String message) {
            BaseView.super.failed(code, message);
            onRequestFailed(code, message);
        }

        /**
         * Empty by default, so card screens that ignore failures need not override it.
         */
        default void onRequestFailed(int code, String message) {}

        /** loadCards: a page of the cards asked for (otherwise failed). */
        default void packetsLoaded(List<UserCardBean.Packet> packets) {
            // The three names fire in this order on the same list. A screen that overrides more
            // than one of them handles the page more than once.
            onPacketsLoaded(packets);
            onCardsLoaded(packets);
            showPackets(packets);
        }

        /**
         * Empty defaults, so a screen that overrides none of the three gets no page at all.
         */
        default void onPacketsLoaded(List<UserCardBean.Packet> packets) {}
        default void onCardsLoaded(List<UserCardBean.Packet> packets) {}
        default void showPackets(List<UserCardBean.Packet> packets) {}

        /** convertTicket: the card was turned into its reward (otherwise failed). */
        default void onConvertSuccess(BaseResp resp) {}

        /** loadGoldShip: the wallet (otherwise failed). */
        default void goldShipLoaded(GoldShipBean bean) {
            // Both names get the same bean, onGoldShipLoaded first.
            onGoldShipLoaded(bean);
            showGoldShip(bean);
        }

        default void onGoldShipLoaded(GoldShipBean bean) {}
        default void showGoldShip(GoldShipBean bean) {}

        /** loadWalletRecords: whatever the server answered; 1003 when the page is past the last. */
        default void walletRecordsLoaded(WalletRecordBean bean) {
            // The bean arrives even with code 1003, so an override reads its code before its
            // records.
            onWalletRecordLoaded(bean);
            showRecords(bean);
        }

        default void onWalletRecordLoaded(WalletRecordBean bean) {}
        default void showRecords(WalletRecordBean bean) {}

        /** withdraw: the money left the wallet (otherwise failed). */
        default void onWithdrawSuccess(BaseResp resp) {}

        /** payByPoints: the course was paid with credit (otherwise failed). */
        default void onPaySuccess(BaseResp resp) {}

        /** The screens' names for answers that no call of this contract gives. */
        default void onBaseResp(BaseResp resp) {}
        default void onWxAuthResp(BaseResp resp) {}
        default void onWxShareResp(BaseResp resp) {}
        default void onReceiveCardResult(BaseResp resp) {}
        default void onUseCardResult(BaseResp resp) {}
        default void onDeleteCardResult(BaseResp resp) {}
        default void onUpdateSuccess(BaseResp resp) {}
        default void onDeleteSuccess(BaseResp resp) {}
    }

    /** The same answers, under the names of the wallet and invalid-ticket screens, with the share's. */
    interface CardView2 extends CardView, ShareContract.ShareCallback {

        /**
         * Keeps CardView's three names and adds onTicketsLoaded last. The wallet and
         * invalid-ticket screens can then take the same list under their own name.
         */
        @Override
        default void packetsLoaded(List<UserCardBean.Packet> packets) {
            CardView.super.packetsLoaded(packets);
            onTicketsLoaded(packets);
        }

        default void onTicketsLoaded(List<UserCardBean.Packet> packets) {}
    }

    /** The same answers, under the name G's card list uses. */
    interface CardUi extends CardView {
    }

    /**
     * The calls. The server answers only for the logged-in user.
     */
    interface CardPresenter extends BasePresenter {

        /**
         * count cards from the start-th: type 3 the prizes, else the tickets (money-off and oil);
         * invalid 0 the usable ones, 1 the used or expired ones.
         */
        void loadCards(int type, String userId, int start, int count, int invalid);

        /**
         * Forwards all five arguments unchanged, so either name sends the same request and gets
         * the same packetsLoaded answer.
         */
        default void loadPackets(int type, String userId, int start, int count, int invalid) {
            loadCards(type, userId, start, count, invalid);
        }

        /** Turns an oil ticket into oil, or a prize into a delivery to name, phone and address. */
        void convertTicket(String userId, String ticketId, int lotteryType, int lotteryNumber, String name,
                           String phone, String address);

        /**
         * The wallet comes back through goldShipLoaded, which hands it to onGoldShipLoaded and
         * then showGoldShip.
         */
        void loadGoldShip(String userId);

        /** The page-th page of size records, newest first. */
        void loadWalletRecords(String userId, int page, int size);

        void withdraw(String userId, double money);

        /** Pays course cid with point credits; presentOil litres come with it. */
        void payByPoints(String userId, String type, int point, String phone, int presentOil, int cid,
                         String channel, String oid, String remark, String extra);
    }
}
