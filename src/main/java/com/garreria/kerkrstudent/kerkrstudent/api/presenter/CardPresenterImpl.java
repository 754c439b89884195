/*
 * Sends each card, ticket, wallet and point-pay call to the server and hands the answer to one
 * view slot. Every call except the wallet records passes only code 1000; the wallet records pass
 * every code.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.CardContract;

/**
 * The card, wallet and credit-pay calls of {@link CardContract}, for G's and S's screens alike.
 */
public class CardPresenterImpl extends BasePresenterImpl<CardContract.CardView> implements CardContract.CardPresenter {

    public CardPresenterImpl(CardContract.CardView view) {
        super(view);
    }

    @Override
    public void loadCards(int type, String userId, int start, int count, int invalid) {
        // The server takes the user first and the type second, the reverse of this method's order,
        // and only the packet list reaches the view.
        requestOk(api().loadCards(userId, type, start, count, invalid), bean -> view.packetsLoaded(bean.getPackets()));
    }

    @Override
    public void convertTicket(String userId, String ticketId, int lotteryType, int lotteryNumber, String name,
                              String phone, String address) {
        // The prize details and the name, phone and address travel in one request, and a refusal
        // reaches only failed.
        requestOk(api().convertTicket(userId, ticketId, lotteryType, lotteryNumber, name, phone, address),
                resp -> view.onConvertSuccess(resp));
    }

    @Override
    public void loadGoldShip(String userId) {
        requestOk(api().loadGoldShip(userId), bean -> view.goldShipLoaded(bean));
    }

    @Override
    public void loadWalletRecords(String userId, int page, int size) {
        // Uses request, so walletRecordsLoaded also gets refusals and must read the code itself.
        request(api().loadWalletRecords(userId, page, size), bean -> view.walletRecordsLoaded(bean));
    }

    @Override
    public void withdraw(String userId, double money) {
        requestOk(api().withdraw(userId, money), resp -> view.onWithdrawSuccess(resp));
    }

    @Override
    public void payByPoints(String userId, String type, int point, String phone, int presentOil, int cid,
                            String channel, String oid, String remark, String extra) {
        requestOk(api().payCourseByPoints(userId, type, point, phone, presentOil, cid, channel, oid, remark, extra),
                resp -> view.onPaySuccess(resp));
    }
}
