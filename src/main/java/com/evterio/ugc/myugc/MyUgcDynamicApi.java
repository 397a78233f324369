/*
 * Fetches one page of a user's posts, then asks a second endpoint for their like counts before
 * handing the page to a registered listener. queryMyUgc starts the chain. handleSuccess collects
 * post ids through revort, and if there are any, queryLikeNum requests the counts; its reply or
 * failure ends in onSuccess. The fields noteIds and showModels are rebuilt for each response and
 * shared across these callbacks, with entries at the same index describing the same post.
 */
package com.evterio.ugc.myugc;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.ugc.model.NoteList;
import com.evterio.ugc.model.NotesResult;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUgcDynamicApi {

    private static final String TAG = "UgcFragmentApi";
    /**
     * Page size sent as pageNum on every query; nothing in this class changes it.
     */
    private int pageCount = 10;
    private List<String> noteIds;
    private List<UgcModel> showModels;
    private MyUgcDynamicApi.onServiceDataListener listener;


    /**
     * Rebuilds showModels and appends each result's docid to noteIds in the same order, so index i
     * of both lists refers to the same post, which setLikeCount relies on. Callers must reset
     * noteIds first, as handleSuccess does.
     */
    private void revort(NoteList noteList) {

        showModels = new ArrayList<>();
        List<UgcModel> ugcModels = noteList.getResults() == null ? null : noteList.getResults();
        if (ugcModels != null && ugcModels.size() > 0) {
            for (UgcModel model : ugcModels) {
                noteIds.add(model.getDocid());
                showModels.add(model);
            }
        } else {
            showModels = new ArrayList<>();
        }
    }

    private void handleSuccess(int pageNo, NoteList noteList) {
        noteIds = new ArrayList<>();
        revort(noteList);
        // An empty id list means the page had no posts, so the like-count request is skipped and
        // the empty list, or null past the last page, goes straight to the listener.
        if (noteIds.size() == 0 && listener != null) {
            if (listener != null) {
                if (pageNo == 1) {
                    listener.onSuccess(pageNo, showModels);
                } else {
                    if (handleHasMore(noteList)) {
                        listener.onSuccess(pageNo, showModels);
                    } else {
                        listener.onSuccess(pageNo, null);
                    }
                }
            }
        } else {
            queryLikeNum(pageNo, noteList);
        }
    }

    /**
     * Joins ids with commas and strips the trailing one, e.g. ids "a" and "b" become "a,b"; with
     * no ids the lone comma is stripped as well.
     */
    private String buildIds() {
        StringBuilder builder = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String pvStr : noteIds) {
                builder.append(pvStr);
                builder.append(",");
            }
        } else {
            builder.append(",");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    private void queryLikeNum(int pageNo, NoteList noteList) {
        String url = Api.querySupportNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("beCountIds", buildIds());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "querySupportNumBatch data:" + data);
                JSONObject object = JSON.parseObject(data);
                // An unparsable body, a non-zero code or a network error still delivers the page,
                // just without like counts.
                if (object != null) {
                    int code = object.getInteger("code");
                    if (code == 0) {
                        JSONObject likeObj = object.getJSONObject("data");
                        setLikeCount(pageNo, likeObj, noteList);
                    } else {
                        MyUgcDynamicApi.this.onSuccess(pageNo, noteList);
                    }
                } else {
                    MyUgcDynamicApi.this.onSuccess(pageNo, noteList);
                    Log.e("TAG", "query pv uv failed ");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "querySupportNumBatch error:" + throwable.getMessage());
                MyUgcDynamicApi.this.onSuccess(pageNo, noteList);
            }
        });
    }

    /**
     * For each id the response contains, copies its count onto the model at the same index; ids
     * absent from the response keep their existing like number.
     */
    public void setLikeCount(int pageNo, JSONObject object, NoteList noteList) {
        if (object != null && noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < noteIds.size(); i++) {
                Integer pvNum = object.getInteger(noteIds.get(i));
                if (pvNum == null) {
                    continue;
                }
                UgcModel model = showModels.get(i);
                model.setLikeNum(pvNum);
                showModels.set(i, model);
            }
        }
        onSuccess(pageNo, noteList);
    }

    private void onSuccess(int pageNo, NoteList noteList) {
        if (listener != null) {
            if (pageNo == 1) {
                listener.onSuccess(pageNo, showModels);
            } else {
                if (handleHasMore(noteList)) {
                    listener.onSuccess(pageNo, showModels);
                } else {
                    listener.onSuccess(pageNo, null);
                }
            }
        }
    }

    /**
     * True while the current page is within the computed total, e.g. 25 records at 10 per page
     * give 3 pages, so page 3 is true and page 4 false; a non-positive page size counts as a
     * single page.
     */
    private boolean handleHasMore(NoteList list) {
        if (list == null) return false;
        int currentPage = list.getCurrentPage();
        int totalRecord = list.getTotalRecord();
        int pageSize = list.getPageNum();
        int totalPage = pageSize > 0 ? getTotalPage(totalRecord, pageSize) : 1;
        if (currentPage <= totalPage) {
            return true;
        }
        return false;
    }

    /**
     * Ceiling division with a floor of 1: 20 records at 10 per page give 2, 21 give 3, and
     * anything short of one full page, including 0, gives 1.
     */
    private int getTotalPage(int totalRecord, int pageSize) {
        int totalPage = 1;
        if (totalRecord >= pageSize) {
            if (totalRecord % pageSize == 0) {
                totalPage = totalRecord / pageSize;
            } else {
                totalPage = totalRecord / pageSize + 1;
            }
        }
        return totalPage;
    }

    public void queryMyUgc(final int pageNo, String userId) {
        String url = Api.queryByUserIdUGC() + userId;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageCount));
        params.put("currentPage", String.valueOf(pageNo));
        params.put("workMarks", "报料");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d(TAG, "queryContentList: " + s);
                NotesResult result = JSON.parseObject(s, NotesResult.class);
                // A non-zero result code is reported through onSuccess with null models rather
                // than through onFailed.
                if (result != null && result.getCode() == 0) {
                    handleSuccess(pageNo, result.getData());
                } else {
                    if (listener != null) {
                        listener.onSuccess(pageNo, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) {
                    // The page number goes in the first argument, which the listener names code.
                    listener.onFailed(pageNo, throwable.getMessage());
                }
                Log.e(TAG, "queryMyUgc error:" + throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }

    private String getWordMarksStr() {
        return "";
    }

    public void setListener(MyUgcDynamicApi.onServiceDataListener listener) {
        this.listener = listener;
    }

    public interface onServiceDataListener {
        /**
         * models is null when the server rejects the query or the requested page lies past the
         * last one.
         */
        void onSuccess(int currentPage, List<UgcModel> models);

        void onFailed(int code, String text);
    }

}
