/*
 * Shows a row of seven day buttons for one channel: three days before today, today, and three
 * after, with a programme list below them. Each button's view id is its Calendar day of week (1 to
 * 7), and its tag is its offset from today (-3 to 3). Today's list is added straight into the
 * container. Each later check restyles the new and the previous button and posts a DateEvent with
 * the channel id and the offset.
 */
package com.evterio.news.page.tv.container;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.page.tv.DateEvent;
import com.evterio.news.page.tv.list.ProgrammeFragment;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TvContainerFragment extends BasePageFragment {

    private RadioGroup weekGroup;

    /**
     * Channel id from the "id" argument, or empty when there are no arguments; it goes into every
     * DateEvent and into the first ProgrammeFragment.
     */
    private String  id_2;              //频道id
    /**
     * Day-of-week id of the last checked button; it is -1 only until addRadioButton marks today.
     */
    private int preCheckedId=-1; //记录上一次点击的id

    public static TvContainerFragment newInstance(String id) {
        TvContainerFragment fragment = new TvContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_tvcontainer_layout, container, false);
        id_2 = getArguments() != null ? getArguments().getString("id") : "";
        initViews(view);
        return view;
    }

    private void initViews(View root) {
        weekGroup = root.findViewById(R.id.weekGroup);
        // Buttons are added and today is checked before the listener is attached, so the initial
        // selection posts no DateEvent.
        addRadioButton();
        weekGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e("yzp", "----checkedId: " + checkedId);
                RadioButton checkButton = group.findViewById(checkedId);
                checkButton.setTextColor(MainColorUtils.getMainColor(getActivity()));
                changeCurrentRadioButtonBg(checkButton);
                // Always true once addRadioButton has run; the previous button gets its normal
                // colours back before preCheckedId moves on.
                if (preCheckedId!=-1){
                    RadioButton RadioButtonPre = group.findViewById(preCheckedId);
                    RadioButtonPre.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
                    changePreRadioButtonBg(RadioButtonPre);
                    preCheckedId=checkedId;
                    // The tag is the day offset set in addRadioButton, e.g. -2 for two days ago.
                    int subtract = (int) checkButton.getTag();
                    DateEvent dateEvent = new DateEvent();
                    dateEvent.id = id_2;
                    dateEvent.subtract = subtract;
                    EventBus.getDefault().post(dateEvent);
                }
            }
        });
    }


    /**
     * 改变背景
     */
    private void changeCurrentRadioButtonBg(RadioButton checkButton) {
        // Prefixes the stored main colour with alpha 1A, so #FF0000 becomes #1AFF0000 (about 10%
        // opacity), and tints the background with it; the stored value needs the #RRGGBB form to
        // parse.
        checkButton.getBackground().setColorFilter(Color.parseColor(SpManager.getInstance().get("APP_MAIN_COLOR_KEY").replace("#","#1A")), PorterDuff.Mode.SRC_IN);
    }

    /**
     * 改变背景
     */
    private void changePreRadioButtonBg(RadioButton checkButton) {
        checkButton.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
    }




    /**
     * 设置radiobutton布局参数
     */
    private void setButtons(RadioButton RadioButton) {
        // Zero height with weight 1 lets the buttons share a vertical group's height evenly, with
        // 1dp margins all round.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1);
        params.topMargin = DPUtils.dp2px(1);
        params.bottomMargin = DPUtils.dp2px(1);
        params.leftMargin = DPUtils.dp2px(1);
        params.rightMargin = DPUtils.dp2px(1);
        RadioButton.setLayoutParams(params);
        RadioButton.setPadding(DPUtils.dp2px(20), 0, DPUtils.dp2px(20), 0);
    }

    /**
     * 增加星期几的按钮
     */
    private void addRadioButton() {
        int today = getToday();//计算现在是星期几
        // For today 2 (Monday), day runs -1, 0, 1, giving weekdays 6, 7, 1 and tags -3, -2, -1;
        // day 0 maps to 7 because (0+7)%7 is 0.
        for (int day = today - 3; day < today; day++) {
            int weekDay = day == 0 ? 7 : (day + 7) % 7;
            String dayName = getWeekDay(weekDay, today);
            weekDay = day == 0 ? 7 : (day + 7) % 7;
            RadioButton RadioButton = getRadioButton(weekDay, dayName);
            weekGroup.addView(RadioButton);
            setButtons(RadioButton);
            RadioButton.setTag(day - today);
        }
        int weekDay = today;
        String dayName = getWeekDay(weekDay, today);
        RadioButton Radiobutton = getRadioButton(weekDay, dayName);
        Radiobutton.setChecked(true);
        changeCurrentRadioButtonBg(Radiobutton);
        Radiobutton.setTextColor(MainColorUtils.getMainColor(getActivity()));
        // Today's weekday is also this button's id, so the listener can find it as the previous
        // button.
        preCheckedId=weekDay;
        Radiobutton.setTag(0);
        weekGroup.addView(Radiobutton);
        setButtons(Radiobutton);
        // Adds today's list only when the container is empty, so a restored child fragment is not
        // stacked under a new one.
        if (getChildFragmentManager().findFragmentById(R.id.listContainer) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.listContainer, ProgrammeFragment.newInstance(id_2, 0)).commitAllowingStateLoss();
        }
        // For today 6 (Friday), subtract runs 7, 8, 9, giving weekdays 7, 1, 2 and tags 1, 2, 3.
        for (int subtract = today + 1; subtract <= today + 3; subtract++) {
            weekDay = subtract % 7;
            dayName = getWeekDay(weekDay == 0 ? 7 : weekDay, today);
            weekDay = weekDay == 0 ? 7 : weekDay;
            RadioButton RadioButton = getRadioButton(weekDay, dayName);
            weekGroup.addView(RadioButton);
            setButtons(RadioButton);
            RadioButton.setTag(subtract - today);
        }
    }

    private RadioButton getRadioButton(int weekDay, String dayName) {
        RadioButton RadioButton = new RadioButton(getActivity());
        // Seven consecutive days give seven distinct day-of-week ids, and this id is what the
        // listener receives as checkedId.
        RadioButton.setId(weekDay);
        RadioButton.setButtonDrawable(null);
        RadioButton.setTextColor(getActivity().getResources().getColor(R.color.news_tvcontainer_week_text_color));
        RadioButton.setBackground(getResources().getDrawable(R.drawable.news_programme_week_bg_normal));
        RadioButton.setTextSize(DPUtils.dp2px(5));
        RadioButton.setText(dayName);
        return RadioButton;
    }

    /**
     * 获取今天星期几
     */
    private int getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar numbers days from 1 for Sunday to 7 for Saturday, the same numbering every
        // button id uses.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取星期几
     */
    private String getWeekDay(int index, int today) {
        String dayName = "";
        // Maps Calendar's 1 (Sunday) to 7 (Saturday) to short weekday labels; any other index
        // leaves the label empty unless it equals today.
        switch (index) {
            case 1:
                dayName = "周日";
                break;
            case 2:
                dayName = "周一";
                break;
            case 3:
                dayName = "周二";
                break;
            case 4:
                dayName = "周三";
                break;
            case 5:
                dayName = "周四";
                break;
            case 6:
                dayName = "周五";
                break;
            case 7:
                dayName = "周六";
                break;
        }
        if (index == today) {
            dayName = "今天";
        }
        return dayName;
    }

}
