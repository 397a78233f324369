/*
 * RecyclerView adapter for a programme schedule, where each ProgrammeInfo's status string chooses
 * how its row looks: "1" is the live programme, "2" a catch-up programme, and anything else a
 * plain row. setProgrammeInfos takes a new list and marks the item matching RippleApi's stored
 * back id. playNextVideo moves the catch-up marker and posts OnLiveEvent and PlayBackEvent over
 * EventBus with the position, stream URL and total time. Taps go out through ClickBackCallback by
 * position. Playback state is split between each item's playBack flag and RippleApi's play
 * interval time, back id and playback date.
 */
package com.evterio.tvandradio.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.tvandradio.R;
import com.evterio.tvandradio.detail.ProgrammeInfo;
import com.evterio.tvandradio.event.OnLiveEvent;
import com.evterio.tvandradio.event.PlayBackEvent;
import com.evterio.tvandradio.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProgrammeAdapter extends RecyclerView.Adapter<ProgrammeAdapter.ProgrammeViewHolder> {
    private List<ProgrammeInfo> programmeInfos;
    private ClickBackCallback clickBackCallback;

    /**
     * Creates an empty list on first use, so callers always get a non-null list.
     */
    public List<ProgrammeInfo> getProgrammeInfos() {
        if (programmeInfos == null) {
            programmeInfos = new ArrayList<>();
        }
        return programmeInfos;
    }

    /**
     * Stores the list by reference and rewrites its items' playBack flags in place; it does not
     * call notifyDataSetChanged, so the caller must refresh the view.
     */
    public void setProgrammeInfos(List<ProgrammeInfo> programmeInfos, boolean fromPlayBack) {
        this.programmeInfos = programmeInfos;
        if (programmeInfos != null && programmeInfos.size() > 0) {
            for (int i = 0; i < programmeInfos.size(); i++) {
                ProgrammeInfo item = programmeInfos.get(i);
                if (!fromPlayBack) {
                    // When not coming from catch-up and the interval time is 0, each status "1"
                    // item posts an OnLiveEvent with its rid and index; onBindViewHolder uses the
                    // same interval-0 test to highlight the live row.
                    if (RippleApi.getInstance().getPlayIntervalTime() == 0 && "1".equals(item.getStatus())) {
                        OnLiveEvent event = new OnLiveEvent();
                        event.id = item.getRid();
                        event.position = i;
                        EventBus.getDefault().post(event);
                    }
                }

                // Only items whose _id equals a non-empty back id are flagged; the flag of every
                // other item is cleared.
                String backId = RippleApi.getInstance().getBackId();
                item.setPlayBack(false);
                if (!TextUtils.isEmpty(backId) && backId.equals(item.get_id())) {
                    item.setPlayBack(true);
                }
            }
        }
    }

    /**
     * 设置播放位置 状态
     *
     * @param id 播放id
     */
    private void setProgrammeInfoPlayStatus(String id) {
        // Clears every row's flag, then acts only on the row whose _id equals id and whose status
        // is "2"; a row with that id but another status just stays cleared.
        for (int i = 0; i < programmeInfos.size(); i++) {
            String playBackDate = RippleApi.getInstance().getPlayBackDate();
            programmeInfos.get(i).setPlayBack(false);
            if (programmeInfos.get(i).get_id().equals(id) && "2".equals(programmeInfos.get(i).getStatus())) {
                //正在回看的节目
                if (i + 1 < programmeInfos.size() && DateUtil.isDate(programmeInfos.get(i + 1).getProgramStartTime(), "yyyy-MM-dd HH:mm")) {
                    programmeInfos.get(i).setPlayBack(true);
                    OnLiveEvent event = new OnLiveEvent();
                    event.id = programmeInfos.get(i).getRid();
                    event.position = i;
                    EventBus.getDefault().post(event);
                    // The later start (the next row) is passed first and this row's start second.
                    long playTotalTime = DateUtil.getQuSecond(programmeInfos.get(i + 1).getProgramStartTime(), programmeInfos.get(i).getProgramStartTime());
                    PlayBackEvent backEvent = new PlayBackEvent();
                    backEvent.playTotalTime = playTotalTime;
                    backEvent.backUrl = programmeInfos.get(i).getBackUrl();
                    backEvent.currentId = programmeInfos.get(i).get_id();
                    backEvent.nextId = programmeInfos.get(i + 1).get_id();
                    EventBus.getDefault().post(backEvent);
                } else if (playBackDate.equals(programmeInfos.get(i).getProgramDate())) {
                    programmeInfos.get(i).setPlayBack(true);
                    OnLiveEvent event = new OnLiveEvent();
                    event.id = programmeInfos.get(i).getRid();
                    event.position = i;
                    EventBus.getDefault().post(event);
                    long playTotalTime = DateUtil.getQuSecond(programmeInfos.get(i).getProgramDate() + " 23:59", programmeInfos.get(i).getProgramStartTime());
                    PlayBackEvent backEvent = new PlayBackEvent();
                    backEvent.playTotalTime = playTotalTime;
                    backEvent.backUrl = programmeInfos.get(i).getBackUrl();
                    backEvent.currentId = programmeInfos.get(i).get_id();
                    backEvent.nextId = "";
                    EventBus.getDefault().post(backEvent);
                } else {
                    // Otherwise catch-up ends: the interval is reset to 0, the playback date is
                    // set to "dataProgramme", and a PlayBackEvent with zero total time and no URL
                    // is posted.
                    RippleApi.getInstance().setPlayIntervalTime(0L);
                    RippleApi.getInstance().setPlayBackDate("dataProgramme");
                    PlayBackEvent backEvent = new PlayBackEvent();
                    backEvent.playTotalTime = 0;
                    backEvent.currentId = programmeInfos.get(i).get_id();
                    backEvent.nextId = "";
                    EventBus.getDefault().post(backEvent);
                }
            }
        }
        // A single full refresh after the loop redraws every row's changed flag.
        notifyDataSetChanged();
    }

    /**
     * A non-empty id moves catch-up to that programme. An empty or null id returns to live with
     * the same reset as the fallback above.
     */
    public void playNextVideo(String id) {
        if (!TextUtils.isEmpty(id)) {
            setProgrammeInfoPlayStatus(id);
        } else {
            RippleApi.getInstance().setPlayIntervalTime(0L);
            RippleApi.getInstance().setPlayBackDate("dataProgramme");
            PlayBackEvent backEvent = new PlayBackEvent();
            backEvent.playTotalTime = 0;
            backEvent.currentId = "";
            // The loop keeps overwriting currentId, so it ends as the _id of the last status "1"
            // row, or "" if there is none.
            for (int i = 0; i < programmeInfos.size(); i++) {
                programmeInfos.get(i).setPlayBack(false);
                if ("1".equals(programmeInfos.get(i).getStatus())) {
                    backEvent.currentId = programmeInfos.get(i).get_id();
                }
            }
            backEvent.nextId = "";
            EventBus.getDefault().post(backEvent);

        }
    }

    @Override
    public ProgrammeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating without a parent leaves the view with no layout params, so the params set
        // below make each row full width and wrap its height.
        View inflate = View.inflate(parent.getContext(), R.layout.tv_programme_item_layout, null);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(params);
        return new ProgrammeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ProgrammeViewHolder holder, final int position) {
        final ProgrammeInfo programmeInfo = programmeInfos.get(position);
        holder.programmeName.setText(programmeInfo.getProgramName());
        holder.programmeTime.setText(programmeInfo.getProgramTime());
        // Live rows are blue when the interval is 0 and dark grey otherwise. Catch-up rows are
        // blue with "回看中" when flagged, and light grey with "回看" when not. Every other status is
        // dark grey with both markers hidden.
        if ("1".equals(programmeInfo.getStatus())) {//直播中
            if (RippleApi.getInstance().getPlayIntervalTime() != 0) {
                holder.programmeName.setTextColor(Color.parseColor("#ff333333"));
                holder.programmeTime.setTextColor(Color.parseColor("#ff333333"));
                holder.playStatus.setTextColor(Color.parseColor("#ff333333"));
            } else {
                holder.programmeName.setTextColor(Color.parseColor("#18AAF5"));
                holder.programmeTime.setTextColor(Color.parseColor("#18AAF5"));
                holder.playStatus.setTextColor(Color.parseColor("#18AAF5"));
            }
            holder.playStatus.setVisibility(View.VISIBLE);
            holder.playBack.setVisibility(View.GONE);
        } else if ("2".equals(programmeInfo.getStatus())) {//回看
            if (programmeInfo.isPlayBack()) {
                holder.programmeName.setTextColor(Color.parseColor("#18AAF5"));
                holder.programmeTime.setTextColor(Color.parseColor("#18AAF5"));
                holder.playBack.setText("回看中");
            } else {
                holder.programmeName.setTextColor(Color.parseColor("#ff999999"));
                holder.programmeTime.setTextColor(Color.parseColor("#ff999999"));
                holder.playBack.setText("回看");
            }
            holder.playStatus.setVisibility(View.GONE);
            holder.playBack.setVisibility(View.VISIBLE);
        } else {
            holder.programmeName.setTextColor(Color.parseColor("#ff333333"));
            holder.programmeTime.setTextColor(Color.parseColor("#ff333333"));
            holder.playStatus.setVisibility(View.GONE);
            holder.playBack.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind and capture that bind's position; the catch-up
        // button is visible only on status "2" rows.
        holder.playBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBackCallback != null) {
                    clickBackCallback.playBack(position);
                }

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps act only on live rows; taps on other rows do nothing.
                if ("1".equals(programmeInfo.getStatus())) {
                    if (clickBackCallback != null) {
                        clickBackCallback.playLiveItem(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return programmeInfos != null ? programmeInfos.size() : 0;
    }

    class ProgrammeViewHolder extends RecyclerView.ViewHolder {
        private final TextView programmeTime;
        private final TextView programmeName;
        private final TextView playStatus;
        private final TextView playBack;

        public ProgrammeViewHolder(View itemView) {
            super(itemView);
            programmeTime = itemView.findViewById(R.id.programmeTime);
            programmeName = itemView.findViewById(R.id.programmeName);
            playStatus = itemView.findViewById(R.id.playStatus);
            playBack = itemView.findViewById(R.id.play_back);
        }
    }

    public void setClickBackCallback(ClickBackCallback clickBackCallback) {
        this.clickBackCallback = clickBackCallback;
    }

    /**
     * playBack fires from the catch-up button and playLiveItem from a tap on a live row; both
     * receive the position captured at bind time.
     */
    public interface ClickBackCallback {
        void playBack(int position);

        void playLiveItem(int position);
    }
}
