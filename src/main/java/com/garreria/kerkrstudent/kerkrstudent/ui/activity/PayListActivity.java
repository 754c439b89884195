/*
 * Lists the user's pay records in pages of 20. records is the one list behind the adapter.
 * loadMore asks the presenter for the next page at offset records.size(), onPayRecordLoaded
 * appends the rows and notes whether more can come, and onLoadEnd clears the in-flight flag.
 * Loading starts once when the screen opens, and again whenever the list is scrolled to its
 * bottom.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ApiPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.solvimex.kerkrstudent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's pay records, newest first: oil bought, oil paid with and the gift received; more are
 * loaded when the list is scrolled to its end.
 */
public class PayListActivity extends BaseActivity implements ApiContract.ApiView {

    /**
     * The page size; a page shorter than this is taken as the last one.
     */
    private static final int PAGE = 20;

    private ApiContract.ApiPresenter presenter;
    private final List<PayRecordBean.PayRecord> records = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Set once a page comes back short; after that, no more requests are made.
     */
    private boolean noMore;
    /**
     * True while a request is out, so repeated scroll callbacks at the bottom send only one
     * request.
     */
    private boolean loading;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_pay_list);
    }

    @Override
    protected void initData() {
        setTitle("加油记录");
        presenter = new ApiPresenterImpl(this);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pay_record, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                PayRecordBean.PayRecord record = records.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_pay_result)).setText(record.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(record.getCreateTime());
                ((TextView) holder.itemView.findViewById(R.id.tv_pay_oil)).setText(getString(R.string.pay_record_oil,
                        record.getOil() > 0 ? "+" : "", record.getOil()));
                ((TextView) holder.itemView.findViewById(R.id.tv_pay_money)).setText(record.getMoney().isEmpty()
                        ? "" : getString(R.string.pay_level_price, record.getMoney()));
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        });
    }

    @Override
    protected void initEvents() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This runs on every scroll step; loadMore's guards keep it to one request at a
                // time.
                if (!view.canScrollVertically(1)) loadMore();
            }
        });
        loadMore();
    }

    private void loadMore() {
        if (noMore || loading) return;
        loading = true;
        // The offset is the count already held: with 40 records, this asks for 20 rows starting at
        // 40.
        presenter.loadPayRecords(UserManager.getInstance().getUserId(), records.size(), PAGE);
    }

    @Override
    public void onPayRecordLoaded(PayRecordBean bean) {
        int start = records.size();
        records.addAll(bean.getRows());
        // Only the new rows are announced, starting where the old list ended.
        recyclerView.getAdapter().notifyItemRangeInserted(start, bean.getRows().size());
        // 20 rows back means more may follow; 7 means this was the last page.
        noMore = bean.getRows().size() < PAGE;
        // The empty text shows only when no record has arrived at all.
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadEnd() {
        // loading is reset only here, so a new page can be asked for only after the presenter
        // reports the load has ended.
        loading = false;
    }

    @Override
    public void showError(int code, String message) {
        ToastUtils.show(message);
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }
}
