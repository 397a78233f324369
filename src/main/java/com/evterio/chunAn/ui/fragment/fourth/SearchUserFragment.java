/*
 * Searches users by name with paged network requests and lists them in a pull-to-refresh list. A
 * keyboard search stores the keyword, resets the page to 1 and calls getUserList, which sends a
 * GET query and handles its own success and failure callbacks. A header pull reloads page 1 and a
 * footer pull fetches the next page with the stored keyword. Each callback gets the load kind of
 * its own request, replaces or appends rows in mNewsList and then calls initListView to sync the
 * adapter and the no-results panel. Tapping a row opens that user's channel screen through an
 * event.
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
import android.util.Log;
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

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.CircleSearchUserAdapter;
import com.evterio.chunAn.ui.view.GrapeGridview;
import com.evterio.chunAn.ui.view.PullToRefreshView;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class SearchUserFragment extends SupportFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    private static String TYPE = "InfoTabFragment";

    private final String TAG = TYPE;

    private View back;
    private TextView mTitle;
    private EditText mSearchText;

    private CircleSearchUserAdapter mAdapter;
    private ListView mListView;
    private GrapeGridview mHeaderView;
    private PullToRefreshView mPullToRefreshView;
    private LinearLayout mTopLayout;
    private FloatingActionButton mSend;
    private View mLoading;

    /**
     * The adapter is built on this same list, so rows are changed in place and made visible
     * through notifyDataSetChanged or a fresh adapter.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    /**
     * Sent as currentPage: a new search or header pull resets it to 1, and a footer pull adds one
     * before the request, so after page 2 the next pull asks for 3.
     */
    private int currentPage = 1;
    /**
     * Sent as pageNum, asking for 10 users per page.
     */
    private int pageSize = 10;

    /**
     * Load kinds passed into getUserList so the callbacks know whether to replace or append rows.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    /**
     * Last submitted keyword, reused by both pulls, so typing without submitting does not change
     * what a pull fetches.
     */
    private String searchContent = "";
    private RelativeLayout noDataLayout;
    private TextView updateNotice;

    public static SearchUserFragment newInstance() {

        Bundle args = new Bundle();

        SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home_note_search, container, false);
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
                    // branch and shows a toast asking for input.
                    if (searchStr != null && !"".equals(searchStr)) {
                        searchContent = searchStr;
                        currentPage = 1;
                        // The keyboard is hidden through the decor view's window token, which is
                        // valid whichever view holds focus.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        getUserList(TYPE_INIT, searchStr);
                        mLoading.setVisibility(View.GONE);
                        flag = true;
                    } else {
                        Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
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
                mAdapter = new CircleSearchUserAdapter(getContext(), mNewsList, false);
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
     * lodeType is a final parameter captured by the callbacks, so each response is handled as the
     * kind of the request that produced it, even if another request was sent meanwhile.
     */
    private void getUserList(final int lodeType, final String content) {
        // Counts one search event for analytics on every request, including pulls.
        UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SEARCH);
        Map<String, Object> jsonObject = new HashMap<>();
        // The keyword goes as name, with the page under currentPage and the page size under
        // pageNum.
        jsonObject.put("name", content);
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("pageNum", pageSize);
        NetworkService mNetworkService = new NetworkService();
        // With REQUEST_NETWORK_FAILED_READ_CACHE the network is tried first and a cached answer
        // for the same request is used if that fails.
        mNetworkService.setRequestByGet(0, jsonObject, Consts.queryFansByName(), CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TYPE, "" + response.get().toString());
                mLoading.setVisibility(View.GONE);
                // The response body is parsed into NewsInfo rows, one per user.
                ArrayList<NewsInfo> mTempList = AnalyzeResultTools.getUserList(response.get().toString());
                if (lodeType == TYPE_LOADMORE) {
                    // Rows are appended before the size check, so an empty page appends nothing
                    // and only sets the no-more-data notice before closing the footer.
                    mNewsList.addAll(mTempList);
                    if (mTempList.size() == 0) {
                        mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                } else {
                    // Old rows are cleared when new results exist or on a new search, so an empty
                    // refresh keeps the previous list. Adding the empty list then changes nothing.
                    if (mTempList.size() != 0 || lodeType == TYPE_INIT) {
                        mNewsList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    mNewsList.addAll(mTempList);
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                // initListView then shows the no-results panel for an empty list or creates or
                // notifies the adapter.
                initListView(lodeType);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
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


        });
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
        getUserList(TYPE_LOADMORE, searchContent);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        getUserList(TYPE_REFRESH, searchContent);
    }

    /**
     * The keyboard is hidden whenever this screen stops being visible, for example when a user
     * channel is opened on top of it.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        KeyboardUtils.hideKeyboard(mSearchText);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position indexes mNewsList directly, the list the adapter was built from; the
        // user's publish id, name and head URL are passed on to the channel screen.
        NewsInfo mInfo = mNewsList.get(position);
        EventBus.getDefault().post(new StartBrotherEvent(UserChannelFragment.newInstance(mInfo.getPublishId(), mInfo.getPublishName(), mInfo.getPublishHeadurl())));
    }
}
