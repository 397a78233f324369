/*
 * Search screen that sends a typed query through UgcFragmentApi.searchData and lists the matching
 * NewsInfo items with paging, refresh and tap-through. A request starts only when the keyboard's
 * search action or Enter is used with non-empty trimmed text. The submitted query is kept in
 * searchContent so that later header and footer refreshes repeat it with a new page number.
 * Results return to onServiceDataListener, which merges them into mNewsList according to lodeType
 * and redraws through initListView. Page tracking through UMengMobclickAgent starts in
 * onCreateView and ends in onDestroyView.
 */
package com.evterio.chunAn.ui.fragment.fifth;

import android.app.Activity;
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
import com.evterio.chunAn.ui.fragment.adapter.HomeInfoAdapter;
import com.evterio.chunAn.ui.fragment.fourth.CircleDetailFragment;
import com.evterio.chunAn.ui.fragment.fourth.UgcFragmentApi;
import com.evterio.chunAn.ui.view.GrapeGridview;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class SearchInfoTabFragment extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    private final String TAG = "InfoTabFragment";
    private static String TYPE = "InfoTabFragment";

    private View back;
    private TextView mTitle;
    private LinearLayout mTopLayout;
    private EditText mSearchText;
    private ListView mListView;
    private GrapeGridview mHeaderView;
    private HomeInfoAdapter mAdapter;
    private PullToRefreshView mPullToRefreshView;
    private FloatingActionButton mSend;
    private View mLoading;
    private RelativeLayout noDataLayout;
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    private TextView updateNotice;


    private int currentPage = 1;
    private int pageSize   = 10;
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    private int lodeType;
    private UgcFragmentApi ugcFragmentApi;
    /**
     * Last submitted trimmed query. It is empty until the first search, and refresh and load-more
     * resend whatever it holds.
     */
    private  String searchContent="";

    /**
     * No source is put into the arguments; the API gets a fixed label in onCreateView instead.
     */
    public static SearchInfoTabFragment newInstance() {
        Bundle args = new Bundle();
        SearchInfoTabFragment fragment = new SearchInfoTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home_info_search,container,false);
        // The API is built and its listener set before any view wiring, so a search started from
        // the field always has a callback.
        ugcFragmentApi = new UgcFragmentApi("信息岛");
        ugcFragmentApi.setListener(onServiceDataListener);
        initView(view);
        initSearchView();
        // Pairs with onPageEnd in onDestroyView, so each created view is counted as one visit to
        // the search page.
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.SEARCHPAGE);
        return view;
    }

    private void initView(View view) {
        mSearchText = view.findViewById(R.id.search_content);
        mTopLayout = view.findViewById(R.id.title_layout);
        mLoading = view.findViewById(R.id.loading);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        noDataLayout = view.findViewById(R.id.nodata_layout);
        updateNotice = view.findViewById(R.id.update_notice);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

        // setCompoundDrawables draws with the drawable's own bounds, so the icon is given explicit
        // 40 by 40 pixel bounds first.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search_grey);
        drawable.setBounds(0, 0, 40, 40);
        mSearchText.setCompoundDrawables(drawable,null,null,null);
    }

    private void initSearchView() {
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchStr=mSearchText.getText().toString().trim();
                // The key event is null for plain keyboard actions, so the Enter check guards it.
                // Any other action returns false and is left to the editor.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                     if (searchStr!=null && !"".equals(searchStr)) {
                         // The query is stored before the request so that later paging and
                         // refreshes use the same text.
                         searchContent= searchStr;
                         //隐藏输入法
                         InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                         imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                         // A new query restarts at page 1 as TYPE_INIT, which lets the callback
                         // clear the old results even when nothing matches.
                         currentPage = 1;
                         getUgcInfoList(TYPE_INIT,searchStr);
                         mLoading.setVisibility(View.GONE);
                     }
                     else {
                        // An empty query shows a toast, empties the list and shows the loading
                        // view instead of sending a request. The action is still consumed by
                        // returning true.
                        Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        mNewsList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mLoading.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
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
                // Clearing the field hides the no-data layout so that it does not linger over an
                // empty box. No request is made here.
                String searchContext = s.toString();
                if (searchContext.length() == 0) {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides loading, then shows the empty layout when no rows are held, or binds the rows when
     * there are some. It returns early once the fragment is detached.
     */
    private void initListView(int loadType) {
        mLoading.setVisibility(View.GONE);
        if (getContext() == null) {
            return;
        }
        if (mNewsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            // A TYPE_INIT search always gets a fresh adapter; refresh and load-more reuse the
            // current one, since it was built on this same list.
            if (mAdapter != null && loadType!= TYPE_INIT) {
                mAdapter.notifyDataSetChanged();
                int lastPosition = mListView.getLastVisiblePosition();
                if (mListView.getFirstVisiblePosition()>3)
                    mListView.smoothScrollToPosition(lastPosition+1);
            } else {
                mAdapter = new HomeInfoAdapter(getContext(), mNewsList);
                mListView.setAdapter(mAdapter);
            }
        }

    }

    /**
     * Unlike initData, searchData gets both the page and the query text.
     */
    private void getUgcInfoList(int lodeType,String content) {
        this.lodeType = lodeType;
        ugcFragmentApi.searchData(currentPage,content);
    }

    @Override
    public void onDestroyView() {
        // Page tracking ends before the superclass tears down the view.
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.SEARCHPAGE);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // The cancel view is disabled for two seconds so that a second tap does not pop
                // another fragment.
                pop();
                EnableTabViewAfter2S(v);
                break;

        }
    }

    /**
     * Disables v and re-enables it 2000 ms later through a Handler on the calling thread's looper.
     */
    private void EnableTabViewAfter2S(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000L);
    }

    //隐藏时候关闭输入法
    @Override
    public void onSupportInvisible() {
        // The fragmentation library calls this when the fragment stops being visible, so the
        // keyboard does not stay open over the next screen.
        super.onSupportInvisible();
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, after a search at page 1 this asks for page 2 of searchContent; an empty or
        // failed reply steps back to 1.
        currentPage++;
        getUgcInfoList(TYPE_LOADMORE,searchContent);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        getUgcInfoList(TYPE_REFRESH,searchContent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i maps straight into mNewsList, the list the adapter was built on.
        EventBus.getDefault().post(new StartBrotherEvent(CircleDetailFragment.newInstance(mNewsList.get(i),"ugc")));
    }

    private UgcFragmentApi.onServiceDataListener onServiceDataListener = new UgcFragmentApi.onServiceDataListener() {
        @Override
        public void onSuccess(int pageNo, List<NewsInfo> dataList) {
            mLoading.setVisibility(View.GONE);
            List<NewsInfo> mTempList = dataList;
            // An empty or null page ends paging: the page number is rolled back, the notice text
            // is set and the footer spinner is closed.
            if (lodeType == TYPE_LOADMORE){
                if (null == mTempList || mTempList.size() == 0) {
                    currentPage--;
                    mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }else {
                // For refresh, a null or empty result leaves mNewsList untouched; a new query clears it.
                // initListView then shows the empty layout only if no rows are held.
                if (null!=mTempList && mTempList.size()!=0){
                    mNewsList.clear();
                    mNewsList.addAll(mTempList);
                } else if (lodeType == TYPE_INIT) {
                    // The adapter is notified here because initListView only shows the empty
                    // layout when the list is empty and would leave the old rows drawn.
                    mNewsList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                mPullToRefreshView.onHeaderRefreshComplete();


            }
            // Runs after every branch, so the empty layout and adapter always reflect the merged
            // list.
            initListView(lodeType);
        }

        @Override
        public void onFailed(int pageNo, String errMessage) {
            mLoading.setVisibility(View.GONE);
            // Only load-more moved the page ahead, so only it is rolled back; each branch closes
            // the spinner it started.
            if (lodeType == TYPE_LOADMORE) {
                currentPage--;
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
            // With no rows held, the no-data layout is shown; otherwise existing results stay and
            // a short toast reports the failure.
            if(mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            }

        }
    };

}
