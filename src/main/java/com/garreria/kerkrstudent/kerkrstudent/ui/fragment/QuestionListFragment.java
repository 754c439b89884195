/*
 * Shows one subject's questions in a pull-to-refresh RecyclerView, loaded either in one request or
 * in pages of 20. onRefresh resets pageIndex and asks the presenter for the first batch, and the
 * presenter answers through showLoading, hideLoading, showQuestions or showError. showQuestions
 * clears the shared questionItems list only when pageIndex is 0, appends the rows and moves
 * pageIndex on after a full page. The scroll listener then calls loadNextPage once scrolling stops
 * with the last row visible. initView must run before any refresh, because it creates the
 * presenter, the list and the adapter.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.QuestionListContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.QuestionListPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.QuestionListBean;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.QuestionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		QuestionListContract.QuestionListView {
	@BindView(R.id.swipe_refresh_widget)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	private UserManager dataManager;
	private String subjectCode; // 科目
	/**
	 * Read from the arguments in createContentView. Only the value 1 turns on paging in
	 * loadNextPage, while onRefresh treats any value other than 0 as paged.
	 */
	private int questionType; //0：一次加载 1：分页加载
	private QuestionListContract.QuestionListPresenter presenter;
	private QuestionListAdapter adapter;
	private List<QuestionListBean.QuestionItem> questionItems;

	private LinearLayoutManager layoutManager;
	/**
	 * Counts the pages received in full. Only onRefresh resets it to 0 and only showQuestions
	 * raises it, so it also tells showQuestions whether a result is a first page.
	 */
	private int pageIndex = 0;      //加载的页码
	/**
	 * Set by showQuestions when a short page arrives, and it blocks loadNextPage until a later
	 * full page clears it.
	 */
	private boolean noMoreData = false; //是否已没有更多数据

	/**
	 * The values are read back under the same keys in createContentView, which runs before
	 * initView.
	 */
	public static QuestionListFragment newInstance(int questionType, int subject) {
		Bundle args = new Bundle();
		args.putInt("qType", questionType);
		args.putInt("subject", subject);
		QuestionListFragment fragment = new QuestionListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void bindListeners() {
	}

	//监听列表滚动，到底部自动加载
	class PagingScrollListener extends RecyclerView.OnScrollListener {

		/**
		 * Refreshed on every scroll event, so the idle check in onScrollStateChanged compares
		 * against the latest layout.
		 */
		private int lastVisiblePosition;    // 最后一个可见Item的位置

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Loads only when the list comes to rest with its final item showing. With 20 items
			// and last visible position 19, 19 + 1 == 20 triggers loadNextPage. An empty adapter
			// never matches, because 0 + 1 is not 0.
			if ((newState == RecyclerView.SCROLL_STATE_IDLE)
					&& (lastVisiblePosition + 1 == adapter.getItemCount())) {
				loadNextPage();
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
		}
	}

	private void loadNextPage() {
		if (noMoreData) {
			return;
		}
		// Together with the guards around it, this keeps a page request from starting while a
		// refresh reloads page 0.
		if(questionType == 1){  //只有类型1才分页加载
			if (!mSwipeRefreshLayout.isRefreshing()) { //下拉刷新时暂停加载下一页
				// Start and end offsets of the page. With pageIndex 1 this requests 20 to 40.
				presenter.loadQuestionPage(dataManager.getUserId(),subjectCode,
						pageIndex*20,(pageIndex+1)*20);//每页20个
			}
		}
	}

	@Override
	public void onDestroy() {
		// presenter is created in initView, so it is still null if the fragment is destroyed before
		// initView runs.
		if(presenter != null){
			presenter.detach();
		}
		super.onDestroy();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		questionType = getArguments().getInt("qType");
		// Prefixes a "0" to the subject number, so subject 3 becomes "03" and subject 12 becomes
		// "012". The adapter receives this same string.
		subjectCode = ""+0+getArguments().getInt("subject");
		return inflater.inflate(R.layout.recycler_content, container, false);
	}

	@Override
	protected void initView(boolean isFirst) {
		dataManager = UserManager.getInstance();
		presenter = new QuestionListPresenterImpl(this);
		questionItems = new ArrayList<>();
		mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2,
				R.color.recycler_color3, R.color.recycler_color4);
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// The adapter holds the same questionItems list that showQuestions changes in place, so
		// only notify calls are needed afterwards.
		adapter = new QuestionListAdapter(getActivity(), questionItems,subjectCode);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		//监听列表滚动，到底部自动加载
		mRecyclerView.addOnScrollListener(new PagingScrollListener());
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// Starts the first load as soon as the view is set up, which needs the presenter, list and
		// adapter created above.
		onRefresh();
	}

	private void stopRefreshing() {
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void showLoading() {
		mSwipeRefreshLayout.setRefreshing(true);
	}

	@Override
	public void hideLoading() {
		// Posted to the layout's message queue, so the spinner stops after work already pending on
		// that view.
		mSwipeRefreshLayout.post(this::stopRefreshing);
	}

	@Override
	public void showError(int code, String msg) {
		// The host activity must be a MainActivity, or the cast throws ClassCastException.
		Snackbar.make(((MainActivity) getActivity()).getNavigationView(), msg, Snackbar.LENGTH_SHORT).show();
	}

	@Override
	public void showQuestions(QuestionListBean questions) {
		List<QuestionListBean.QuestionItem> result = questions.getResult();
		// A pageIndex of 0 means this result answers onRefresh, so the old rows are dropped first.
		if (pageIndex == 0) {//下拉刷新，清空列表
			questionItems.clear();
			adapter.notifyDataSetChanged();
		}
		// Taken before addAll, so the insert notification covers only the new rows.
		int startIndex = questionItems.size(); // 开始插入的位置
		questionItems.addAll(result);

		// A result of exactly 20 rows means more may follow. For example, 20 rows move pageIndex
		// from 0 to 1, while 7 rows set noMoreData.
		if (!result.isEmpty() && result.size() == 20) { //满一页---还有更多数据
			pageIndex++;
			noMoreData = false;
		} else {
			noMoreData = true;
		}
		adapter.notifyItemRangeInserted(startIndex, result.size());
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		if(questionType == 0){
			presenter.loadQuestions(dataManager.getUserId(),subjectCode);
		}else{
			// With pageIndex just reset, this sends 0 and 20, the same bounds loadNextPage would
			// send for the first page.
			presenter.loadQuestionPage(dataManager.getUserId(),subjectCode,pageIndex*20,20);
		}
	}
}
