/*
 * Runs a paged keyword search over posts and shows the hits in a pull-to-refresh list. Submitting
 * from the keyboard stores the keyword, resets the page to 1 and asks UgcFragmentApi for data. A
 * header pull reloads page 1 and a footer pull requests the next page, both using the stored
 * keyword. Answers arrive through the listener's onSuccess or onFailed, which read the shared
 * lodeType field to decide whether to replace or append rows and which refresh indicator to close,
 * then call initListView. Tapping a row posts an event that opens the post detail screen.
 */
package com.evterio.chunAn.ui.fragment.fourth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.adapter.HomeCircleAdapter;
import com.evterio.chunAn.ui.view.GrapeGridview;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.UMengMobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class SearchNoteTabFragment extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    private static String TYPE = "InfoTabFragment";

    private final String TAG = TYPE;

    private View back;
    private TextView mTitle;
    private EditText mSearchText;

    private HomeCircleAdapter mAdapter;
    private ListView mListView;
    private GrapeGridview mHeaderView;
    private PullToRefreshView mPullToRefreshView;
    private LinearLayout mTopLayout;
    private FloatingActionButton mSend;
    private View mLoading;

    /**
     * The adapter is built on this same list, so changes are made in place and shown through
     * notifyDataSetChanged or a fresh adapter.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    /**
     * Page sent with each request: a new search or header pull resets it to 1, and a footer pull
     * adds one first, so page 1 shown leads to a request for 2.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Load kinds stored in lodeType so the response callbacks know whether to replace or append
     * rows.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;
    private UgcFragmentApi ugcFragmentApi;

    /**
     * Last submitted keyword, reused by both pulls, so typing without submitting does not change
     * what a pull fetches.
     */
    private String searchContent = "";
    private RelativeLayout noDataLayout;
    private TextView updateNotice;

    public static SearchNoteTabFragment newInstance() {

        Bundle args = new Bundle();

        SearchNoteTabFragment fragment = new SearchNoteTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home_note_search, container, false);
        // The listener is attached before the views are wired, so it is in place before any search
        // or pull can send a request.
        ugcFragmentApi = new UgcFragmentApi("淳安圈");
        ugcFragmentApi.setListener(onServiceDataListener);
        initView(view);
        initSearchView();
        // Paired with onPageEnd in onDestroyView, so the page is tracked per view lifetime.
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.SEARCHPAGE);
        return view;
    }

    private void initView(View view) {
        mSearchText = (EditText) view.findViewById(R.id.search_content);
        mTopLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        mLoading = view.findViewById(R.id.loading);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        updateNotice = (TextView) view.findViewById(R.id.update_notice);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

        // setCompoundDrawables draws a drawable at its own bounds, which getDrawable leaves unset,
        // so a 40 by 40 pixel box is set first or the icon would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search_grey);
        drawable.setBounds(0, 0, 40, 40);
        mSearchText.setCompoundDrawables(drawable, null, null, null);
    }

    private void initSearchView() {
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                String searchStr = mSearchText.getText().toString().trim();
                // Enter comes with a KeyEvent while the IME search action can arrive with a null
                // event, hence the null check; any other action returns false and is left to the
                // system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The text is trimmed first, so input made only of spaces takes the empty
                    // branch.
                    if (searchStr != null && !"".equals(searchStr)) {
                        searchContent = searchStr;
                        currentPage = 1;
                        // The keyboard is hidden through the decor view's window token, which is
                        // valid whichever view holds focus.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        getUgcInfoList(TYPE_INIT, searchStr);
                        mLoading.setVisibility(View.GONE);
                        flag = true;
                    } else {

                        Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        // An empty submission clears the rows already shown.
                        mNewsList.clear();
                        // the adapter only exists after a first successful search
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mLoading.setVisibility(View.VISIBLE);
                        flag = true;
                    }
                }
                return flag;
            }
        });

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchContext = s.toString();
                // Emptying the box hides the no-results panel, while any listed rows remain.
                if (searchContext.length() == 0) {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initListView(int loadType) {
        mLoading.setVisibility(View.GONE);
        // A response can arrive after the fragment is detached; the loading view is still hidden,
        // but nothing needing a Context is touched.
        if (getContext() == null) {
            return;
        }
        if (mNewsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            // A new search or the first data builds a new adapter, which also returns the list to
            // its top; refresh and load-more only notify the existing one.
            if (mAdapter == null || loadType == TYPE_INIT) {
                mAdapter = new HomeCircleAdapter(getContext(), mNewsList, false);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
                int lastPosition = mListView.getLastVisiblePosition();
                // After an append the list moves one row past the last visible one, for example
                // last visible 9 scrolls to 10; this is skipped while the first visible row is 3
                // or less.
                if (mListView.getFirstVisiblePosition() > 3) {
                    mListView.smoothScrollToPosition(lastPosition + 1);
                }

            }

        }
    }

    /**
     * Kind of the most recent request; callbacks read this field rather than receiving it, so each
     * response is handled as whatever kind was sent last.
     */
    private int lodeType = 0;

    /**
     * The kind is recorded before the request is sent so the callback can see it; the page comes
     * from currentPage, which callers set beforehand.
     */
    private void getUgcInfoList(int lodeType, final String content) {
        this.lodeType = lodeType;
        ugcFragmentApi.searchData(currentPage, content);
    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.SEARCHPAGE);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // pop leaves this screen.
                pop();
                EnableTabViewAfter2S(v);
                break;
            default:
                break;
        }
    }

    /**
     * Disables the tapped view for 2000 ms; the no-argument Handler posts to the calling thread's
     * looper, here the main thread, to enable it again.
     */
    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        currentPage += 1;
        getUgcInfoList(TYPE_LOADMORE, searchContent);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        getUgcInfoList(TYPE_REFRESH, searchContent);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position is used directly as an index into mNewsList, the list the adapter
        // was built from.
        EventBus.getDefault().post(new StartBrotherEvent(CircleDetailFragment.newInstance(mNewsList.get(position), "ugc")));
    }


    private UgcFragmentApi.onServiceDataListener onServiceDataListener = new UgcFragmentApi.onServiceDataListener() {
        @Override
        public void onSuccess(int pageNo, List<NewsInfo> dataList) {
            mLoading.setVisibility(View.GONE);
            List<NewsInfo> mTempList = dataList;
            // An empty or null next page keeps the current rows, sets the no-more-data notice on
            // the pull view and closes the footer.
            if (lodeType == TYPE_LOADMORE) {
                if (mTempList == null || mTempList.size() == 0) {
                    mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onFooterRefreshComplete();
                }

            } else {
                // An init or refresh replaces the rows. A null or empty result clears the list.
                mNewsList.clear();
                if (mTempList != null && mTempList.size() != 0) {
                    mNewsList.addAll(mTempList);
                }
                // The adapter is told at once about the replaced rows; initListView then rebuilds
                // it for an init or notifies it again.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mPullToRefreshView.onHeaderRefreshComplete();
            }
            // With an empty list initListView shows the no-results panel instead of touching the
            // adapter.
            initListView(lodeType);
        }

        @Override
        public void onFailed(int pageNo, String errMessage) {
            mLoading.setVisibility(View.GONE);
            // Closes whichever indicator the failed request opened.
            if (lodeType == TYPE_LOADMORE) {
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
            // A failure with nothing listed shows the no-results panel; with rows present they
            // stay and a short toast reports the failure.
            if (mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            }

        }


    };

}
