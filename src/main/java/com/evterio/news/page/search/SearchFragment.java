/*
 * Runs a keyword search for articles and shows the results in a paged list. A tap on the search
 * button or the keyboard's search action calls doSearch for page 1, which clears the list, shows
 * the loading layout, logs an analytics event and posts the keywords, page number and page size.
 * handleResponse parses the JSON and, on code 0, getDataSuccess turns each article into a
 * left-text, right-picture row. NextPageControl, attached to the list, asks for later pages
 * through requestNextPageData, which calls doSearch again with that page number. The views,
 * adapter and paging controls are created once in initViews and shared by all of these steps.
 */
package com.evterio.news.page.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.SearchResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends Fragment implements NextPageControl.Listener {

    private EditText editText;
    private ImageView clear;
    private TextView searchText;
    private LinearLayout initLayout;
    private LinearLayout net_error_view;
    private RelativeLayout rip2_loading_layout;
    private RecyclerView recyclerView;
    // 每页拉取的大小
    private static final int pageSize = 10;
    /**
     * Holds the list rows; doSearch and getDataSuccess both clear its model list for page 1 before
     * new rows are set.
     */
    private CommonListAdapter adapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private LinearLayout empty_view;

    /**
     * Views are bound before listeners are added, because addListener uses the fields that
     * initViews fills.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fehome_fragment_search_layout, container, false);
        initViews(rootView);
        addListener();
        return rootView;
    }

    private void addListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The one button both searches and leaves the page, depending on its label and the typed
        // text.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = searchText.getText().toString();
                String keywords = editText.getText().toString().trim();
                // Searches only when the button label equals the literal checked here and the
                // trimmed keywords are non-empty; otherwise the tap finishes the host activity, so
                // typing only spaces (trimmed to an empty string) and tapping closes the page.
                if ("搜索".equals(text) && !TextUtils.isEmpty(keywords)) {
                    initLayout.setVisibility(View.GONE);
                    rip2_loading_layout.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    doSearch(1);
                } else {
                    getActivity().finish();
                }
            }
        });
        // The keyboard's search action also starts from page 1; the keyboard is hidden later, in
        // getDataSuccess, once results arrive.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(1);
                }
                // Returning true consumes every editor action, not only the search action.
                return true;
            }
        });
        // Clearing only empties the field and reopens the keyboard; the shown results and layouts
        // stay as they are.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                //弹出键盘
                KeyboardUtils.showSoftKeyboard(editText);
            }
        });
    }

    /**
     * Requests one page of results for the field's trimmed text; pages start at 1, and page 1 also
     * resets the list. Every call, including later pages, logs an analytics event with the
     * keywords before the request goes out.
     */
    private void doSearch(int currentPage) {
        // For a new search the old rows are removed and the loading layout shown, so earlier
        // results are not visible while the new ones load.
        if(currentPage==1){
            initLayout.setVisibility(View.GONE);
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            rip2_loading_layout.setVisibility(View.VISIBLE);
        }
        String url = Api.search();
        // The keywords are read here on each call, so a later page uses whatever the field holds
        // at that moment.
        final String keywords = editText.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("keywords",keywords);
        params.put("currentPage",String.valueOf(currentPage));
        // pageNum carries the page size of 10, while currentPage carries the page index.
        params.put("pageNum",String.valueOf(pageSize));
        HashMap<String,String> eventMap = new HashMap<>();
        eventMap.put(MDKeys.Event_Name,"点击搜索");//事件名称
        eventMap.put(MDKeys.Page_Type,"首页");//页面类型
        eventMap.put(MDKeys.Event_SearchWord,keywords);//搜索词
        MDEventManager.setEvent("A0013",eventMap);
        // The callback captures currentPage so the response is applied to the page that was
        // requested.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG","search error :"+error.getMessage());
                error.printStackTrace();
                net_error_view.setVisibility(View.VISIBLE);
            }
            @Override
            public void handleResponse(String response) {
                // The raw body is parsed with fastjson; code 0 counts as success, while any other
                // code or a null parse result only reveals the error view.
                SearchResult searchResult = JSON.parseObject(response, SearchResult.class);
                Log.d("TAG","111"+response);
                if(searchResult!=null){
                    if(searchResult.getCode()==0){
                        initLayout.setVisibility(View.GONE);
                        net_error_view.setVisibility(View.GONE);
                        rip2_loading_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        getDataSuccess(searchResult, currentPage);
                    }else {
                        net_error_view.setVisibility(View.VISIBLE);
                    }
                }else{
                    net_error_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Turns one page of results into list rows and hands them to the adapter and the paging
     * control.
     */
    private void getDataSuccess(SearchResult bean, int currentPage) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        List<Model> models = new ArrayList<>();
        ArticleInfoModel data = bean.getData();
        List<ArticleInfo> articles = data != null ? data.getResults() : null;
        // A missing data object or result list is treated as a page with nothing in it: on page 1
        // the rows are cleared and the error view shown, on later pages the paging control is told
        // the page had 0 items.
        if(data == null || articles == null){
            if(currentPage == 1) {
                adapter.getModels().clear();
                net_error_view.setVisibility(View.VISIBLE);
            }else {
                nextPageControl.parsePageData(0, currentPage);
            }
            return;
        }
        // Page 1 drops any remaining rows again before the new page is set.
        if(currentPage==1){
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
        for(ArticleInfo info:articles){
            Model model = new Model();
            // Official content gets source "6" and all other content "1", written to both the row
            // model and the article itself.
            if("official".equals(info.getContentType())){
                model.setSrc("6");
                info.setSrc("6");
            }else{
                model.setSrc("1");
                info.setSrc("1");
            }
            // Every search result uses the LEFT_TEXT_RIGHT_PIC_TYPE row in CommonListAdapter.
            model.setType(TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE);
            model.setArticleModel(info);
            models.add(model);
        }

        // Reports this page's article count with its number; for example a second page of 10
        // articles reports (10, 2), one of 3 articles reports (3, 2).
        nextPageControl.parsePageData(articles.size(), currentPage);
        adapter.setModels(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Order matters here: the adapter is set on the RecyclerView first, HFRecyclerControl then
     * wraps that list and adapter, and NextPageControl is attached to the list, linked to that
     * wrapper and given this fragment as its listener.
     */
    private void initViews(View rootView) {
        editText = rootView.findViewById(R.id.editText);
        clear = rootView.findViewById(R.id.clear);
        searchText = rootView.findViewById(R.id.searchText);
        initLayout = rootView.findViewById(R.id.initLayout);
        empty_view = rootView.findViewById(R.id.empty_view);
        net_error_view = rootView.findViewById(R.id.net_error_view);
        rip2_loading_layout = rootView.findViewById(R.id.rip2_loading_layout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CommonListAdapter();
        recyclerView.setAdapter(adapter);
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
    }
    /**
     * Called by NextPageControl with the page number to load; reusing doSearch means the request
     * takes the field's current keywords.
     */
    @Override
    public void requestNextPageData(int currentPage) {
        doSearch(currentPage);
    }
}
