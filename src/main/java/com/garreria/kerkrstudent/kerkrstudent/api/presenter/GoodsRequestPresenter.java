/*
 * Sends the goods list, exchange and exchange-record calls. Each passes only a code-1000 answer to
 * its slot, and refusals reach failed.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.GoodsContract;

/**
 * The goods calls of {@link GoodsContract}.
 */
public class GoodsRequestPresenter extends BasePresenterImpl<GoodsContract.View> implements GoodsContract.Presenter {

    public GoodsRequestPresenter(GoodsContract.View view) {
        super(view);
    }

    @Override
    public void loadGoods(int start, int count) {
        requestOk(api().loadGoods(start, count), bean -> view.onGoodsLoaded(bean));
    }

    @Override
    public void exchangeGoods(String goodsId, String user, String credit, int realmoney) {
        // Sends credit as a string and realmoney as an int, exactly as given.
        requestOk(api().exchangeGoods(goodsId, user, credit, realmoney), resp -> view.onExchangeSuccess(resp));
    }

    @Override
    public void loadRecords(String user, int start, int count) {
        // The records come from loadGoodsRecords, not from the goods list.
        requestOk(api().loadGoodsRecords(user, start, count), bean -> view.onGoodsRecordLoaded(bean));
    }
}
