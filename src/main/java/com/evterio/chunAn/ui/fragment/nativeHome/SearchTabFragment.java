/*
 * Provides a search page: the entered keyword is URL-encoded, appended to `Consts.SEARCHURL` and
 * loaded in a WebView. Links tapped inside the results are intercepted and opened as new fragments
 * by posting `StartBrotherEvent` on EventBus. Views and listeners are bound in `onCreateView`,
 * while WebView settings, the JavaScript interface and both clients are applied later in
 * `initLazyView`, which also loads `currentUrl`. The keyboard search action and the OK button run
 * the same steps. Both toggle between the search background and the WebView, so only one of them
 * is visible.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.base.BaseLazyMainFragment;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.JavaScriptObject;
import com.evterio.chunAn.utls.CheckUtil;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.UMengMobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class SearchTabFragment extends BaseLazyMainFragment implements View.OnClickListener {

    private final String TAG = "SearchTabFragment";
    private TextView mBack;
    private EditText mSearchText;
    private TextView okbtn;
    private WebView webView;
    private ImageView mSearchBg;
    /**
     * Base search address, set from `Consts.SEARCHURL` in `onCreateView`. The encoded keyword is
     * appended to it directly.
     */
    private String searchUrl = "";
    /**
     * Last search address built. It stays "" until a search runs, so `initLazyView` may load an
     * empty address.
     */
    private String currentUrl = "";

    private static String LOADURL = "loadurl";
    private static String SHOWTYPE = "showtype";

    public SearchTabFragment() {
        // Required empty public constructor
    }

    public static SearchTabFragment newInstance() {
        Bundle args = new Bundle();
        SearchTabFragment fragment = new SearchTabFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_search, container, false);
        searchUrl = Consts.SEARCHURL;
        Log.d(TAG, searchUrl);
        initView(view);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.SEARCHPAGE);
        return view;
    }


    /**
     * `URLEncoder` uses form encoding. Spaces become "+" and non-ASCII characters become UTF-8 %XX
     * escapes; for example, "a b" becomes "a+b". If the exception is caught, the keyword is
     * returned unchanged.
     */
    private String codeSearchKeyToUtf8(String keyword){
        try {
            keyword = URLEncoder.encode(keyword,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return keyword;

    }

    private void initView(View view){
        webView = view.findViewById(R.id.main_view);
        mBack = view.findViewById(R.id.cancel);
        okbtn = view.findViewById(R.id.okbtn);
        mSearchText = view.findViewById(R.id.search_content);
        mSearchBg = view.findViewById(R.id.search_bg);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_search_grey);
        // `setCompoundDrawables` draws using the drawable's own bounds, so these 40x40 pixel
        // bounds must be set first or the icon takes no space.
        drawable.setBounds(0,0,40,40);
        mSearchText.setCompoundDrawables(drawable,null,null,null);//只放左边

        mBack.setOnClickListener(this);
        okbtn.setOnClickListener(this);

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchStr = mSearchText.getText().toString().trim();
                // The KeyEvent can be null for IME actions, hence the null check before reading
                // the key code.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                  // The text is trimmed first, so input made only of spaces counts as empty.
                  if(searchStr!=null&&!"".equals(searchStr)){

                      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                      imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                      currentUrl = searchUrl + codeSearchKeyToUtf8(searchStr);
                      webView.loadUrl(currentUrl);
                      mSearchBg.setVisibility(View.GONE);
                      webView.setVisibility(View.VISIBLE);
                  }else {
                      Toast.makeText(getActivity(),"请输入搜索内容",Toast.LENGTH_SHORT).show();
                      mSearchBg.setVisibility(View.VISIBLE);
                      webView.setVisibility(View.GONE);
                  }
                    // Returning true consumes the search or Enter action. Any other action falls
                    // through to the default handling.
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
                String searchContext = s.toString();
                // Clearing the field hides the results and brings back the search background.
                if(searchContext.length()==0){
                    mSearchBg.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Runs in the base class's lazy-init callback, after `initView` has bound `webView` in
        // `onCreateView`.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setSupportZoom(true);/*支持缩放*/
        webView.getSettings().setTextZoom(getFontSize());
        webView.getSettings().setBuiltInZoomControls(false);


        // Page scripts can call `JavaScriptObject` methods through the global name "objFirsteye".
        // JavaScript must be enabled, as set above, for this to work.
        webView.addJavascriptInterface(new JavaScriptObject(getContext()), "objFirsteye");
        webView.setWebChromeClient(mClient);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(currentUrl);


        mSearchText.requestFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) mSearchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft keyboard attaches to the search field.
        inputManager.showSoftInput(mSearchText, 0);

    }

    /*webview*/
    private WebChromeClient mClient =new WebChromeClient(){
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    };


    @Override
    public boolean onBackPressedSupport() {
        // When the WebView exists, back steps through its history and the method returns false.
        // The parent's back handling is used only when `webView` is null.
        if(webView != null){
            webView.goBack();
        }else{
            if (super.onBackPressedSupport()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.SEARCHPAGE);
        super.onDestroyView();
    }
    /*
    * 根据设置的字体大小返回网页缩放比例
    * */
    private int getFontSize(){
        // Maps the saved font setting to a WebView text zoom percentage: small is 90, big is 105,
        // large is 110, and empty or any other value is 100.
        String fontsize = Preferences.getFontsize();
        int fontsijeInt =100;
        if(!TextUtils.isEmpty(fontsize)){
            if(fontsize.equals(Consts.FONTSMALL)){
                fontsijeInt = 90;
            }else if(fontsize.equals(Consts.FONTBIG)){
                fontsijeInt = 105;
            }else if(fontsize.equals(Consts.FONTLARGE)){
                fontsijeInt = 110;
            }
        }
        return fontsijeInt;
    }



    /**
     * Takes everything after "html?", splits it on "&" and returns the rest of the first piece
     * starting with `type`. For example, "x.html?title=Hi&thumbnail=a.png" with "title=" gives
     * "Hi". A missing value returns the string "null", not a null reference.
     */
    private String decodeUrlInfo(String result, String type) {
        if (CheckUtil.checkNotNull(result)) {
            String[] array = result.substring(result.indexOf("html?") + 5).split("&");
            for (int i = 0; i < array.length; i++) {
                if (array[i].startsWith(type)) {
                    return array[i].substring(type.length());
                }
            }
        }
        return "null";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                // The keyboard is hidden before `pop` so it does not stay open over the previous
                // screen.
                hideSoftInput();
                pop();
                break;
            case R.id.okbtn:
                String searchStr = mSearchText.getText().toString().trim();
                if(searchStr!=null&&!"".equals(searchStr)){

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    currentUrl = searchUrl + codeSearchKeyToUtf8(searchStr);
                    webView.loadUrl(currentUrl);
                    mSearchBg.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(getActivity(),"请输入搜索内容",Toast.LENGTH_SHORT).show();
                    mSearchBg.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Every link the page opens is routed to a new fragment instead of loading inside this
     * WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading "+url);
            String title = decodeUrlInfo(url, "title=");
            String thumbnail =decodeUrlInfo(url, "thumbnail=");
            // A missing title falls back to the app name, and a missing thumbnail becomes "". The
            // values are passed on as `title` and `thumbnail`.
            if ( title.equals("null") ) {
                title=getString(R.string.app_name);
            }
            if ( thumbnail.equals("null")) {
                thumbnail="";
            }

            try {
                // Links ending in text_detail.html open `NewsDetailTabFragment`. Every other link
                // opens `ADTabFragment` in "show" mode. If `getLastPathSegment` is null, the
                // exception path also uses `ADTabFragment`.
                if ( Uri.parse(url).getLastPathSegment().equals("text_detail.html"))
                {
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
                }
                else
                {
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url,title,thumbnail)));
                }
            } catch (Exception e) {
                EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url,title,thumbnail)));
            }

            // Returning true stops the WebView from navigating, so the search results stay on
            // screen behind the new fragment.
            return true;
        }
    }
}
