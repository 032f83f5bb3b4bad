/*
 * Builds a horizontal row of radio-button tabs from a list of labels and records which index the
 * user checks. Button width is derived from the screen width and screenNum, so setScreenNum must
 * be called before setChannelList to take effect. Each call to setChannelList discards the
 * previous row and builds a new RadioGroup.
 */
package com.elrenia.eduproject.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.UnitTools;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutGroup extends LinearLayout {


    private RadioGroup group;
    List<String> channelList;
    
    /**
     * Base id; button i gets ID_CHNEAL+i, and the check listener maps an id back to its index
     * through mRadioList.
     */
    private static final int ID_CHNEAL = 0x11;
    List<RadioButton> mRadioList;
    int screenNum=5;//屏幕展示个数，一般为5按个
    /**
     * Stays -1 until the user checks a tab, since no button is checked when the row is built.
     */
    int currentPosition=-1;
    
    public LinearLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LinearLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public LinearLayoutGroup(Context context) {
        super(context);
    }
    
    /**
     * 设置标签页的列表
     * @param channelList
     */
    public void setChannelList(List<String> channelList) {
        this.channelList = channelList;
        setOrientation(HORIZONTAL);
        initView();
    }
    
    /**
     * 设置一屏展示多少的标签页个数
     * @param screenNum
     */
    public void setScreenNum(int screenNum){
        // Only stored; it is used the next time setChannelList rebuilds the row, and 0 would
        // divide by zero there.
        this.screenNum=screenNum;
    }
    
    private void initView(){
        // Dropping old children lets repeated setChannelList calls replace the row instead of
        // adding to it.
        removeAllViews();
        group = new RadioGroup(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        group.setLayoutParams(params);
        group.setHorizontalFadingEdgeEnabled(false);
        group.setFadingEdgeLength(0);
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setBackgroundResource(R.color.white);
        group.setPadding(10, 0, 10, 0);
        
        if(channelList!=null){
            
            // The 20 matches the group's 10 px left and right padding. Example: screen 1080 gives
            // 1060, and with 5 per screen each button is 1060/5-15 = 197 px wide.
            int screenWidth=UnitTools.getScreenWidth(getContext())-20;
            int rbWidth=screenWidth/screenNum -15;
            
            mRadioList=new ArrayList<RadioButton>();
            ColorStateList colorlist = getContext().getResources().getColorStateList(R.color.selector_radio);
            
          
            for(int i=0;i<channelList.size();i++){
                
                String tips=channelList.get(i);
                RadioButton radio=new RadioButton(getContext());
                 
                LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(rbWidth, LayoutParams.WRAP_CONTENT); 
                llparams.setMargins(15, 0, 15, 0);
                
                radio.setLayoutParams(llparams);
                // An empty drawable replaces the radio circle, so each tab shows only its text.
                radio.setButtonDrawable(new BitmapDrawable()); 
                radio.setPadding(0, 8, 0, 8);
                radio.setId(ID_CHNEAL+i);
                // 17 is Gravity.CENTER, centering the label both ways.
                radio.setGravity(17);
                radio.setTextColor(colorlist);
                radio.setTextSize(14);
                radio.setText(tips);
  
                group.addView(radio);
                mRadioList.add(radio);
            }
            
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
 
                        // Linear search for the checked id; with ids ID_CHNEAL+i the match is at
                        // i.
                        for (int i = 0; i < mRadioList.size(); i++) {
                            RadioButton raido = mRadioList.get(i);
                            if (raido.getId() == checkedId) {
                                currentPosition=i;
                                break;
                            }
                        }   
                        
                    }});
            
            // With a null list no group is added, so the view stays empty and currentPosition
            // stays unchanged.
            addView(group);
            
           
          
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
    
}
