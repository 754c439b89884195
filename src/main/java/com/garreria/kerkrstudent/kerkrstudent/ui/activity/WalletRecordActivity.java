/*
 * Lists the user's wallet records page by page, 20 per request, through the same card presenter
 * contract that WalletActivity uses, which is why most CardView2 callbacks here are empty.
 * onRefresh resets page to 0 and requests the first page. loadMore requests the current page only
 * while no refresh is running and loadFinish is false. showRecords merges each response into
 * items, advances page, and sets loadFinish when a page comes back short or the response code is
 * 1003.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CardContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CardPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoldShipBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WalletRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.EmptyBinder;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.WalletRecordBinder;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordActivity extends BaseListActivity implements CardContract.CardView2 {
    private CardContract.CardPresenter presenter;

    @Override
    public void showLoading() {
        // The refresh spinner serves as the loading indicator, and loadMore also reads it to
        // decide whether to request more.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showError(int code, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onShareResp(BaseResp baseResp) {

    }

    @Override
    public void showGoldShip(GoldShipBean goldShipBean) {

    }


    @Override
    public void showRecords(WalletRecordBean walletRecordBean) {
        // Code 1003 stops paging without changing items or page.
        if (walletRecordBean.getCode() == 1003) {
            loadFinish = true;
            ToastUtils.show(getString(R.string.no_more_data));
            return;
        }
        // Page 0 replaces the list. This happens after onRefresh resets page.
        if (page == 0)
            items.clear();
        ArrayList<WalletRecordBean.Record> records = walletRecordBean.getRows();
        // An empty first page adds the Integer 1, which EmptyBinder draws as a placeholder.
        if (records == null || records.isEmpty()) {
            if (items.isEmpty()) items.add(1);
        } else
            items.addAll(records);
        // Only a full page keeps paging open. With 45 records, pages 0 and 1 bring 20 each and
        // page 2 brings 5, so loadFinish becomes true after the third response.
        loadFinish = records == null || records.size() < 20;
        adapter.notifyDataSetChanged();
        // page counts the responses handled since the last refresh, so the next loadMore asks for
        // the following page.
        page++;
    }

    @Override
    public void showPackets(List<UserCardBean.Packet> packets) {

    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onShareFinished(BaseResp baseResp) {

    }

    @Override
    protected void registerBinders() {
        adapter.register(WalletRecordBean.Record.class, new WalletRecordBinder());
        // Pairs with items.add(1) in showRecords: any Integer item is drawn as the empty
        // placeholder.
        adapter.register(Integer.class, new EmptyBinder());
    }

    @Override
    public void onShareError(BaseResp baseResp) {

    }

    @Override
    public void onRefresh() {
        page = 0;
        presenter.loadWalletRecords(userManager.getUserId(), page, 20);
    }

    /**
     * Set in initData; onRefresh and loadMore read the user id from it.
     */
    private UserManager userManager;

    @Override
    protected void loadMore() {
        // No next page is requested while a refresh is running, so two requests for the same page
        // cannot overlap.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            if (!loadFinish) {
                presenter.loadWalletRecords(userManager.getUserId(), page, 20);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("明细");
        userManager = UserManager.getInstance();
        // The presenter is created here, so onRefresh and loadMore rely on initData having run
        // first.
        presenter = new CardPresenterImpl(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void onDestroy() {
        // Paired with the presenter created in initData.
        presenter.detach();
        super.onDestroy();
    }

}
