/*
 * Fetches paged lists of user posts from several server endpoints and delivers them to a listener
 * as NewsInfo items. Each fetch parses a NotesResult and passes its NoteList to handleSuccess,
 * which converts each post and collects its docid. If there are ids, a second batch request
 * fetches support counts and overwrites the hot numbers before the page is delivered. noteIds and
 * showModels are shared instance fields, rebuilt on every successful page. setListener must be
 * called before a fetch, because results that arrive while the listener is null are dropped.
 */
package com.evterio.chunAn.ui.fragment.fourth;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.entity.NoteList;
import com.evterio.chunAn.entity.NotesResult;
import com.evterio.chunAn.entity.UgcModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcFragmentApi {
    /**
     * Page size for every fetch; it is sent under the "pageNum" key, while the page index goes
     * under "currentPage".
     */
    private int pageCount = 10;
    /**
     * Docids of the page being processed, in the same order as showModels, so index i in one list
     * matches index i in the other.
     */
    private List<String> noteIds;
    private List<NewsInfo> showModels;
    private static final String TAG = "UgcFragmentApi";
    private String pageType;
    private onServiceDataListener listener;


    public UgcFragmentApi(String pageType) {
        this.pageType = pageType;
    }


    /**
     * A fixed comma-separated list of eight category labels, sent as the "workMarks" filter by the
     * marks-based queries.
     */
    private String getWordMarksStr() {
        return "活动,促销,招聘,公告,房产,转让,家政,其他";
    }

    /**
     * Fetches one page filtered by this instance's pageType alone; pageNo is echoed back to the
     * listener in every outcome.
     */
    public void initData(final int pageNo) {
        String url = Consts.queryContentListNew();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", String.valueOf(pageCount));
        String currentPage = String.valueOf(pageNo);
        params.put("currentPage", currentPage);
        // This endpoint takes the singular "workMark" key with one value, unlike the other
        // queries, which send the plural "workMarks" with a list.
        params.put("workMark", pageType);

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d(TAG, "queryContentList: " + data);
                NotesResult notesResult = JSON.parseObject(data, NotesResult.class);
                // A parsed result with code 0 counts as success; any other code, or a null parse,
                // is reported as onSuccess with a null list rather than as onFailed.
                if (notesResult != null && notesResult.getCode() == 0) {
                    handleSuccess(pageNo, notesResult.getData());
                } else {
                    if (listener != null)
                        listener.onSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // Transport errors are the only path to onFailed; the message may be null.
                if (listener != null)
                    listener.onFailed(pageNo, t.getMessage());
                Log.e(TAG, String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    /**
     * Keyword search: when pageType equals the circle label, the search is limited to that single
     * mark, otherwise it spans the full category list.
     */
    public void searchData(final int pageNo,String searchKey) {
        String url = Consts.searchContent();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", String.valueOf(pageCount));
        String currentPage = String.valueOf(pageNo);
        params.put("currentPage", currentPage);
        if("淳安圈".equals(pageType)){
            params.put("workMarks", pageType);
        }else{
            params.put("workMarks", getWordMarksStr());
        }
        params.put("keyValue", searchKey);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d(TAG, "queryContentList: " + data);
                NotesResult notesResult = JSON.parseObject(data, NotesResult.class);
                if (notesResult != null && notesResult.getCode() == 0) {
                    handleSuccess(pageNo, notesResult.getData());
                } else {
                    if (listener != null)
                        listener.onSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (listener != null)
                    listener.onFailed(pageNo, t.getMessage());
                Log.e(TAG, String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    /**
     * Same paging as initData, but filtered by the whole category list instead of pageType.
     */
    public void initDataForMarks(final int pageNo) {
        String url = Consts.queryContentContainSource();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", String.valueOf(pageCount));
        String currentPage = String.valueOf(pageNo);
        params.put("currentPage", currentPage);
        params.put("workMarks", getWordMarksStr());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d(TAG, "queryContentList: " + data);
                NotesResult notesResult = JSON.parseObject(data, NotesResult.class);
                if (notesResult != null && notesResult.getCode() == 0) {
                    handleSuccess(pageNo, notesResult.getData());
                } else {
                    if (listener != null)
                        listener.onSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (listener != null)
                    listener.onFailed(pageNo, t.getMessage());
                Log.e(TAG, String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });
    }


    /**
     * Rebuilds showModels from the page's results and appends each docid to noteIds in the same
     * loop, which keeps the two lists index-aligned for setLikeCount.
     */
    private void revort(NoteList noteList) {
        List<UgcModel> results = noteList.getResults() == null ? null : noteList.getResults();
        List<NewsInfo> temp = null;
        if (results != null && results.size() > 0) {
            temp = new ArrayList<>();
            for (UgcModel postModel : results) {
                noteIds.add(postModel.getDocid());
                NewsInfo newsInfo = revortUgcModelToNewsInfo(postModel);
                temp.add(newsInfo);
            }
            this.showModels = temp;
        } else {
            // An empty or missing result list leaves showModels as an empty list, never null, so
            // page 1 can still report zero items.
            this.showModels = new ArrayList<>();
        }
    }


    /**
     * Resets noteIds before conversion, then either reports straight away or first looks up like
     * counts.
     */
    private void handleSuccess(final int pageNo, NoteList noteList) {
        noteIds = new ArrayList<>();
        revort(noteList);
        // No ids means there is nothing to look up, so delivery follows the same page-1 and
        // hasMore rules as onSuccess.
        if (noteIds.size() == 0 && listener != null) {
            if (listener != null) {
                if (pageNo == 1) {
                    listener.onSuccess(pageNo, showModels);
                } else {
                    boolean hasMore = handleHasMore(noteList);
                    if (hasMore) {
                        listener.onSuccess(pageNo, showModels);
                    } else {
                        listener.onSuccess(pageNo, null);
                    }
                }
            }
        } else {
            // Delivery is deferred until the support-count request finishes; queryLikeNum notifies
            // the listener on every outcome.
            queryLikeNum(pageNo, noteList);
        }
    }


    private NewsInfo revortUgcModelToNewsInfo(UgcModel postModel) {
        NewsInfo item = new NewsInfo();
        item.setDate(postModel.getCtime());
        // A pv of -1 is replaced in the model itself by a random value: Math.random()*100+1 lies
        // in [1,101), so the int cast gives 1 to 100.
        if (postModel.getPv() == -1) {
            postModel.setPv((int) (Math.random() * 100 + 1));
        }
        item.setLookNum(postModel.getPv() + "");
        item.setHotNum(postModel.getSupportNum() + "");
        item.setCommentNum(postModel.getCommentNum() + "");
        item.setPublishHeadurl(postModel.getUgc_headimgurl());
        item.setContextType("doc");
        //image部分
        List<Image> images = postModel.getImages();
        if (images != null && images.size() > 0) {
            ArrayList<String> mPicList = new ArrayList<>();
            for (Image image : images) {
                mPicList.add(image.getIurl());
            }
            // Content type starts as "doc" and becomes "image" when there are pictures; a video,
            // checked next, overrides both.
            item.setContextType("image");
            item.setmPicList(mPicList);

        }
        //video部分
        List<Video> videos = postModel.getVideos();
        if (videos != null && videos.size() > 0) {
            // Only the first video supplies the URL and thumbnail; without a video the URL is set
            // to an empty string.
            Video video = videos.get(0);
            item.setNewsUrl(video.getVh5url());
            item.setvThumbnail(video.getVpicurl());
            item.setContextType("video");
        } else {
            item.setNewsUrl("");
        }
        item.setPublishName(postModel.getUgc_name());
        item.setPublishId(postModel.getUgc_userId());
        item.setContext(postModel.getSrcontent());
        item.setId(postModel.getDocid());
        item.setPhone(postModel.getUgc_phone());
        item.setSource(postModel.getUgc_location());
        return item;
    }


    /**
     * 拼接文章ID，调用点赞接口
     */
    private String buildIds() {
        // Joins ids with a trailing comma and then drops the last character: ids "a","b" give
        // "a,b," and then "a,b". With no ids, the lone "," is trimmed to an empty string.
        StringBuilder sb = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String id : noteIds) {
                sb.append(id);
                sb.append(",");
            }
        } else {
            sb.append(",");
        }
        String ids = sb.toString().substring(0, sb.toString().length() - 1);
        return ids;
    }

    /**
     * Sends the comma-joined docids to the batch support-count endpoint; noteList is passed along
     * only so the hasMore check can run at delivery time.
     */
    private void queryLikeNum(final int pageNo, final NoteList noteList) {
        final String api = Consts.querySupportNumBatch();
        Map<String, String> params = new HashMap<String, String>();
        params.put("beCountIds", buildIds());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, api, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "querySupportNumBatch data:" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    // Only code 0 leads to setLikeCount and returns early; a null parse or any
                    // other code falls through and delivers the page with its original support
                    // counts.
                    if (jsonObject.getInteger("code") == 0) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // setLikeCount notifies the listener itself
                        setLikeCount(pageNo, dataJson, noteList);
                        return;
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                }

                 onSuccess(pageNo,noteList);
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "querySupportNumBatch error:" + t.getMessage());
                // A failed count request still delivers the page, so the list is never lost
                // because of the like-count lookup.
                onSuccess(pageNo,noteList);
            }
        });
    }

    /**
     * dataJson maps docid to count; ids missing from it keep the supportNum set during conversion.
     * Delivery happens even when dataJson is null.
     */
    public void setLikeCount(int pageNo, JSONObject dataJson, NoteList noteList) {
        if (dataJson != null && noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < noteIds.size(); i++) {
                Integer count = dataJson.getInteger(noteIds.get(i));
                if (count == null) {
                    continue;
                }
                // The index i is valid for showModels because revort filled both lists in one
                // loop.
                NewsInfo newsInfo = showModels.get(i);
                newsInfo.setHotNum(count + "");
                showModels.set(i, newsInfo);
            }
        }
        onSuccess(pageNo, noteList);
    }


    /**
     * Page 1 always gets showModels, even when it is empty; later pages get the list only when
     * handleHasMore agrees, otherwise null, which the listener sees as no further data.
     */
    private void onSuccess(int pageNo, NoteList noteList) {
        if (listener != null) {
            if (pageNo == 1) {
                listener.onSuccess(pageNo, showModels);
            } else {
                boolean hasMore = handleHasMore(noteList);
                if (hasMore) {
                    listener.onSuccess(pageNo, showModels);
                } else {
                    listener.onSuccess(pageNo, null);
                }
            }
        }
    }


    /**
     * Compares the server-reported currentPage with the page count worked out from totalRecord and
     * pageNum; a null NoteList means no more data.
     */
    private boolean handleHasMore(NoteList noteList) {
        if (noteList != null) {
            int currentPage = noteList.getCurrentPage();
            int totalRecord = noteList.getTotalRecord();
            int pageNum = noteList.getPageNum();
            // If the server reports a page size of 0 or less, the total page count stays at 1,
            // which also avoids dividing by zero.
            int totalPage = 1;
            if (pageNum > 0) {
                totalPage = getTotalPage(totalRecord, pageNum);
            }

            // Example: 25 records at 10 per page give 3 pages, so currentPage 3 returns true and
            // currentPage 4 returns false.
            if (currentPage > totalPage) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Fewer records than one page, including zero, count as one page; an exact multiple divides
     * evenly, so 20 records at 10 per page give 2.
     */
    private int getTotalPage(int totalCount, int pageNum) {
        int page = 0;
        if (totalCount < pageNum) {
            page = 1;
        } else {
            if (totalCount % pageNum == 0) {
                page = totalCount / pageNum;
            } else {
                // totalCount / pageNum is integer division, so Math.ceil has nothing to round and
                // the +1 does the rounding up: 25/10 gives 2, plus 1 gives 3.
                page = (int) Math.ceil(totalCount / pageNum) + 1;
            }
        }
        return page;
    }

    /**
     * Lists one user's posts: userId is appended directly to the endpoint URL, and the filter is
     * the category list plus the circle label.
     */
    public void queryMyUgc(int pageNo, String userId) {
        String url = Consts.queryByUserIdUGC() + userId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", String.valueOf(pageCount));
        params.put("currentPage", String.valueOf(pageNo));
        params.put("workMarks", getWordMarksStr() + ",淳安圈");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d(TAG, "queryContentList: " + data);
                NotesResult notesResult = JSON.parseObject(data, NotesResult.class);
                if (notesResult != null && notesResult.getCode() == 0) {
                    handleSuccess(pageNo, notesResult.getData());
                } else {
                    if (listener != null)
                        listener.onSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (listener != null)
                    listener.onFailed(pageNo, t.getMessage());
                Log.e(TAG, String.valueOf(t.getMessage()));
                t.printStackTrace();
            }
        });

    }

    /**
     * Receivers of page results; onSuccess may get a null list after a non-zero server code or
     * past the last page, and an empty list for an empty first page.
     */
    public interface onServiceDataListener {

        void onSuccess(int pageNo, List<NewsInfo> list);

        void onFailed(int pageNo, String reason);
    }

    /**
     * Replaces any earlier listener; requests still in flight report to whichever listener is set
     * when their callbacks run.
     */
    public void setListener(onServiceDataListener listener) {
        this.listener = listener;
    }
}
